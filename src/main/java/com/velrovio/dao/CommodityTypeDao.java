/*
 * Replaces the cached ware types: createOrUpdate deletes every WareTypeModel row, with no user
 * filter, and then saves the given list.
 */
package com.velrovio.dao;

import android.content.Context;

import com.velrovio.model.WareTypeModel;

import java.util.List;

import org.kymjs.kjframe.KJDB;

public class CommodityTypeDao {
	private static CommodityTypeDao dao;

	public static CommodityTypeDao getInstance() {
		if (dao == null) {
			dao = new CommodityTypeDao();
		}
		return dao;
	}
	
	public void createOrUpdate(Context context, List<WareTypeModel> list) {
		KJDB kjdb = KJDB.create(context);
		// Because the delete comes first, types missing from list are gone afterwards.
		kjdb.delete(WareTypeModel.class);
		kjdb.save(list);
	}
		
	public void getWareTypeList(Context context){
		
	}

}
