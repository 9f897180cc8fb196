package com.velrovio.dao;

/**
 * A recently called contact of a user. type tells the directory it comes from (1 colleague,
 * 2 customer contact, 3 phone contact) and type_id its id there.
 */
public class ContactBean {
	private int id;
	private String userId;
	private String name;
	private String remark;// 电话
	private int type;
	private int type_id;
	private int customer_id;
	private long photoid;
	private long updatetime;

	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getType_id() {
		return type_id;
	}
	public void setType_id(int type_id) {
		this.type_id = type_id;
	}
	public int getCustomer_id() {
		return customer_id;
	}
	public void setCustomer_id(int customer_id) {
		this.customer_id = customer_id;
	}
	public long getPhotoid() {
		return photoid;
	}
	public void setPhotoid(long photoid) {
		this.photoid = photoid;
	}
	public void setUpdatetime(long updatetime) {
		this.updatetime = updatetime;
	}
}
