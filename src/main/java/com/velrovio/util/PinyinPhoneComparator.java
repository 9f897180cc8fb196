/*
 * Orders phone contacts by the natural compareTo order of their sortKey; a null key throws.
 */
package com.velrovio.util;

import com.velrovio.model.ContactMember;

import java.util.Comparator;

/**
 * 通讯录拼音排序
 *
 */
public class PinyinPhoneComparator implements Comparator<ContactMember> {

	public int compare(ContactMember o1, ContactMember o2) {

		return o1.sortKey.compareTo(o2.sortKey);
	}

}
