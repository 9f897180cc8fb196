package com.velrovio.model;

public class NoticeListModel {
	/**
	 * id : 5
	 * type_name :
	 * title : 通知标题
	 * add_time : 2015-12-11 10:48:39
	 */

	public int id;
	public int views;
	public String type_name;
	public String title;
	public String content;
	public long add_time;
	public String nick_name;
	public int is_top; // 是否置顶 1是，0不是
	/**
	 * 1 means unread, so an unset 0 reads as read.
	 */
	public int is_read; // // 1 未读 0 已读
}
