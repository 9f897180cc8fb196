package com.velrovio.model;

public class NoticeTypeModel {
	/**
	 * id : 1
	 * name : 公告类型1
	 * remark : 公告类型1
	 */

	public int id;
	/**
	 * id is 0 until assigned. name and remark may hold the same text, as in the sample.
	 */
	public String name;
	public String remark;
}
