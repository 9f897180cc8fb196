/*
 * A message row; is_warn and is_top are string flags, compared as text.
 */
package com.velrovio.model;

public class MainMsgModel {
	public String    title;
	public String    name;
	public String    is_warn;// 0没有  1重要
	public String    is_top;// 0没有 1置顶
	public int id;
	public String send_time;
	public int count;
}
