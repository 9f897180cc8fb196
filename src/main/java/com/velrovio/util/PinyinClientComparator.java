/*
 * Orders customer contacts by the natural compareTo order of their letter field; a null letter
 * throws.
 */
package com.velrovio.util;

import com.velrovio.model.CustomerContactModel;

import java.util.Comparator;

/**
 * 通讯录拼音排序
 *
 */
public class PinyinClientComparator implements Comparator<CustomerContactModel> {

	public int compare(CustomerContactModel o1, CustomerContactModel o2) {

		return o1.letter.compareTo(o2.letter);
	}

}
