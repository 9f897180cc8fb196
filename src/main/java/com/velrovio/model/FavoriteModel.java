package com.velrovio.model;

import java.util.List;

//"company_name" => {string}	//企业名称
//"product_type_name" => {string}	//所属行业名称
//"products" => {string}	//主营产品
//"address" => {string}	//地址
//"image" => {string}	//标识

public class FavoriteModel {
	/**
	 * rid is 0 until assigned, so the reduced-field case applies only once it is set to 2.
	 */
	public int rid; // 当id == 2人脉时  里面6个字段没有，只有favorite_id company_name address image 四个
	public int favorite_id;//收藏id
	public String company_name;// 企业名称
	public String product_type_name;//所属行业名称
	public String products;//主营产品
	public String address;// 地址
	public String name;
	public List<String> image;// 主图片
}
