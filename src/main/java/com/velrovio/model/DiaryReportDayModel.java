/*
 * Daily report counts of submitted and unsubmitted days, plus per-person status rows.
 */
package com.velrovio.model;

import java.util.List;

public class DiaryReportDayModel {
	public int y_j;// 已交天
	public int n_j;// 未交天
	public List<DList> list;

	public class DList {
		public String nick_name;
		public String pic;
		public int status;
	}
}
