package com.security.xinan.dto;

/**
 * A mall item; price is shown after "￥" as given.
 */
public class MallListDto {
    private String image;
    private String title;
    private String price;

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }
}
