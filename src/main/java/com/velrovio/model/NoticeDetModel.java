package com.velrovio.model;

import java.util.List;

public class NoticeDetModel {
	/**
	 * id : 1
	 * type_name : 公告类型 1
	 * add_time : 2015-11-04 10:14:48
	 * title : 通知标题123
	 * content : 通知内容
	 * pic : []
	 * read_num : 5
	 * unread_num : 6
	 */

	public String id;
	/**
	 * id is a String here, while NoticeListModel uses an int id.
	 */
	public String type_name;
	public String add_time;
	public String public_nick_name;
	public String title;
	public String content;
	public int read_num;
	public int unread_num;
	public List<String> pic;
}
