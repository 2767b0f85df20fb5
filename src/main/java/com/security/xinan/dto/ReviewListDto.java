/*
 * One row of getReviewList's list. Its fields are read-only, and missing numbers default to 0.
 */
package com.security.xinan.dto;

/**
 * A comment on an article; isLike is 1 when the current user likes it.
 */
public class ReviewListDto {
    /**
     * An int here, while addLikeNum and deleteLikeNum take the id as a String, so callers convert
     * it.
     */
    private int id;
    private String image;
    private String uname;
    private String createTime;
    private String content;
    private int likeNum;
    private int isLike;

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getUname() {
        return uname;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getContent() {
        return content;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public int getIsLike() {
        return isLike;
    }
}
