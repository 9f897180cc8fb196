/*
 * Carries one message string with the signal that contacts changed. The string is passed through
 * unchecked.
 */
package com.velrovio.event;

/**
 * 联系人变动，刷新列表
 */
public class ContactRefreshEvent {

    private String msg;

    public ContactRefreshEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
