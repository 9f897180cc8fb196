package com.velrovio.model;

/**
 * 日志统计 model
 * */
public class DiaryReportMonthModel {
	// 周, 月, 员工名, 总天数, 已交天数
	public String day_num; // 总天数
	/**
	 * All counts here are strings, so parse them before comparing or summing.
	 */
	public String week_num;// 年度第几周
	public String month_num;// 月份
	public String nick_name; // 员工名
	public String share_num;// 共享
}
