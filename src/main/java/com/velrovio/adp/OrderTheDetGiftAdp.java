/*
 * Binds one gift row per WareModel into item_signature_order3: the name carries an HTML-colored
 * gift tag, and the quantity, unit price and line total columns come from price_list. bindView
 * assembles name, pack_name and a date and renders them with Html.fromHtml. It then walks
 * price_list once, appending a newline-separated line to each column for every entry with a
 * positive num. Prices and totals here go through StringUtils.formatFloatNumberSigngle instead of
 * the formatDouble chain the other adapters use, and real prices are shown rather than zeros.
 */
package com.velrovio.adp;

import android.content.Context;
import android.text.Html;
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

public class OrderTheDetGiftAdp extends BaseListAdapter<WareModel> {

	public OrderTheDetGiftAdp(Context context, List<WareModel> list) {
		super(context, list);
	}

	@Override
	public View bindView(int position, View view, ViewGroup parent) {
		if (view == null)
			view = mInflater.inflate(R.layout.item_signature_order3, null);
		TextView tv_item_signature_product_name = ViewHolder.get(view, R.id.tv_item_signature_name);
		TextView tv_item_signature_product_name_num = ViewHolder.get(view, R.id.tv_item_signature_num_1);
		TextView tv_item_signature_product_name_cprice = ViewHolder.get(view, R.id.tv_item_signature_price_1);
		TextView tv_item_signature_product_name_pricesum = ViewHolder.get(view, R.id.tv_item_signature_pricesum_1);
		TextView tv_item_signature_product_name_remark = ViewHolder.get(view, R.id.tv_item_signature_remark);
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
		// The date line is joined with <br> because the name is later parsed as HTML, where a
		// newline would not break the line. out_time is preferred over product_date.
		if (!TextUtils.isEmpty(model.out_time)) {
			name = name + "<br>生产日期：" + model.out_time;
		} else if (!TextUtils.isEmpty(model.product_date)) {
			name = name + "<br>生产日期：" + model.product_date;
		}
		tv_item_signature_product_name.setText(Html.fromHtml("<font color='#ff6621' >【赠】</font>" + name));
		for (int i = 0; i < models.size(); i++) {
			WareModelListModel itemmodel = models.get(i);

			// Blank fields are defaulted on the shared entry itself before parsing, so later binds
			// of the same model see the defaults.
			if (TextUtils.isEmpty(itemmodel.price)) {
				itemmodel.price = "0.00";
			}
			if (TextUtils.isEmpty(itemmodel.num)) {
				itemmodel.num = "0";
			}
			if (TextUtils.isEmpty(itemmodel.spec_name)) {
				itemmodel.spec_name = "";
			}

			// This runs for every entry, so the last entry in price_list decides the remark.
			if (StringUtils.isEmpty(itemmodel.remark)) {
				tv_item_signature_product_name_remark.setVisibility(View.GONE);
			} else {
				tv_item_signature_product_name_remark.setVisibility(View.VISIBLE);
				TextColorUtil.showTextColor(tv_item_signature_product_name_remark, "备注：" + itemmodel.remark, 0, 3,
						mContext.getResources().getColor(R.color.color_979797));
			}

			boolean hasNum = (Float.parseFloat(itemmodel.num) > 0) ? true : false;
			if (hasNum) {
				if (TextUtils.isEmpty(number)) {
					number = itemmodel.num + itemmodel.spec_name;
				} else {
					number += ("\n" + itemmodel.num + itemmodel.spec_name);
				}
				if (TextUtils.isEmpty(price)) {
					// The unit price is parsed as a double, while the total multiplies two floats.
					// Example: num "3" and price "2.5" give a price line from 2.5 and a total line
					// from 7.5.
					price = StringUtils.formatFloatNumberSigngle(Double.valueOf(itemmodel.price));
				} else {
					price += ("\n" + StringUtils.formatFloatNumberSigngle(Double.valueOf(itemmodel.price)));
				}

				if (TextUtils.isEmpty(price_sum)) {
					price_sum = StringUtils.formatFloatNumberSigngle(Float.valueOf(itemmodel.num) * Float.valueOf(itemmodel.price));
				} else {
					price_sum += ("\n"
							+ StringUtils.formatFloatNumberSigngle(Float.valueOf(itemmodel.num) * Float.valueOf(itemmodel.price)));
				}
			}
		}
		// Empty columns are cleared to an empty string instead of being set to GONE.
		if (!TextUtils.isEmpty(number)) {
			tv_item_signature_product_name_num.setVisibility(View.VISIBLE);
			tv_item_signature_product_name_num.setText(number);
		} else {
			tv_item_signature_product_name_num.setText("");
		}
		if (!TextUtils.isEmpty(price)) {
			tv_item_signature_product_name_cprice.setVisibility(View.VISIBLE);
			tv_item_signature_product_name_cprice.setText(price);
		} else {
			tv_item_signature_product_name_cprice.setText("");
		}
		if (!TextUtils.isEmpty(price_sum)) {
			tv_item_signature_product_name_pricesum.setVisibility(View.VISIBLE);
			tv_item_signature_product_name_pricesum.setText(price_sum);
		} else {
			tv_item_signature_product_name_pricesum.setText("");
		}
		return view;
	}
}
