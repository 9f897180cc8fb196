/*
 * A menu item's name and picture resource id, set by its constructor.
 */
package com.velrovio.model;

/**
 * 首页底部list item
 * 
 */

public class IndexMenuModel {
	public String name;
	public int picId;
	
	public IndexMenuModel(String name,int picId){
		this.name = name;
		this.picId = picId;
	}

}
