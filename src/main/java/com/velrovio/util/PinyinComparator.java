/*
 * Orders customers by the natural compareTo order of their letter field; a null letter throws.
 */
package com.velrovio.util;

import com.velrovio.model.CustomerModel;

import java.util.Comparator;

/**
 * 通讯录拼音排序
 *
 */
public class PinyinComparator implements Comparator<CustomerModel.Customer> {

	public int compare(CustomerModel.Customer o1, CustomerModel.Customer o2) {

		return o1.letter.compareTo(o2.letter);
	}

}
