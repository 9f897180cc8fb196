package com.velrovio.dao;

/**
 * One home-menu entry of a user, as AppContext builds it from CommonUtil.getIndexMenus. Status 0
 * shows the entry on the home grid, 1 hides it.
 */
public class index {
	private int id;
	private String userid;
	private String name;
	private int drawable;// 图标
	private int status;// 0显示 1隐藏
	private int position;
	private String menuId;// 权限id
	/**
	 * The fields below are set by MoreFrag while it groups the entries: type is the group, the
	 * first entry of a group gets showTab, saleVersion 2 marks an entry of the sale version, and
	 * isPrivil 1 one that cannot be toggled.
	 */
	public int type;
	public int saleVersion;
	public int isPrivil;
	public boolean showTab;

	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getDrawable() {
		return drawable;
	}
	public void setDrawable(int drawable) {
		this.drawable = drawable;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public String getMenuId() {
		return menuId;
	}
	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}
}
