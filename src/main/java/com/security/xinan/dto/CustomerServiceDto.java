/*
 * Carries a single phone string, read through its getter only.
 */
package com.security.xinan.dto;

public class CustomerServiceDto {
    private String phone;

    public String getPhone() {
        return phone;
    }
}
