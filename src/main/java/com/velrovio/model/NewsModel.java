package com.velrovio.model;

public class NewsModel {
	public int id;
	/**
	 * add_time is a String and create_time a long. status is also a String, so compare it with
	 * "1", not 1.
	 */
	public String add_time;
	public String image;
	public String remark;
	public String title;
	public String admin_id;
	public String content;
	public String author;
	public String status;
	public String source;
	public String path;
	public String url;
	public long create_time;
}

//创建 => {int}
//image 新闻图片=> {string}
//remark 备注=> {string}
//title 标题=> {string}
//创建修改 => {int}
//admin_id 管理员id=> {int}
//content 新闻内容=> {string}
//创建 => {int}
//id id=> {int}
//update_time 创建=> {int}
//需要外网url=> {string}
//status 状态 1 正常 2 禁用=> {int}
//title 标题=> {string}
//source 作者=> {string}
