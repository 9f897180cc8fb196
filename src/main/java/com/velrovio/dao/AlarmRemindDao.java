/*
 * Keeps AlarmRemindModel rows in the KJDB store, keyed by the signed-in user id read from
 * UserCache. createOrUpdate updates the rows that match that id, or saves the bean as a new row
 * when none exist. getList returns the same user's rows.
 */
package com.velrovio.dao;

import android.content.Context;

import com.velrovio.model.AlarmRemindModel;
import com.velrovio.util.UserCache;

import java.util.List;

import org.kymjs.kjframe.KJDB;

public class AlarmRemindDao {
	private static AlarmRemindDao dao;

	public static AlarmRemindDao getInstance() {
		if (dao == null) {
			dao = new AlarmRemindDao();
		}
		return dao;
	}
	
	public void createOrUpdate(Context context, AlarmRemindModel bean) {
		
		KJDB kjdb = KJDB.create(context);
		String userid = UserCache.getInstance(context).getUserId();
		// The match uses UserCache's id, not any id carried by bean.
		String where = "userId='"+userid+"'";
		if (kjdb.findAllByWhere(AlarmRemindModel.class, where).size() > 0) {
			kjdb.update(bean, where);
		} else {
			kjdb.save(bean);
		}
	}
	
	public List<AlarmRemindModel> getList(Context context) {
		KJDB kjdb = KJDB.create(context);
		String userid = UserCache.getInstance(context).getUserId();
		return kjdb.findAllByWhere(AlarmRemindModel.class, "userId='" + userid + "'");
	}

}
