/*
 * Orders colleagues by the natural compareTo order of their letter field; a null letter throws.
 */
package com.velrovio.util;

import com.velrovio.model.EmployeeListModel;

import java.util.Comparator;

/**
 * 通讯录拼音排序
 *
 */
public class PinyinColleagueComparator implements Comparator<EmployeeListModel> {

	public int compare(EmployeeListModel o1, EmployeeListModel o2) {

		return o1.letter.compareTo(o2.letter);
	}

}
