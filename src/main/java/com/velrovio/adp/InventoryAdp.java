/*
 * Pager adapter that supplies one InventoryItemFrag per ware type, built from the type's id plus
 * the customer and sign ids given at construction. The page count follows the size of the type
 * list.
 */
package com.velrovio.adp;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.velrovio.frag.InventoryItemFrag;
import com.velrovio.model.WareTypeModel;

import java.util.List;

public class InventoryAdp extends FragmentPagerAdapter {

	private List<WareTypeModel> list;
	private int customer_id;
	private int sign_id;
	
	
	public InventoryAdp(FragmentManager fm, List<WareTypeModel> list, int customer_id,int sign_id) {
		super(fm);
		this.list = list;
		this.customer_id = customer_id;
		this.sign_id = sign_id;
	}
	
	/**
	 * With this constructor sign_id stays 0, and that 0 is passed to every fragment.
	 */
	public InventoryAdp(FragmentManager fm, List<WareTypeModel> list, int customer_id) {
		super(fm);
		this.list = list;
		this.customer_id = customer_id;
	}

	@Override
	public Fragment getItem(int position) {
		return InventoryItemFrag.getInstance(list.get(position).id, customer_id,sign_id);
	}

	@Override
	public int getCount() {
		return list.size();
	}

}
