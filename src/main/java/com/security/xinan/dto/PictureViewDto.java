package com.security.xinan.dto;

/**
 * One tile of the feedback picture grid. The add tile is named "更多" and shows resid; a picked
 * picture shows url, a local path.
 */
public class PictureViewDto {
    private int id;
    private String name;
    private boolean res;
    private int resid;
    private boolean netUrl;
    private String url;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isRes() {
        return res;
    }

    public void setRes(boolean res) {
        this.res = res;
    }

    public int getResid() {
        return resid;
    }

    public void setResid(int resid) {
        this.resid = resid;
    }

    public void setNetUrl(boolean netUrl) {
        this.netUrl = netUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
