/*
 * Plain data for one employee: account, contact, role, job, office and parent fields, with no
 * behavior.
 */
package com.velrovio.model;

import java.util.List;

/**
 *员工信息 
 */

public class EmployeesInfoModel {
	public String photoUrl;//z照片路径
	public int    employee_id;
	public String user_name;
	public String password;
	public String user_id;
	public String phone;
	public String role_ids;
	public String email;
	public String qq;
	public int    device_type;
	public String nick_name;//昵称
	public String channel_id;
	public String birthday;//生日
	public String address;//地址
	public int    sex;
	public String job_name;
	public String role_name;// 角色
	public int    job_id;
	public int    office_id;
	public String office_name;//部门名称
	public String pic;//头像
	public int is_manager;
	public int    parent_id;
	public String parent_nick_name;
	public int is_sim_login;
	/**
	 * photoUrl holds one path while photo_url holds a list; nothing links the two fields.
	 */
	public List<String> photo_url;
}
