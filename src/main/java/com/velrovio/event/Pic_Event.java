/*
 * Carries one image address string, fixed once constructed and never changed.
 */
package com.velrovio.event;

/**
 * 选中的图片地址
 */
public class Pic_Event {

    private String url;

    public Pic_Event(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
