package com.velrovio.model;

/**
 * Not Serializable, unlike LinkmanListModel, so it cannot go through Java serialization as-is.
 */
public class CustomerLinkmanModel {
	public String linkman_name;// 姓名
	public int linkman_sex;// 性别;
	public String linkman_birthday;// 生日;
	public String linkman_mobile;// 手机;
	public String linkman_tel;// 固定电话;
	public String linkman_fax;// 传真;
	public String linkman_email;// 邮箱;
	public String linkman_job;// 职位;
	public String linkman_remark;// 备注;
}
