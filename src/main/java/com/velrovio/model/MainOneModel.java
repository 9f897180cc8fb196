/*
 * Pairs a type and name with a list of index entries that starts empty.
 */
package com.velrovio.model;

import com.velrovio.dao.index;

import java.util.ArrayList;
import java.util.List;

/**
 * app 010.004.001 首页获取，目前只有2L功能
 */
public class MainOneModel {
	public int type;
	public String name;
	public List<index> indexList = new ArrayList<>();
}
