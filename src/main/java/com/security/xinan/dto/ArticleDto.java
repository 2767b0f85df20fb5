package com.security.xinan.dto;

/**
 * User agreement or privacy policy; content is HTML.
 */
public class ArticleDto {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
