/*
 * Shows a one-line summary of how much of a ware was picked, built from its price_list entries.
 * The text has a fixed order. Ordered quantities come first, large-pack entries before small ones.
 * Gifted quantities follow, marked 【赠】, then exchanged quantities, marked 【换】, again large before
 * small. Entries whose count is empty or exactly "0" are skipped, and a null price_list gives
 * empty text.
 */
package com.velrovio.controler;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.model.WareModel;

public class GoodInfoSelectNumController extends ViewController<WareModel> {

	private TextView mTvNum;

	public GoodInfoSelectNumController(Context context) {
		super(context);
	}

	@Override
	protected int resLayoutId() {
		return R.layout.layout_goods_select_controller;
	}

	@Override
	protected void onCreatedView(View view) {

		mTvNum = (TextView) view.findViewById(R.id.tv_num);
	}

	@Override
	protected void onBindView(WareModel mWareModel) {

		String num = "";
		String gift_num = "";
		String change_num = "";
		String price = "";
		if (mWareModel.price_list != null) {
			// 大包装数量
			for (int i = 0; i < mWareModel.price_list.size(); i++) {
				// This loop assigns rather than appends, so when several large-pack entries
				// qualify, only the last one's count and spec name remain.
				if (!TextUtils.isEmpty(mWareModel.price_list.get(i).num) && !"0".equals(mWareModel.price_list.get(i).num)
						&& 1 == mWareModel.price_list.get(i).is_large_pack) {
					num = mWareModel.price_list.get(i).num + mWareModel.price_list.get(i).spec_name;
				}
			}

			// 小包装数量
			for (int i = 0; i < mWareModel.price_list.size(); i++) {
				// Any is_large_pack value other than 1 counts as a small pack.
				if (!TextUtils.isEmpty(mWareModel.price_list.get(i).num) && !"0".equals(mWareModel.price_list.get(i).num)
						&& 1 != mWareModel.price_list.get(i).is_large_pack) {
					num = num + mWareModel.price_list.get(i).num  + mWareModel.price_list.get(i).spec_name;
				}
			}

			// 大包装赠
			for (int i = 0; i < mWareModel.price_list.size(); i++) {
				if (!TextUtils.isEmpty(mWareModel.price_list.get(i).gift_num) && !"0".equals(mWareModel.price_list.get(i).gift_num)
						&& 1 == mWareModel.price_list.get(i).is_large_pack) {
					// Each large-pack gift carries its own 【赠】 marker. Small-pack gifts share one
					// marker, added only when there is no gift text yet. For example, a large gift
					// of 1 box followed by small gifts of 2 pcs and 3 pcs gives 【赠】1box2pcs3pcs.
					gift_num = gift_num + "【赠】" + mWareModel.price_list.get(i).gift_num + mWareModel.price_list.get(i).spec_name;
				}
			}

			// 小包装赠
			for (int i = 0; i < mWareModel.price_list.size(); i++) {
				if (!TextUtils.isEmpty(mWareModel.price_list.get(i).gift_num) && !"0".equals(mWareModel.price_list.get(i).gift_num)
						&& 1 != mWareModel.price_list.get(i).is_large_pack) {
					if (TextUtils.isEmpty(gift_num)) {
						gift_num = "【赠】";
					}
					gift_num = gift_num + mWareModel.price_list.get(i).gift_num + mWareModel.price_list.get(i).spec_name;
				}
			}

			// 大包装换
			for (int i = 0; i < mWareModel.price_list.size(); i++) {
				if (!TextUtils.isEmpty(mWareModel.price_list.get(i).change_num) && !"0".equals(mWareModel.price_list.get(i).change_num)
						&& 1 == mWareModel.price_list.get(i).is_large_pack) {
					// Exchanges follow the same marker rule as gifts: one 【换】 per large-pack
					// entry, and a single shared marker for small packs when none exists yet.
					change_num = change_num + "【换】" + mWareModel.price_list.get(i).change_num + mWareModel.price_list.get(i).spec_name;
				}
			}
			// 小包装换
			for (int i = 0; i < mWareModel.price_list.size(); i++) {
				if (!TextUtils.isEmpty(mWareModel.price_list.get(i).change_num) && !"0".equals(mWareModel.price_list.get(i).change_num)
						&& 1 != mWareModel.price_list.get(i).is_large_pack) {
					if (TextUtils.isEmpty(change_num)) {
						change_num = "【换】";
					}
					change_num = change_num + mWareModel.price_list.get(i).change_num + mWareModel.price_list.get(i).spec_name;
				}
			}

		}
		// price is just num when num is not empty. With num "2box3pcs" and gift text "【赠】1pcs",
		// the view shows "2box3pcs【赠】1pcs".
		if (!TextUtils.isEmpty(num)) {
			price = num;
		}
		mTvNum.setText(price+gift_num+change_num);
	}

}
