/*
 * An industry with its child types; types starts as an empty list rather than null.
 */
package com.velrovio.model;

import java.util.ArrayList;
import java.util.List;

/**
 *行业
 */

public class IndustryTypeModel {
	public int id;
	public String name;
	public List<type> types = new ArrayList<>();

	public class type{
		public int id;
		public String name;
		public int parent_id;
		public String image;
	}
}
