/*
 * Holds per-user index rows, tagged by a userid column taken from UserCache. create replaces the
 * user's rows with list, and del removes them. getIndex returns only the user's rows with status
 * 0, while getIndexAll returns all of them. setShow writes back one changed model.
 */
package com.velrovio.dao;

import android.content.Context;

import com.velrovio.util.UserCache;

import java.util.List;

import org.kymjs.kjframe.KJDB;

public class IndexDao {
	private static IndexDao dao;

	public static IndexDao getInstance() {
		if (dao == null) {
			dao = new IndexDao();
		}
		return dao;
	}

	/**
	 * If the current user already has rows, only that user's rows are deleted before
	 * saving. If the user has none, list is appended and other users' rows stay.
	 */
	public void create(Context context, List<index> list) {
		KJDB kjdb = KJDB.create(context);
		String userid = UserCache.getInstance(context).getUserId();
		String where = "userid='" + userid + "'";
		// Both branches save list; only the delete depends on the user already having rows.
		if (kjdb.findAllByWhere(index.class, where).size() > 0) {
			kjdb.deleteByWhere(index.class, where);
			kjdb.save(list);
		} else {
			kjdb.save(list);
		}
	}

	public void del(Context context) {
		KJDB kjdb = KJDB.create(context);
		String userid = UserCache.getInstance(context).getUserId();
		// Only the current user's rows are removed; other users' rows remain.
		kjdb.deleteByWhere(index.class, "userid='" + userid + "'");
	}

	public List<index> getIndex(Context context) {
		KJDB kjdb = KJDB.create(context);
		String userid = UserCache.getInstance(context).getUserId();
		return kjdb.findAllByWhere(index.class, "userid='" + userid + "' and status=0");
	}
	public List<index> getIndexAll(Context context) {
		KJDB kjdb = KJDB.create(context);
		String userid = UserCache.getInstance(context).getUserId();
		return kjdb.findAllByWhere(index.class, "userid='" + userid + "'");
	}
	public void setShow(Context context , index model){
		KJDB kjdb = KJDB.create(context);
		// No where clause is given, so the row is located from the model itself, for example one
		// returned by getIndexAll.
		kjdb.update(model);
	}

}
