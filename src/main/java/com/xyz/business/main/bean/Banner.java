package com.xyz.business.main.bean;

/**
 * An entry that opens a page: its title, its picture (a local drawable or an image URL) and the
 * URL it jumps to.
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
