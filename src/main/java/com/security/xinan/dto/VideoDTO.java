package com.security.xinan.dto;

/**
 * A video of the Find tab. It goes to the player as JSON, so videoUrl, the address to play,
 * travels with it.
 */
public class VideoDTO {
    private String title;
    private String imgUrl;
    private String createTime;
    private String videoUrl;

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
