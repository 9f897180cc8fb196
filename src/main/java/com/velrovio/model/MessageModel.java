package com.velrovio.model;

/**
 * 消息model
 */
public class MessageModel {

	public String content;            //消息内容
	public int data_type;            //类型ID
	/**
	 * send_time is a long, while count below is a String.
	 */
	public long send_time;            //消息发送时间
	public int is_read;                //是否已读;
	public int send_user_id;        //消息发送者ID
	public String title;            //消息标题
	public String send_name;        //消息发送者名称
	public String send_nick_name;    //消息发送者昵称
	public String send_user_pic;    //消息发送者头像
	public int data_id;                //数据ID
	public int push_status;            //是否推送 = 1,需要推送 = 0,不需要推送
	public int receive_user_id;        //消息接收用户ID
	public String receive_name;        //消息接收者名称
	/**
	 * count is a String even though it holds a number, so parse it before comparing.
	 */
	public String count;            //消息分组展示条数;
	public int id;                    //消息ID
}
