/*
 * Response holder that nests a LoginDto under appLoginUser next to an int isSave flag.
 * appLoginUser is null until it is set.
 */
package com.security.xinan.dto;

public class ThirdLoginDto {
    private LoginDto appLoginUser;
    private int isSave;

    public LoginDto getAppLoginUser() {
        return appLoginUser;
    }

    public void setAppLoginUser(LoginDto appLoginUser) {
        this.appLoginUser = appLoginUser;
    }

    public int getIsSave() {
        return isSave;
    }

    public void setIsSave(int isSave) {
        this.isSave = isSave;
    }
}
