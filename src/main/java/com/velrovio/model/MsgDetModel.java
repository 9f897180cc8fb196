/*
 * Serializable message detail: links to data by type and id, plus sender, customer, text and
 * totals.
 */
package com.velrovio.model;

import java.io.Serializable;

/**
 * 根据message_id 请求接口：010.002.004 消息详情
 */
public class MsgDetModel implements Serializable {
    public int data_type;
    public int data_id;// 关联数据ID
    public int is_complete;
    public int status;
    public long add_time;
    public String message_id;
    public String customer_name; //客户名称
    public String title;// 消息标题
    public long send_time;
    public String content;
    public String pic;
    public String publish_user_name; //事件由谁发布
    public String type_name;
    public String ware_num;
    public String send_user_id;
    public String prices; //总金额
    public String url;
    public String desc; //详情；
    /**
     * isShow and isDel are plain booleans that stay false until set.
     */
    public boolean isShow;
    public boolean isDel;
}
