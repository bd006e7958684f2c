/*
 * Entry data with two image sources: img_url and localImgId, which is 0 when unset. Only jump_url
 * can be changed after parsing.
 */
package com.xyz.business.main.bean;

/**
 * 一个入口：标题、图片（网络地址或本地资源）与跳转的 H5 地址
 */
public class Banner {
    private String title;
    private String img_url;
    private int localImgId;
    private String jump_url;

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }

    public int getLocalImgId() {
        return localImgId;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }
}
