/*
 * Serializable office entry built through one of two constructors.
 */
package com.velrovio.model;

import java.io.Serializable;

public class OfficeSerModel implements Serializable {
	public int    id;
	public int    parent_id;
	public String pName;// 父级名字
	public String name;
	public int    sort;

	/**
	 * This constructor leaves pName null and sort at 0.
	 */
	public OfficeSerModel(int id, String name, int parent_id) {
		this.id = id;
		this.name = name;
		this.parent_id = parent_id;
	}

	public OfficeSerModel(int id, String name, int parent_id, String pName, int sort) {
		this.id = id;
		this.name = name;
		this.parent_id = parent_id;
		this.pName = pName;
		this.sort = sort;
	}
}
