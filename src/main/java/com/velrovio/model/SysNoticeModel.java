package com.velrovio.model;

/**
 * Holds two text fields for a notice and has no behavior.
 */
public class SysNoticeModel {
    public String title;//通知标题
    public String desc;//通知内容

}
