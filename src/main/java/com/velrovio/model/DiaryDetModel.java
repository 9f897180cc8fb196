package com.velrovio.model;

public class DiaryDetModel {
	/**
	 * id : 4
	 * comment_type : 工作日志
	 * content : sdsdsdsdsdsdsdsdsdsdsdsdsdsdsdsdsdsdsds
	 * add_time : 2015-10-21 15:20:02
	 * status : 1
	 */
	public int id;
	public String nick_name;
	/**
	 * comment_type is an int, even though the sample above shows text for it.
	 */
	public int comment_type; // 日志
	public String content;
	public String plan_content;//计划内容
	public String result_content;// 结果内容
	/**
	 * An array here, while DiaryListModel holds pictures as a List.
	 */
	public String[] pic;// 图片
	public String comment_time;// 亮亮日志时间
	public String comment_content;// 亮亮日志内容
	public String add_time;
	/**
	 * status is 0 until assigned, which is not the passed value 1.
	 */
	public int status; // 1,通过
	public String apply_employee_id; // 发送人id
	public String apply_employee_name;// 发送人姓名
	public int employee_id;// 评论人id

}
