/*
 * Records a sound flag per user and per group. createOrUpdate builds a fresh ChatGroupSoundModel
 * from the group id, UserCache's user id and the flag, then updates the rows matching both ids or
 * saves a new one. isSound reads the first matching row and returns false when none exists.
 */
package com.velrovio.dao;

import android.content.Context;

import com.velrovio.util.UserCache;

import org.kymjs.kjframe.KJDB;

public class ChatGroupSoundDao {
	private static ChatGroupSoundDao dao;

	public static ChatGroupSoundDao getInstance() {
		if (dao == null) {
			dao = new ChatGroupSoundDao();
		}
		return dao;
	}
	
	/**
	 * Doubles single quotes so a group id stays inside its SQL literal, turning "a'b" into "a''b".
	 * A null id stays null and is concatenated as the text null.
	 */
	private static String quote(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	public void createOrUpdate(Context context, String groupid,boolean issound) {
		KJDB kjdb = KJDB.create(context);
		ChatGroupSoundModel csm=new ChatGroupSoundModel();
		csm.setGroupId(groupid);
		csm.setUserId(UserCache.getInstance(context).getUserId());
		csm.setSound(issound);
		String userid = UserCache.getInstance(context).getUserId();
		String where = "userId='"+userid+"' and groupId='"+quote(groupid)+"'";
		if (kjdb.findAllByWhere(ChatGroupSoundModel.class, where).size() > 0) {
			kjdb.update(csm, where);
		} else {
			kjdb.save(csm);
		}
	}
	
	public boolean isSound(Context context, String groupid) {
		boolean res=false;
		KJDB kjdb = KJDB.create(context);
		String userid = UserCache.getInstance(context).getUserId();
		String where = "userId='"+userid+"' and groupId='"+quote(groupid)+"'";
		if (kjdb.findAllByWhere(ChatGroupSoundModel.class, where).size() > 0) {
			// The query runs a second time here to fetch the row that the count check found.
			ChatGroupSoundModel csm =  kjdb.findAllByWhere(ChatGroupSoundModel.class, where).get(0);
			res=csm.isSound();
		} else {
			res=false;
		}
		return res;
	}

}
