package com.velrovio.model;

import java.io.Serializable;

/**
 * Serializable. Every field is a String or an int.
 */
public class LinkmanListModel implements Serializable {
	public String linkman_id;
	public String link_name;// 联系姓名
	public int sex;// 性别;
	public String birthday;// 生日;
	public String phone;// 手机;
	public String tel;// 固定电话;
	public String fax;// 传真;
	public String email;// 邮箱;
	public String job;// 职位;
	public String remark;// 备注;
	public String qq;//qq
}
