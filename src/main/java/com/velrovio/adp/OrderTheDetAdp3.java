/*
 * Binds one order-detail row per WareModel into item_signature_order4, which has three sections:
 * ordinary goods, gifts and exchanged items, each with its own name, quantity, unit price, line
 * total and remark views. bindView builds the three name cells first. It then makes one pass over
 * price_list for the goods columns from num and price, and a second pass for the gift and change
 * columns from gift_num and change_num. Gift and change lines always show 0 for price and total.
 * Each pass also sums its quantities, and those sums decide at the end which sections and the
 * divider are visible.
 */
package com.velrovio.adp;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.WareModel;
import com.velrovio.model.WareModelListModel;
import com.velrovio.util.StringUtils;
import com.velrovio.util.TextColorUtil;
import com.velrovio.util.ViewHolder;

import java.util.List;

public class OrderTheDetAdp3 extends BaseListAdapter<WareModel> {

	public OrderTheDetAdp3(Context context, List<WareModel> list) {
		super(context, list);
	}

	@Override
	public View bindView(int position, View view, ViewGroup parent) {
		if (view == null)
			view = mInflater.inflate(R.layout.item_signature_order4, null);
		// Views for all three sections are looked up on every bind, because each section's
		// visibility is set anew at the end.
		View line = ViewHolder.get(view, R.id.line);
		LinearLayout goods_view = ViewHolder.get(view, R.id.goods_view);
		TextView tv_item_signature_name = ViewHolder.get(view, R.id.tv_item_signature_name);
		TextView tv_item_signature_product_name_num_1 = ViewHolder.get(view, R.id.tv_item_signature_num_1);
		TextView tv_item_signature_product_name_cprice_1 = ViewHolder.get(view, R.id.tv_item_signature_price_1);
		TextView tv_item_signature_product_name_pricesum_1 = ViewHolder.get(view, R.id.tv_item_signature_pricesum_1);
		TextView tvRemark = ViewHolder.get(view, R.id.tv_item_signature_remark);
		
		LinearLayout gift_view = ViewHolder.get(view, R.id.gift_view);
		TextView tv_item_signature_gift_name = ViewHolder.get(view, R.id.tv_item_signature_gift_name);
		TextView tv_item_signature_gift_num = ViewHolder.get(view, R.id.tv_item_signature_gift_num_1);
		TextView tv_item_signature_gift_cprice = ViewHolder.get(view, R.id.tv_item_signature_gift_price_1);
		TextView tv_item_signature_gift_pricesum = ViewHolder.get(view, R.id.tv_item_signature_gift_pricesum_1);
		TextView tv_item_signature_gift_remark = ViewHolder.get(view, R.id.tv_item_signature_gift_remark);
		
		LinearLayout change_view = ViewHolder.get(view, R.id.change_view);
		TextView tv_item_signature_change_name = ViewHolder.get(view, R.id.tv_item_signature_change_name);
		TextView tv_item_signature_change_num = ViewHolder.get(view, R.id.tv_item_signature_change_num_1);
		TextView tv_item_signature_change_cprice = ViewHolder.get(view, R.id.tv_item_signature_change_price_1);
		TextView tv_item_signature_change_pricesum = ViewHolder.get(view, R.id.tv_item_signature_change_pricesum_1);
		TextView tv_item_signature_change_remark = ViewHolder.get(view, R.id.tv_item_signature_change_remark);
		WareModel model = list.get(position);
		List<WareModelListModel> models = model.price_list;
		String number = "";
		String price = "";
		String price_sum = "";
		String name = "";
		if (!TextUtils.isEmpty(model.name)) {
			name = model.name;
		}

		// In the goods name, out_time is preferred over product_date and joined with a newline.
		// pack_name is not used in this layout.
		if (!TextUtils.isEmpty(model.out_time)) {
			name = name + "\n生产日期：" + model.out_time;
		} else if (!TextUtils.isEmpty(model.product_date)) {
			name = name + "\n生产日期：" + model.product_date;
		}
		tv_item_signature_name.setText(name);
		// The gift and exchange names go through Html.fromHtml, so they carry a colored tag before
		// the name. They use <br> for the date line because HTML collapses a plain newline like
		// other whitespace.
		String gift_name = "<font color='#fe531f'>【赠】</font>";
		if (!TextUtils.isEmpty(model.name)) {
			gift_name = gift_name + model.name;
		}
		
		// The gift name takes its date from gift_out_time, or else from gift_product_date,
		// independently of the goods date fields.
		if (!TextUtils.isEmpty(model.gift_out_time)) {
			gift_name = gift_name + "<br>生产日期："+model.gift_out_time;
		} else if (!TextUtils.isEmpty(model.gift_product_date)) {
			gift_name = gift_name + "<br>生产日期："+model.gift_product_date ;
		}
		tv_item_signature_gift_name.setText(Html.fromHtml(gift_name));
		
		String	change_name = "<font color='#23B44F'>【换】</font>";
		if (!TextUtils.isEmpty(model.name)) {
			change_name = change_name + model.name;
		}
		// The exchange name gets no date line at all.
		tv_item_signature_change_name.setText(Html.fromHtml(change_name));
		
		
		// num_1 sums every parsed num, not only the positive ones, and later decides whether
		// goods_view is shown. With nums "2" and "0" it ends at 2.
		float num_1 = 0;
		for (int i = 0; i < models.size(); i++) {
			WareModelListModel itemmodel = models.get(i);
			if (TextUtils.isEmpty(itemmodel.price)) {
				itemmodel.price = "0.00";
			}
			if (TextUtils.isEmpty(itemmodel.num)) {
				itemmodel.num = "0";
			}
			if (TextUtils.isEmpty(itemmodel.spec_name)) {
				itemmodel.spec_name = "";
			}
			float num = Float.parseFloat(itemmodel.num);
			boolean hasNum = (num > 0) ? true : false;
			num_1 += Float.valueOf(itemmodel.num);
			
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

				if (TextUtils.isEmpty(price_sum)) {
					price_sum = StringUtils
							.getReplacPointWithZeroValue(StringUtils
									.formatDouble(Float.valueOf(itemmodel.num)
											* Float.valueOf(itemmodel.price)));
				} else {
					price_sum += ("\n" + StringUtils
							.getReplacPointWithZeroValue(StringUtils
									.formatDouble(Float.valueOf(itemmodel.num)
											* Float.valueOf(itemmodel.price))));
				}

				
				// Unlike the other adapters, the remark is updated only for entries with a
				// positive quantity, so the last such entry decides what it shows. If no entry
				// qualifies, the remark view keeps whatever state it had.
				if (StringUtils.isEmpty(itemmodel.remark)) {
					tvRemark.setVisibility(View.GONE);
				} else {
					tvRemark.setVisibility(View.VISIBLE);
					TextColorUtil.showTextColor(tvRemark, "备注：" + itemmodel.remark,
							0, 3, mContext.getResources()
									.getColor(R.color.color_979797));
				}
			}
		}
		// The goods columns collapse with GONE when no entry had a positive quantity.
		if (!TextUtils.isEmpty(number)) {
			tv_item_signature_product_name_num_1.setVisibility(View.VISIBLE);
			tv_item_signature_product_name_num_1.setText(number);
		}else{
			tv_item_signature_product_name_num_1.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(price)) {
			tv_item_signature_product_name_cprice_1.setVisibility(View.VISIBLE);
			tv_item_signature_product_name_cprice_1.setText(price);
		}else{
			tv_item_signature_product_name_cprice_1.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(price_sum)) {
			tv_item_signature_product_name_pricesum_1
					.setVisibility(View.VISIBLE);
			tv_item_signature_product_name_pricesum_1.setText(price_sum);
		}else{
			tv_item_signature_product_name_pricesum_1
			.setVisibility(View.GONE);
		}

		// In the second pass, the _1 strings and num_2 collect gifts, and the change_ strings and
		// num_3 collect exchanges. Both are fed from the same entries.
		String number_1 = "";
		String price_1 = "";
		String price_sum_1 = "";
		float num_2 = 0;
		String change_number = "";
		String change_price = "";
		String change_price_sum = "";
		float num_3 = 0;
		for (int i = 0; i < models.size(); i++) {
			WareModelListModel itemmodel = models.get(i);
			if (TextUtils.isEmpty(itemmodel.price)) {
				itemmodel.price = "0.00";
			}
			// Defaults are again written into the shared entries, here for gift_num and
			// change_num, so Float.parseFloat below never sees empty text.
			if (TextUtils.isEmpty(itemmodel.gift_num)) {
				itemmodel.gift_num = "0";
			}
			if (TextUtils.isEmpty(itemmodel.change_num)) {
				itemmodel.change_num = "0";
			}
			if (TextUtils.isEmpty(itemmodel.spec_name)) {
				itemmodel.spec_name = "";
			}

			// hasGift and hasChange are true for a positive gift_num and change_num
			// respectively. One row can add lines to both sections.
			boolean hasGift = (Float.parseFloat(itemmodel.gift_num) > 0) ? true
					: false;
			boolean hasChange = (Float.parseFloat(itemmodel.change_num) > 0) ? true
					: false;
			// num_2 and num_3 sum every value, as num_1 does, and drive gift_view and change_view
			// at the end.
			num_2 += Float.valueOf(itemmodel.gift_num);
			num_3 += Float.valueOf(itemmodel.change_num);
			if (hasGift) {
				if (TextUtils.isEmpty(number_1)) {
					number_1 = itemmodel.gift_num + itemmodel.spec_name;
				} else {
					number_1 += ("\n" + itemmodel.gift_num + itemmodel.spec_name);
				}
				// gifts are free: one "0" line per gift row
				if (TextUtils.isEmpty(price_1)) {
					price_1 = "0";
				} else {
					price_1 += ("\n" + "0");
				}
				// price_sum_1 grows in step with price_1 and number_1, one line per gift entry, so
				// the three gift columns stay aligned. Example: gift_num "2" and "1" with spec
				// "bag" give "2bag\n1bag", "0\n0" and "0\n0".
				if(TextUtils.isEmpty(price_sum_1)){
					price_sum_1 = "0";
				}else{
					price_sum_1 += ("\n" + "0");
				}
				
				// As with goods, the gift remark reflects the last gift entry, and the change
				// remark below reflects the last exchange entry.
				if (StringUtils.isEmpty(itemmodel.giftRemark)) {
					tv_item_signature_gift_remark.setVisibility(View.GONE);
				} else {
					tv_item_signature_gift_remark.setVisibility(View.VISIBLE);
					TextColorUtil.showTextColor(tv_item_signature_gift_remark, "备注：" + itemmodel.giftRemark,
							0, 3, mContext.getResources()
									.getColor(R.color.color_979797));
				}
			}
			if (hasChange) {
				if (TextUtils.isEmpty(change_number)) {
					change_number = itemmodel.change_num + itemmodel.spec_name;
				} else {
					change_number += ("\n" + itemmodel.change_num + itemmodel.spec_name);
				}
				// Exchange lines mirror the gift lines: the quantity comes from change_num with
				// the unit, and both price and total are 0.
				if (TextUtils.isEmpty(change_price)) {
					change_price = "0";
				} else {
					change_price += ("\n" + "0");
				}

				if(TextUtils.isEmpty(change_price_sum)){
					change_price_sum = "0";
				}else{
					change_price_sum += ("\n" + "0");
				}
				
				if (StringUtils.isEmpty(itemmodel.ChangeRemark)) {
					tv_item_signature_change_remark.setVisibility(View.GONE);
				} else {
					tv_item_signature_change_remark.setVisibility(View.VISIBLE);
					TextColorUtil.showTextColor(tv_item_signature_change_remark, "备注：" + itemmodel.ChangeRemark,
							0, 3, mContext.getResources()
									.getColor(R.color.color_979797));
				}
				
			}
			

		}
		if (!TextUtils.isEmpty(number_1)) {
			tv_item_signature_gift_num.setVisibility(View.VISIBLE);
			tv_item_signature_gift_num.setText(number_1);
		}else{
			tv_item_signature_gift_num.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(price_1)) {
			tv_item_signature_gift_cprice.setVisibility(View.VISIBLE);
			tv_item_signature_gift_cprice.setText(price_1);
		}else{
			tv_item_signature_gift_cprice.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(price_sum_1)) {
			tv_item_signature_gift_pricesum.setVisibility(View.VISIBLE);
			tv_item_signature_gift_pricesum.setText(price_sum_1);
		}else{
			tv_item_signature_gift_pricesum.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(change_number)) {
			tv_item_signature_change_num.setVisibility(View.VISIBLE);
			tv_item_signature_change_num.setText(change_number);
		}else{
			tv_item_signature_change_num.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(change_price)) {
			tv_item_signature_change_cprice.setVisibility(View.VISIBLE);
			tv_item_signature_change_cprice.setText(change_price);
		}else{
			tv_item_signature_change_cprice.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(change_price_sum)) {
			tv_item_signature_change_pricesum.setVisibility(View.VISIBLE);
			tv_item_signature_change_pricesum.setText(change_price_sum);
		}else{
			tv_item_signature_change_pricesum.setVisibility(View.GONE);
		}
		
		// Sections are shown according to their summed quantities rather than according to whether
		// their columns have text.
		if (num_1 > 0) {
			goods_view.setVisibility(View.VISIBLE);
		} else {
			goods_view.setVisibility(View.GONE);
		}
		if (num_2 > 0) {
			gift_view.setVisibility(View.VISIBLE);
		} else {
			gift_view.setVisibility(View.GONE);
		}
		if (num_3 > 0) {
			change_view.setVisibility(View.VISIBLE);
		} else {
			change_view.setVisibility(View.GONE);
		}

		// The divider appears only when both goods and gifts are present, and the exchange section
		// never affects it. Example: num_1 3, num_2 0 and num_3 1 hide the line.
		if (num_1 > 0 && num_2 > 0) {
			line.setVisibility(View.VISIBLE);
		} else {
			line.setVisibility(View.GONE);
		}
		return view;
	}
}
