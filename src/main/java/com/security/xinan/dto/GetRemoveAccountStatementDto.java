package com.security.xinan.dto;

/**
 * The account removal statement shown before an account is removed; content is HTML.
 */
public class GetRemoveAccountStatementDto {
    private String content;

    public String getContent() {
        return content;
    }
}
