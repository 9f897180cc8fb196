/*
 * Works on ContactBean rows through static methods, with getInstance returning a singleton that
 * holds no state. createOrUpdate updates the rows matching the bean's type, type_id and userId, or
 * saves the bean when none match. getContactList returns the UserCache user's rows by updatetime,
 * newest first, and search narrows them to names containing text.
 */
package com.velrovio.dao;

import android.content.Context;

import com.velrovio.util.UserCache;

import java.util.List;

import org.kymjs.kjframe.KJDB;

public class GoodInfoDao {
	private static GoodInfoDao dao;

	public static GoodInfoDao getInstance() {
		if (dao == null) {
			dao = new GoodInfoDao();
		}
		return dao;
	}

	public static void createOrUpdate(Context context, ContactBean bean) {
		KJDB kjdb = KJDB.create(context);
		int type = bean.getType();
		int typeid = bean.getType_id();
		String userid = bean.getUserId();
		// userId here comes from bean, not UserCache, so the key is whatever id the caller set on
		// it.
		String where = "type=" + type + " and type_id=" + typeid
				+ " and userId='" + userid + "'";
		if (kjdb.findAllByWhere(ContactBean.class, where).size() > 0) {
			kjdb.update(bean, where);
		} else {
			kjdb.save(bean);
		}
	}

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
		return kjdb.findAllByWhere(ContactBean.class, "userId='" + userid
				+ "' and name like '%" + escaped + "%'");
	}
}
