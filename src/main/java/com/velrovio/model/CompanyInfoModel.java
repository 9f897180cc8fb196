/*
 * Holds one company's profile as public fields, mostly strings plus two int codes; with no
 * methods, every value stays exactly as it was set.
 */
package com.velrovio.model;

/**
 * 公司信息
 */

public class CompanyInfoModel {
	public String name;
	public String province;
	public String province_name;
	public String city;
	public String city_name;
	public String area;
	public String area_name;
	public String linkman;
	public String industry_id;
	public String industry_name;
	public String tel;
	public String email;
	public String phone;
	public String address;
	/**
	 * lon and lat are strings, so any distance or map use must parse them first.
	 */
	public String lon;
	public String lat;
	public String url;
	public String image;
	public String remark;
	public String products;
	public String qq;
	public int    type;//1 企业 2 个人
	public int is_check;// 0 待认证 1 已认证
	public String licence_url;
	public String version_name;
}
