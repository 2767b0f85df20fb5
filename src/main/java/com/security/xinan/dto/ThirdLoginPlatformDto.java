package com.security.xinan.dto;

/**
 * The WeChat profile exported by the sign-in platform as JSON.
 */
public class ThirdLoginPlatformDto {
    private String icon;
    private String nickname;

    public String getIcon() {
        return icon;
    }

    public String getNickname() {
        return nickname;
    }
}
