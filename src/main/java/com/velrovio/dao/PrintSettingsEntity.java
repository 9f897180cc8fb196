/*
 * Holds one set of print options, the columns that PrintSettingsDao reads and writes. userId and
 * type together pick a user's row for one kind of printing, and the booleans are on/off print
 * options. Every boolean starts false, so a freshly built entity has all options off until they
 * are set. Getters and setters map one to one onto the fields, and toString prints all 21 of them.
 */
package com.velrovio.dao;

public class PrintSettingsEntity {
	/**
	 * Row id; PrintSettingsDao never sets or reads it and finds rows by type and userId instead.
	 */
	private int id;
	/**
	 * Stored as an int, and PrintSettingsDao compares it unquoted against UserCache's user id.
	 */
	private int userId;// Id
	/**
	 * Forms the lookup key together with userId, since getPSE and Update both filter on type.
	 */
	private int type;// 小票/标签打印
	private boolean isShowOrderId;// //显示订单号
	private boolean isShowcustomerName;// //客户名称
	private boolean isShowAddress;// //客户地址
	private boolean isShowLinkName;// //联系人
	private boolean isShowBussinessName;// //业务人员
	private boolean isShowCreateDate;// //单据生成日期
	private boolean isShowBalance;// //单据欠款
	private boolean isShowWareHose;// //显示当前仓库
	private boolean isShowWareHoseSr;// //显示仓库
	private boolean isShowSongHuo;// //显示送货人
	private boolean isRemark;// //备注
	private boolean isCodeBar;
	/**
	 * Read through isType() and written through setType(boolean); getType() and setType(int) work
	 * on the int type field instead.
	 */
	private boolean isType;// 标签自由设置内容 关闭形式保存  打开保存(customer_name,货号,工厂,成份,销价)
	private boolean isShowCode;
	//标签打印
	private boolean isProduceTime;// //显示生产日期
	private boolean isEndTime;// //显示过期时间
	private boolean isShelfDay;// //显示保质期
	private boolean isLot;//显示建议零售价  关闭为代码包装规格
	
	
	
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public boolean isShowCode() {
		return isShowCode;
	}
	/**
	 * Setters drop the is prefix of the field while getters keep it, so isShowCode is read by
	 * isShowCode() and written by setShowCode.
	 */
	public void setShowCode(boolean isShowCode) {
		this.isShowCode = isShowCode;
	}
	public boolean isType() {
		return isType;
	}
	/**
	 * Shares its name with setType(int), so the argument's type decides which field changes: true
	 * sets isType, while 2 sets type.
	 */
	public void setType(boolean type) {
		isType = type;
	}
	public boolean isCodeBar() {
		return isCodeBar;
	}
	public void setCodeBar(boolean isCodeBar) {
		this.isCodeBar = isCodeBar;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public int getType() {
		return type;
	}
	/**
	 * An int argument lands here and leaves the isType flag untouched.
	 */
	public void setType(int type) {
		this.type = type;
	}
	public boolean isShowOrderId() {
		return isShowOrderId;
	}
	public void setShowOrderId(boolean isShowOrderId) {
		this.isShowOrderId = isShowOrderId;
	}
	public boolean isShowcustomerName() {
		return isShowcustomerName;
	}
	public void setShowcustomerName(boolean isShowcustomerName) {
		this.isShowcustomerName = isShowcustomerName;
	}
	public boolean isShowAddress() {
		return isShowAddress;
	}
	public void setShowAddress(boolean isShowAddress) {
		this.isShowAddress = isShowAddress;
	}
	public boolean isShowLinkName() {
		return isShowLinkName;
	}
	public void setShowLinkName(boolean isShowLinkName) {
		this.isShowLinkName = isShowLinkName;
	}
	public boolean isShowBussinessName() {
		return isShowBussinessName;
	}
	public void setShowBussinessName(boolean isShowBussinessName) {
		this.isShowBussinessName = isShowBussinessName;
	}
	public boolean isShowCreateDate() {
		return isShowCreateDate;
	}
	public void setShowCreateDate(boolean isShowCreateDate) {
		this.isShowCreateDate = isShowCreateDate;
	}
	public boolean isShowBalance() {
		return isShowBalance;
	}
	public void setShowBalance(boolean isShowBalance) {
		this.isShowBalance = isShowBalance;
	}
	public boolean isShowWareHose() {
		return isShowWareHose;
	}
	public void setShowWareHose(boolean isShowWareHose) {
		this.isShowWareHose = isShowWareHose;
	}
	public boolean isShowSongHuo() {
		return isShowSongHuo;
	}
	public void setShowSongHuo(boolean isShowSongHuo) {
		this.isShowSongHuo = isShowSongHuo;
	}
	public boolean isRemark() {
		return isRemark;
	}
	public void setRemark(boolean isRemark) {
		this.isRemark = isRemark;
	}
	public boolean isProduceTime() {
		return isProduceTime;
	}
	public void setProduceTime(boolean isProduceTime) {
		this.isProduceTime = isProduceTime;
	}
	public boolean isShelfDay() {
		return isShelfDay;
	}
	public void setShelfDay(boolean isShelfDay) {
		this.isShelfDay = isShelfDay;
	}
	public boolean isEndTime() {
		return isEndTime;
	}
	public void setEndTime(boolean isEndTime) {
		this.isEndTime = isEndTime;
	}
	public boolean isShowWareHoseSr() {
		return isShowWareHoseSr;
	}
	public void setShowWareHoseSr(boolean isShowWareHoseSr) {
		this.isShowWareHoseSr = isShowWareHoseSr;
	}
	
	
	
	
	public boolean isLot() {
		return isLot;
	}
	public void setLot(boolean isLot) {
		this.isLot = isLot;
	}
	/**
	 * Lists every field in declaration order; a new field must be added here to appear in the
	 * output.
	 */
	@Override
	public String toString() {
		return "PrintSettingsEntity{" +
				"id=" + id +
				", userId=" + userId +
				", type=" + type +
				", isShowOrderId=" + isShowOrderId +
				", isShowcustomerName=" + isShowcustomerName +
				", isShowAddress=" + isShowAddress +
				", isShowLinkName=" + isShowLinkName +
				", isShowBussinessName=" + isShowBussinessName +
				", isShowCreateDate=" + isShowCreateDate +
				", isShowBalance=" + isShowBalance +
				", isShowWareHose=" + isShowWareHose +
				", isShowWareHoseSr=" + isShowWareHoseSr +
				", isShowSongHuo=" + isShowSongHuo +
				", isRemark=" + isRemark +
				", isCodeBar=" + isCodeBar +
				", isType=" + isType +
				", isShowCode=" + isShowCode +
				", isProduceTime=" + isProduceTime +
				", isEndTime=" + isEndTime +
				", isShelfDay=" + isShelfDay +
				", isLot=" + isLot +
				'}';
	}
}
