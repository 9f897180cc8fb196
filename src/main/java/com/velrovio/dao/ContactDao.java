/*
 * Keeps ContactBean rows through static methods, and the singleton from getInstance carries no
 * state. createOrUpdate keys a row by type, type_id and the bean's own userId. getContactList and
 * search filter on UserCache's user id, so a bean saved under another id is not read back.
 */
package com.velrovio.dao;

import android.content.Context;

import com.velrovio.util.UserCache;

import java.util.List;

import org.kymjs.kjframe.KJDB;

public class ContactDao {
	private static ContactDao dao;

	public static ContactDao getInstance() {
		if (dao == null) {
			dao = new ContactDao();
		}
		return dao;
	}

	public static void createOrUpdate(Context context, ContactBean bean) {
		KJDB kjdb = KJDB.create(context);
		int type = bean.getType();
		int typeid = bean.getType_id();
		String userid = bean.getUserId();
		String where = "type=" + type + " and type_id=" + typeid
				+ " and userId='" + userid + "'";
		if (kjdb.findAllByWhere(ContactBean.class, where).size() > 0) {
			kjdb.update(bean, where);
		} else {
			kjdb.save(bean);
		}
	}

	/**
	 * Returns the newest rows first, ordered by updatetime descending.
	 */
	public static List<ContactBean> getContactList(Context context) {
		KJDB kjdb = KJDB.create(context);
		String userid = UserCache.getInstance(context).getUserId();
		return kjdb.findAllByWhere(ContactBean.class, "userId='" + userid
				+ "'", "updatetime desc");
	}

	public static List<ContactBean> search(Context context, String text) {
		KJDB kjdb = KJDB.create(context);
		String userid = UserCache.getInstance(context).getUserId();
		// quote the search text so it stays inside the SQL literal
		String escaped = text == null ? null : text.replace("'", "''");
		// LIKE with % on both sides matches text anywhere in name, so "an" finds "Dana"; % or _
		// inside text still act as wildcards.
		return kjdb.findAllByWhere(ContactBean.class, "userId='" + userid
				+ "' and name like '%" + escaped + "%'");
	}
}
