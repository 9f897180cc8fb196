package com.velrovio.model;

import java.util.List;

public class ExamDetModel {
	public int id;
	public String title;
	public String content;
	public String receive_name; // 接受者
	public List<String> image;
	/**
	 * add_time is a long while approval_time is a String.
	 */
	public long add_time;
	public String approval_opinion;// 审批意见;
	public String approval_time;// 时间;
	public String nick_name;// 申请人;
	public int approval_type;
	public String employee_pic;// 图片;
	public String approval_type_name;// 申请类型;
	
	/**
	 * is_audit reads 0, meaning no approval right, until assigned.
	 */
	public int is_audit;//是否具有审批权限 = 1,有 = 0,没有
	
}
