/*
 * Industry record with a parent id; toString prints every field.
 */
package com.velrovio.model;

/**
 * 行业
 * id
 name
 parent_id
 code
 sort
 image
 */

public class IndustryModel {
	public int id;
	public String name;
	public int parent_id;
	public String code;
	public String sort;
	public String image;

	/**
	 * String fields appear in single quotes and print as null when unset.
	 */
	@Override
	public String toString() {
		return "IndustryModel{" +
				"id=" + id +
				", name='" + name + '\'' +
				", parent_id=" + parent_id +
				", code='" + code + '\'' +
				", sort='" + sort + '\'' +
				", image='" + image + '\'' +
				'}';
	}
}
