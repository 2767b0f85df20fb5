package com.security.xinan.dto;

import java.io.Serializable;

/**
 * An article in the Find lists. Serializable so it can travel in a Bundle. id is an int because
 * FeaturedAdapter reads the row tag back as an int.
 */
public class FindListDto implements Serializable {
    private int id;
    private String title;
    private String subhead;
    private String picPath;
    private int talkNum;
    private String createTime;
    private String content;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubhead() {
        return subhead;
    }

    public String getPicPath() {
        return picPath;
    }

    public int getTalkNum() {
        return talkNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getContent() {
        return content;
    }
}
