/*
 * Caches the main menu without any user filter. create clears MainMenuEntity rows through
 * deleteByWhere with an empty condition, then saves the new list, and getAllMenu reads every
 * stored entry.
 */
package com.velrovio.dao;

import android.content.Context;

import java.util.List;

import org.kymjs.kjframe.KJDB;

public class MainMenuDao {
	private static MainMenuDao dao;

	public static MainMenuDao getInstance() {
		if (dao == null) {
			dao = new MainMenuDao();
		}
		return dao;
	}
	
	public void create(Context context, List<MainMenuEntity> list) {
		KJDB kjdb = KJDB.create(context);
		kjdb.deleteByWhere(MainMenuEntity.class, "");
		kjdb.save(list);
	}
	public List<MainMenuEntity> getAllMenu(Context context) {
		KJDB kjdb = KJDB.create(context);
		return kjdb.findAll(MainMenuEntity.class);
	}

}
