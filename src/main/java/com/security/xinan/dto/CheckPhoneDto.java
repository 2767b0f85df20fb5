/*
 * Carries a single int field, isRegister, with a getter and a setter.
 */
package com.security.xinan.dto;

public class CheckPhoneDto {
    private int isRegister;

    public int getIsRegister() {
        return isRegister;
    }

    public void setIsRegister(int isRegister) {
        this.isRegister = isRegister;
    }
}
