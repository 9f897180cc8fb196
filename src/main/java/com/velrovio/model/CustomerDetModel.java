package com.velrovio.model;

import java.io.Serializable;
import java.util.List;

public class CustomerDetModel implements Serializable {
	/**
	 * status：1 客户状态有效；2 无效；3 公海中  ;
	 * employee_id 跟进人ID  ;
	 * manager_id 负责人ID  ;
	 * level_id 摩添等级  ;
	 * area_id 区域ID  fax 传真  post_code 邮编
	 */
	public String area_id;
	/**
	 * area is an int while area_id is a String. Both can be present, so pick one deliberately.
	 */
	public int area;
	public String type_id;

	public int customer_id;//客户id
	public int company_id;
	public String type_name;//客户类型
	public int employee_id;//跟进人
	public String customer_name;//客户名称
	public String province_name;//省
	public String city_name;//市
	public String area_name;//区
	public String area_name1;// 地区
	public String address;//地址
	public String post_code;//邮政编码
	public String lon;//经度
	public String lat;//纬度
	public String location;
	public String img_url;
	public List<String> img_url1;
	public String nick_name;//跟进人
	public String line_id; //无线路id,-1
	public String line_name;//线路名称
	public int level_id;//级别id
	public String level_name;//级别名称
	/**
	 * manager_id is a String but employee_id is an int, so match them by value, not by type.
	 */
	public String manager_id;//负责人ID
	public String manager_name;//负责人
	public String cus_type;//客户和经销商类型
	public String cus_name;//客户和经销商类型名称
	public String update_time;//修改时间
	public String add_time;//时间
	/**
	 * status is 0 until assigned, which is none of the documented codes 1, 2 or 3.
	 */
	public int status;
	public String website;//客户网址
	public String remark;
	public String fax;//传真
	public String tel;
	public String code;//编号
	/**
	 * province and city are numeric codes, kept beside the matching province_name and city_name
	 * text.
	 */
	public int province;
	public int city;
}
