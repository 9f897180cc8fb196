/*
 * Builds one CommodityItemFrag page per ware type, passing that type's id together with the type,
 * customer_id and hourseId fixed at construction.
 */
package com.velrovio.adp;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.velrovio.frag.CommodityItemFrag;
import com.velrovio.model.WareTypeModel;

import java.util.List;

/**
 * Description: 商品展示Adp
 */

public class ShopAdp extends FragmentPagerAdapter {

    private List<WareTypeModel> list;
    private int type;
    private int customer_id;
    private int hourseId;

    public ShopAdp(FragmentManager fm, List<WareTypeModel> list, int type, int customer_id, int hourseId) {
        super(fm);
        // The list is kept by reference, so getCount follows later changes to it.
        this.list = list;
        this.type = type;
        this.customer_id = customer_id;
        this.hourseId = hourseId;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment exists yet for a position.
        return CommodityItemFrag.newInstance(list.get(position).id, type, customer_id, hourseId);
    }


    @Override
    public int getCount() {
        return list.size();
    }

}
