/*
 * Id and name pair for one customer type, with no behavior.
 */
package com.velrovio.model;

public class CustomerTypeModel {
	public int id;
	public String name;
}
