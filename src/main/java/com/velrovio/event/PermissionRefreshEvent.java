/*
 * Carries one text message, set at construction and read back through getMsg.
 */
package com.velrovio.event;

/**
 * 权限变动，刷新菜单
 */
public class PermissionRefreshEvent {

    private String msg;

    public PermissionRefreshEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
