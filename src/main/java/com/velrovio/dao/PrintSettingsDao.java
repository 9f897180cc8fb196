/*
 * Stores print settings per user and per type. create saves the entity as a new row. getPSE
 * returns the first row matching type and UserCache's user id, or null. Update overwrites the
 * matching rows, and getList returns the rows of every user.
 */
package com.velrovio.dao;

import android.content.Context;

import com.velrovio.util.UserCache;

import java.util.List;

import org.kymjs.kjframe.KJDB;

public class PrintSettingsDao {
	private static PrintSettingsDao dao;

	public static PrintSettingsDao getInstance() {
		if (dao == null) {
			dao = new PrintSettingsDao();
		}
		return dao;
	}

	public void create(Context context, PrintSettingsEntity pse) {
		KJDB kjdb = KJDB.create(context);
		// There is no existence check, so calling create twice for one type leaves two rows, and
		// getPSE returns the first.
		kjdb.save(pse);
	}

	public static List<PrintSettingsEntity> getList(Context context) {
		KJDB kjdb = KJDB.create(context);
		return kjdb.findAll(PrintSettingsEntity.class);
	}

	public static PrintSettingsEntity getPSE(Context context, int type) {
		KJDB kjdb = KJDB.create(context);
		String userId = UserCache.getInstance(context).getUserId();
		String where = "type=" + type + " and userId=" + userId;
		if (kjdb.findAllByWhere(PrintSettingsEntity.class, where).size() > 0) {
			return kjdb.findAllByWhere(PrintSettingsEntity.class, where).get(0);
		} else {
			return null;
		}
	}

	public static void Update(Context context, int type,
			PrintSettingsEntity pse) {
		KJDB kjdb = KJDB.create(context);
		String userId = UserCache.getInstance(context).getUserId();
		String where = "type=" + type + " and userId=" + userId;
		// This changes only rows that already exist; when getPSE returns null, nothing here
		// matches and the settings must be stored through create.
		kjdb.update(pse, where);
	}
}
