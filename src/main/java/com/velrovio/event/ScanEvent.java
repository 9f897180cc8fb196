/*
 * Pairs a scanned text with a type string, both fixed at construction; the type values are not
 * limited here.
 */
package com.velrovio.event;

/**
 * 扫码结果
 */
public class ScanEvent {

    private String info;
    private String type;

    public ScanEvent(String info, String type) {
        this.info = info;
        this.type = type;
    }

    public String getInfo() {
        return info;
    }

    public String getType() {
        return type;
    }
}
