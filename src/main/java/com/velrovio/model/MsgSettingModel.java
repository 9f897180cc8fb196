/*
 * Holds top and do-not-disturb flags as 0-or-1 ints for six message kinds, one pair per kind.
 */
package com.velrovio.model;

public class MsgSettingModel {
    public int kxb_message_top;//亮相伴消息置顶，0否，1是
    public int kxb_message_disturb;//亮相伴置消息免打扰，0否，1是
    public int task_message_top;
    public int task_message_disturb;//任务消息
    public int approval_message_top;
    public int approval_message_disturb;//审批消息
    public int diary_message_top;
    public int diary_message_disturb;//日志消息
    public int notice_message_top;
    public int notice_message_disturb;//公告消息
    public int order_message_top;
    public int order_message_disturb;//订单消息
}
