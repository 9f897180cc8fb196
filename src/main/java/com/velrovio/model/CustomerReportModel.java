package com.velrovio.model;

import java.util.List;

public class CustomerReportModel {
	/**
	 * total : 总共客户数量
	 * new_total : 今日新增量
	 * new_data_rank : 本月新增人员新增量排行
	 * new_data_list : 今日新增人员列表（今日新增量、今日总量、员工）
	 */

	public String total;
	/**
	 * The top-level new_total is a String, while dataList.new_total is an int.
	 */
	public String new_total;

	public List<dataRank> new_data_rank;

	public List<dataList> new_data_list;

	/**
	 * Non-static inner classes, so each row holds a reference to its CustomerReportModel.
	 */
	public class dataRank{
		public String nick_name;// 员工名
		public String count;// 员工个数
	}

	public class dataList{
		public int new_total;
		public int total;
		public String nick_name;// 员工名
	}
}
