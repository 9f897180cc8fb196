/*
 * Does the same per-user upsert for AlarmTimeModel. Both methods build a userId filter from
 * UserCache. createOrUpdate updates the matching rows, or saves the bean when there are none, and
 * getList returns the matches.
 */
package com.velrovio.dao;

import android.content.Context;

import com.velrovio.util.UserCache;

import java.util.List;

import org.kymjs.kjframe.KJDB;

public class AlarmTimeDao {
	private static AlarmTimeDao dao;

	public static AlarmTimeDao getInstance() {
		if (dao == null) {
			dao = new AlarmTimeDao();
		}
		return dao;
	}
	
	public void createOrUpdate(Context context, AlarmTimeModel bean) {
		KJDB kjdb = KJDB.create(context);
		String userid = UserCache.getInstance(context).getUserId();
		String where = "userId='"+userid+"'";
		// When this user has no rows, bean is inserted; when the count is above zero, every
		// matching row is overwritten.
		if (kjdb.findAllByWhere(AlarmTimeModel.class, where).size() > 0) {
			kjdb.update(bean, where);
		} else {
			kjdb.save(bean);
		}
	}
	
	public List<AlarmTimeModel> getList(Context context) {
		KJDB kjdb = KJDB.create(context);
		String userid = UserCache.getInstance(context).getUserId();
		return kjdb.findAllByWhere(AlarmTimeModel.class, "userId='" + userid + "'");
	}

}
