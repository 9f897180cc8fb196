/*
 * Content for sharing a web page: title, remark, image and url strings, read through plain getters
 * with no checks.
 */
package com.velrovio.model;

/**
 * 网页分享的内容
 */
public class ShareWebModel {

    public String title;
    public String remark;
    public String image;
    public String url;

    public String getTitle() {
        return title;
    }

    public String getRemark() {
        return remark;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
