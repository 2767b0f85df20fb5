/*
 * Holds the result of getDetail. It has getters only, so each field keeps what deserialization
 * set; absent text stays null and absent counts stay 0.
 */
package com.security.xinan.dto;

/**
 * Detail of an article or an event. watchNum is the like count; isLike is 1 when the current
 * user likes it.
 */
public class ArticleDetailDto {
    private String title;
    private String content;
    private String image;
    private String createTime;
    /**
     * Counts used as the server sends them.
     */
    private int shareNum;
    private int watchNum;
    private int talkNum;
    /**
     * Stays 0 when the flag is absent, which reads the same as not liked.
     */
    private int isLike;
    /**
     * Location parts are kept separately and are not joined here.
     */
    private String province;
    private String city;
    private String area;
    private String address;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getShareNum() {
        return shareNum;
    }

    public int getWatchNum() {
        return watchNum;
    }

    public int getTalkNum() {
        return talkNum;
    }

    public int getIsLike() {
        return isLike;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getAddress() {
        return address;
    }
}
