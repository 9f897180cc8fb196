/*
 * Binds one order-detail row per WareModel into item_signature_order2, which gives the production
 * date its own view instead of folding it into the name. bindView sets the name from name and
 * pack_name and shows the date view only when out_time is non-empty. It then walks price_list
 * once, appending a newline-separated line to the quantity, unit price and line total columns for
 * each entry with a positive quantity. Any column left empty after the loop is hidden with GONE,
 * so a model with no positive quantities shows only its name, date and remark.
 */
package com.velrovio.adp;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.WareModel;
import com.velrovio.model.WareModelListModel;
import com.velrovio.util.StringUtils;
import com.velrovio.util.TextColorUtil;
import com.velrovio.util.ViewHolder;

import java.util.List;

public class OrderTheDetAdp2 extends BaseListAdapter<WareModel> {

	public OrderTheDetAdp2(Context context, List<WareModel> list) {
		super(context, list);
	}

	@Override
	public View bindView(int position, View view, ViewGroup parent) {
		if (view == null)
			view = mInflater.inflate(R.layout.item_signature_order2, null);
		TextView tv_item_signature_name = ViewHolder.get(view, R.id.tv_item_signature_name);
		TextView tv_item_signature_date = ViewHolder.get(view, R.id.tv_item_signature_date);
		TextView tv_item_signature_product_name_num_1 = ViewHolder.get(view, R.id.tv_item_signature_num_1);
		TextView tv_item_signature_product_name_cprice_1 = ViewHolder.get(view, R.id.tv_item_signature_price_1);
		TextView tv_item_signature_product_name_pricesum_1 = ViewHolder.get(view, R.id.tv_item_signature_pricesum_1);
		TextView tvRemark = ViewHolder.get(view, R.id.tv_item_signature_remark);
		WareModel model = list.get(position);
		List<WareModelListModel> models = model.price_list;
		String number = "";
		String price = "";
		String price_sum = "";
		String name = "";
		if (!TextUtils.isEmpty(model.name)) {
			name = model.name;
		}
		if (!TextUtils.isEmpty(model.pack_name)) {
			name = name + model.pack_name;
		}
		// Unlike the name cell in the other layouts, no date is appended here. The date comes only
		// from out_time, and product_date is not consulted.
		tv_item_signature_name.setText(name);
		
		System.out.println("model.product_date =="+model.out_time);
		
		// The date view is hidden rather than blanked, so a reused view cannot keep an earlier
		// model's date visible.
		if (StringUtils.isEmpty(model.out_time)) {
			tv_item_signature_date.setVisibility(View.GONE);
		} else {
			tv_item_signature_date.setVisibility(View.VISIBLE);
			tv_item_signature_date.setText("生产日期:"+model.out_time);
		}
		for (int i = 0; i < models.size(); i++) {
			WareModelListModel itemmodel = models.get(i);
			System.out.println("itemmodel.product_date =="+itemmodel.out_time);
			// Blank or null fields are overwritten on the shared entry itself. The parse calls
			// below therefore never see empty text, and the defaults stay in place for later
			// binds.
			if (TextUtils.isEmpty(itemmodel.price)) {
				itemmodel.price = "0.00";
			}
			if (TextUtils.isEmpty(itemmodel.num)) {
				itemmodel.num = "0";
			}
			if (TextUtils.isEmpty(itemmodel.spec_name)) {
				itemmodel.spec_name = "";
			}
			// This is set once per entry, so the last entry in price_list decides whether the
			// remark shows and what it says.
			if (StringUtils.isEmpty(itemmodel.remark)) {
				tvRemark.setVisibility(View.GONE);
			} else {
				tvRemark.setVisibility(View.VISIBLE);
				TextColorUtil.showTextColor(tvRemark, "备注：" + itemmodel.remark,
						0, 3, mContext.getResources()
								.getColor(R.color.color_979797));
			}

			float num = Float.parseFloat(itemmodel.num);
			boolean hasNum = (num > 0) ? true : false;
			// hasNum is true only for a positive quantity, so zero or negative rows add nothing.
			// The three columns append under the same test, so line n of each belongs to the same
			// row.
			if (hasNum) {
				if (TextUtils.isEmpty(number)) {
					number = itemmodel.num + itemmodel.spec_name;
				} else {
					number += ("\n" + itemmodel.num + itemmodel.spec_name);
				}
				if (TextUtils.isEmpty(price)) {
					price = StringUtils
							.getReplacPointWithZeroValue(StringUtils
									.formatDouble(Float
											.parseFloat(itemmodel.price)));
				} else {
					price += ("\n" + StringUtils
							.getReplacPointWithZeroValue(StringUtils
									.formatDouble(Float
											.parseFloat(itemmodel.price))));
				}

				// Example: the entries (num "1.5", price "4", spec "kg") and (num "-1", price "2")
				// yield one line per column: "1.5kg", the formatted 4 and the formatted 6.0. The
				// negative entry fails hasNum and is skipped.
				if (TextUtils.isEmpty(price_sum)) {
					price_sum = StringUtils
							.getReplacPointWithZeroValue(StringUtils
									.formatDouble((Float.valueOf(itemmodel.num)) * Float.valueOf(itemmodel.price)));
				} else {
					price_sum += ("\n" + StringUtils
							.getReplacPointWithZeroValue(StringUtils
									.formatDouble((Float
											.valueOf(itemmodel.num))* Float
											.valueOf(itemmodel.price))));
				}
			}
		}
		// The column is set to GONE rather than to an empty string, so the layout collapses it
		// when no entry had a positive quantity.
		if (!TextUtils.isEmpty(number)) {
			tv_item_signature_product_name_num_1.setVisibility(View.VISIBLE);
			tv_item_signature_product_name_num_1.setText(number);
		} else {
			tv_item_signature_product_name_num_1.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(price)) {
			tv_item_signature_product_name_cprice_1.setVisibility(View.VISIBLE);
			tv_item_signature_product_name_cprice_1.setText(price);
		} else {
			tv_item_signature_product_name_cprice_1.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(price_sum)) {
			tv_item_signature_product_name_pricesum_1
					.setVisibility(View.VISIBLE);
			tv_item_signature_product_name_pricesum_1.setText(price_sum);
		} else {
			tv_item_signature_product_name_pricesum_1.setVisibility(View.GONE);
		}
		return view;
	}
}
