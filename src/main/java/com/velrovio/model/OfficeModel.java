/*
 * Office record: id, parent_id, sort order, code and name.
 */
package com.velrovio.model;

public class OfficeModel {
	public int  id;
	public int  parent_id;
	public int  sort;
	public String code;
	public String name;
}
