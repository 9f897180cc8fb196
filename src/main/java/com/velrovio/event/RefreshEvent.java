/*
 * Only item is required. id and status start at 0 and can be set after construction, so a receiver
 * reads 0 unless the sender set them.
 */
package com.velrovio.event;

/**
 * 刷新通知，item区分来源页面
 */
public class RefreshEvent {

    private int item;
    private int id;
    private int status;

    public RefreshEvent(int item) {
        this.item = item;
    }

    public int getItem() {
        return item;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
