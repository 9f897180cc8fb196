/*
 * One approval list row: sender and receiver ids, names and pictures, title, content, type,
 * opinion and images.
 */
package com.velrovio.model;

import java.util.List;

public class ExamListModel {
	public int id;
	public String title;
	public String content;
	public int receive_id; // 接受者
	public int employee_id; // 发送id
	public long add_time;
	public String nick_name;// 发送者名字
	public List<String> pic;
	public int approval_type;// 审批id
	public String approval_opinion;// 审批意见
	public String employee_pic;// 图片;
	public String receive_name;// 接收明

	public String receive_pic;
}
