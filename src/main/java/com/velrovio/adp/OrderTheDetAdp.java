/*
 * Binds one order-detail row per WareModel: a name cell plus three stacked columns for quantity
 * with unit, unit price and line total, all taken from the model's price_list. bindView inflates
 * item_signature_order only when no view is being reused, looks up its TextViews through
 * ViewHolder, and builds the name from name, pack_name and one date field. It then walks
 * price_list once and appends a newline-separated line to each column for every entry whose
 * quantity is positive. Blank fields on the entries are filled in before any parsing.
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

public class OrderTheDetAdp extends BaseListAdapter<WareModel> {

	public OrderTheDetAdp(Context context, List<WareModel> list) {
		super(context, list);
	}

	@Override
	public View bindView(int position, View view, ViewGroup parent) {
		// A recycled row view is reused as it is, so each field below has to be set on every call
		// or it keeps the previous row's content.
		if (view == null)
			view = mInflater.inflate(R.layout.item_signature_order, null);
		TextView tv_item_signature_name = ViewHolder.get(view,
				R.id.tv_item_signature_name);
		TextView tv_item_signature_product_name_num_1 = ViewHolder.get(view,
				R.id.tv_item_signature_num_1);
		TextView tv_item_signature_product_name_cprice_1 = ViewHolder.get(view,
				R.id.tv_item_signature_price_1);
		TextView tv_item_signature_product_name_pricesum_1 = ViewHolder.get(
				view, R.id.tv_item_signature_pricesum_1);

		TextView tvRemark = ViewHolder.get(view,
				R.id.tv_item_signature_remark);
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

		// out_time is preferred over product_date, and at most one date line is added after a
		// newline. With both empty, the cell holds only name and pack_name, joined with no
		// separator.
		if (!TextUtils.isEmpty(model.out_time)) {
			name = name + "\n生产日期：" + model.out_time;
		} else if (!TextUtils.isEmpty(model.product_date)) {
			name = name + "\n生产日期：" + model.product_date;
		}
		tv_item_signature_name.setText(name);
		for (int i = 0; i < models.size(); i++) {
			WareModelListModel itemmodel = models.get(i);
			// Null and empty values are both replaced, and the replacement is written back into
			// the shared entry, so later binds of the same model see "0.00" and "0" instead of
			// blanks. This also keeps Float.parseFloat below from receiving empty text.
			if (TextUtils.isEmpty(itemmodel.price)) {
				itemmodel.price = "0.00";
			}
			if (TextUtils.isEmpty(itemmodel.num)) {
				itemmodel.num = "0";
			}
			if (TextUtils.isEmpty(itemmodel.spec_name)) {
				itemmodel.spec_name = "";
			}

			// This runs for every entry, so the remark view ends up reflecting the last entry in
			// price_list. The 0 and 3 bounds passed along match the three-character label placed
			// before the remark.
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
			// hasNum is true only for a positive quantity, so rows with zero or less are skipped.
			// All three columns append under this same test, so their lines stay matched row for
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

				// The line total is num times price in float. Example: the entries (num "2", price
				// "3.5", spec "box") and (num "0", price "1") give number "2box", a price built
				// from 3.5 and a price_sum built from 7.0. The second entry adds nothing to any
				// column.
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
		if (!TextUtils.isEmpty(number)) {
			tv_item_signature_product_name_num_1.setVisibility(View.VISIBLE);
			tv_item_signature_product_name_num_1.setText(number);
		} else {
			tv_item_signature_product_name_num_1.setText("");
		}
		if (!TextUtils.isEmpty(price)) {
			tv_item_signature_product_name_cprice_1.setVisibility(View.VISIBLE);
			tv_item_signature_product_name_cprice_1.setText(price);
		} else {
			tv_item_signature_product_name_cprice_1.setText("");
		}
		if (!TextUtils.isEmpty(price_sum)) {
			tv_item_signature_product_name_pricesum_1
					.setVisibility(View.VISIBLE);
			tv_item_signature_product_name_pricesum_1.setText(price_sum);
		} else {
			tv_item_signature_product_name_pricesum_1.setText("");
		}
		return view;
	}
}
