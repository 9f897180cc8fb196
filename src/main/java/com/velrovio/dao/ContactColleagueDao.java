/*
 * Upserts colleagues for the current user. Each EmployeeListModel is stamped with UserCache's user
 * id, then updated where employee_id and user_id match, or saved otherwise. Nothing is deleted, so
 * rows absent from list remain. getCustomerList returns all EmployeeListModel rows of that user.
 */
package com.velrovio.dao;

import android.content.Context;

import com.velrovio.model.EmployeeListModel;
import com.velrovio.util.UserCache;

import java.util.List;

import org.kymjs.kjframe.KJDB;

public class ContactColleagueDao {
	private static ContactColleagueDao dao;

	public static ContactColleagueDao getInstance() {
		if (dao == null) {
			dao = new ContactColleagueDao();
		}
		return dao;
	}
	
	public void createOrUpdate(Context context, List<EmployeeListModel> list) {
		KJDB kjdb = KJDB.create(context);
		String userid = UserCache.getInstance(context).getUserId();
		for (int i = 0; i < list.size(); i++) {
			EmployeeListModel bean = list.get(i);
			// The cached id must parse as an integer; otherwise NumberFormatException stops the
			// loop partway, leaving the earlier items written.
			bean.setUser_id(Integer.valueOf(UserCache.getInstance(context).getUserId()));
			int employee_id=bean.employee_id;
			String where = "employee_id="+employee_id+" and user_id=" + userid;
			if (kjdb.findAllByWhere(EmployeeListModel.class, where).size() > 0) {
				kjdb.update(bean, where);
			} else {
				kjdb.save(bean);
			}
		}
	}
	
	public List<EmployeeListModel> getCustomerList(Context contex){
		KJDB kjdb = KJDB.create(contex);
		String userid = UserCache.getInstance(contex).getUserId();
		return kjdb.findAllByWhere(EmployeeListModel.class, "user_id=" + userid);
	}
}
