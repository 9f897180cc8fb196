/*
 * Stores a user's customer contacts. createOrUpdate first deletes all of the current user's
 * CustomerContactModel rows, then stamps each item with that user id and upserts it by linkman_id.
 * The table ends up holding the given list, with duplicate linkman_id values collapsed. getList
 * reads the rows back.
 */
package com.velrovio.dao;

import android.content.Context;

import com.velrovio.model.CustomerContactModel;
import com.velrovio.util.UserCache;

import java.util.List;

import org.kymjs.kjframe.KJDB;

public class ContactClientDao {
	private static ContactClientDao dao;

	public static ContactClientDao getInstance() {
		if (dao == null) {
			dao = new ContactClientDao();
		}
		return dao;
	}
	
	public void createOrUpdate(Context context, List<CustomerContactModel> list) {
		KJDB kjdb = KJDB.create(context);
		String userid = UserCache.getInstance(context).getUserId();
		kjdb.deleteByWhere(CustomerContactModel.class, "user_id=" + userid);
		for (int i = 0; i < list.size(); i++) {
			CustomerContactModel bean = list.get(i);
			// Integer.valueOf throws NumberFormatException if the cached user id is not numeric,
			// which stops the loop after the delete has already run.
			bean.setUser_id(Integer.valueOf(UserCache.getInstance(context).getUserId()));			
			int linkman_id=bean.linkman_id;
			String where = "linkman_id="+linkman_id+" and user_id=" + userid;
			// After the delete, a match here can only come from an earlier item with the same
			// linkman_id, so two items with id 5 yield one row holding the second.
			if (kjdb.findAllByWhere(CustomerContactModel.class, where).size() > 0) {
				kjdb.update(bean, where);
			} else {
				kjdb.save(bean);
			}
		}
	}
	
	public List<CustomerContactModel> getList(Context contex){
		KJDB kjdb = KJDB.create(contex);
		String userid = UserCache.getInstance(contex).getUserId();
		return kjdb.findAllByWhere(CustomerContactModel.class, "user_id=" + userid);
	}
}
