package com.velrovio.model;

import java.util.List;

public class DynamicByCustomerModel {
	public String date;
	public List<Dynamic> list;

	/**
	 * Non-static inner class, so each Dynamic keeps a reference to its outer model.
	 */
	public class Dynamic {
		public long date_time;
		public String add_time;// 订单时间或者签到时间
		public String source;// 名称
		public int status;// 状态
		
		public String signin_time;//签到时间
		public String signout_time;//签退时间
		
		public String order_number;//订单编号
		public String order_id;
		public int ware_count;//商品数量
		public String amount;//下单金额
		
		public String id;//签到id
		public String content;//签到备注
		public List<String> pic;
		public String employee_pic;//头像
		public String nick_name;//签到人
		public String visit_name;//拜访内容

        public String stock_id;// 查看收货详情
        public String sign_id;// 查看拜访详情
        /**
         * type_id is a String, so compare it with "2", not 2.
         */
        public String type_id;// 类型 2 订单 1 收货 3拜访 4 审批
	}
}
