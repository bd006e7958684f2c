/*
 * Holds what is to be shared: a type, a web page's url, title and description, thumbnail bytes and
 * a bitmap. WeChatShareHelper reads the type, url, title, description and thumbData to build a web
 * page message.
 */
package com.xyz.business.share;

import android.graphics.Bitmap;

/**
 * @description 分享内容
 */
public class ShareBean {
    //Type : 分享类型：3-网页链接分享
    private int type;
    private String url;
    private String title;
    private String description;
    /**
     * Passed as raw bytes straight into the message thumbnail.
     */
    private byte[] thumbData;
    private Bitmap bitmap;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public byte[] getThumbData() {
        return thumbData;
    }

    public void setThumbData(byte[] thumbData) {
        this.thumbData = thumbData;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

}
