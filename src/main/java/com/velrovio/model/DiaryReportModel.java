package com.velrovio.model;

/**
 * 日志统计 model
 * */
public class DiaryReportModel {
	/**
	 * Both counts are 0 until assigned.
	 */
	public int y_j;//已交
	public int n_j;// 未交
}
