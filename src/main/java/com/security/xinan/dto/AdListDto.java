package com.security.xinan.dto;

/**
 * 广告: the banner shows picPath; a tap opens content as HTML.
 */
public class AdListDto {
    private String picPath;
    private String title;
    private String content;

    public String getPicPath() {
        return picPath;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
