/*
 * Permission entry linked by parent_id, with key, name and default role strings.
 */
package com.velrovio.model;

public class AuthList {
	public String id;
	public String parent_id;
	public String key, name/* 权限名称 */;
	public String default_role;
}
