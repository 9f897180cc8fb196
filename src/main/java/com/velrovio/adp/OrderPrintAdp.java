/*
 * Binds each WareModel of an order to one row of the item_order_print layout. The row title is the
 * 1-based position, the name and the pack name. The ware's price_list entries are folded into four
 * newline-joined columns: barcode, quantity with unit, unit money and line total. Only entries
 * whose num parses above zero add lines to these columns. The remark and production-date views are
 * set on every pass of the loop, so the last entry decides them. Two flags set in the constructor
 * decide whether the barcode and production-date views are filled at all.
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

public class OrderPrintAdp extends BaseListAdapter<WareModel> {

	
	/**
	 * Set only in the constructor and read on every bind, so what a row prints is fixed for the
	 * life of the adapter.
	 */
	private boolean isShowCode = true;
	private boolean isShowProduce = true;
	
	public OrderPrintAdp(Context context, List<WareModel> list , boolean isShowCode , boolean isShowProduce ) {
		super(context, list);
		this.isShowCode = isShowCode;
		this.isShowProduce = isShowProduce;
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A view that is passed in is reused as it is, so any view that a branch below leaves
			// untouched keeps its state from the row bound into it before.
			convertView = mInflater.inflate(R.layout.item_order_print, null);
		}

		TextView tv_name = ViewHolder.get(convertView,R.id.tv_item_signature_name);
		TextView tv_code = ViewHolder.get(convertView,R.id.tv_item_barcdoe_1);
		TextView tv_num = ViewHolder.get(convertView,R.id.tv_item_signature_num_1);
		TextView tv_price = ViewHolder.get(convertView,R.id.tv_item_signature_price_1);
		TextView tv_price_sum = ViewHolder.get(convertView,R.id.tv_item_signature_pricesum_1);
		TextView tv_item_signature_remark = ViewHolder.get(convertView, R.id.tv_item_signature_remark);
		TextView tv_produce = ViewHolder.get(convertView,R.id.tv_item_signature_produce);
		
		WareModel wareModel = list.get(position);
		List<WareModelListModel> priceModelList = wareModel.price_list;
		
		// Example: position 0, name "Tea" and pack_name "500g" give "1.Tea 500g".
		tv_name.setText((position + 1) + "." + wareModel.name + " " + wareModel.pack_name);

		String code = "";
		String priceStr = "";
		String count = "";
		String pricesum = "";
		
		for (int i = 0; i < priceModelList.size(); i++) {
			WareModelListModel modelL = priceModelList.get(i);

			// An empty or null num becomes "0" and is written back into the shared model.
			// Float.parseFloat below then succeeds, and the entry is skipped as zero.
			if (TextUtils.isEmpty(modelL.num)) {
				modelL.num = "0";
			}
			if (TextUtils.isEmpty(modelL.spec_name)) {
				modelL.spec_name = "";
			}
			
			// The 0 and 3 passed to showTextColor bound the three-character prefix at the start of
			// the shown string.
			if(StringUtils.isEmpty(modelL.remark)){
				tv_item_signature_remark.setVisibility(View.GONE);
			}else{
				tv_item_signature_remark.setVisibility(View.VISIBLE);
				TextColorUtil.showTextColor(tv_item_signature_remark,
						"备注：" + modelL.remark,
						0,
						3,
					mContext.getResources().getColor(R.color.color_979797));  
			}
			
			if(isShowProduce){
				if(StringUtils.isEmpty(modelL.out_time)){
					tv_produce.setVisibility(View.GONE);
				}else{
					String content = "生产日期：" + modelL.out_time;
					tv_produce.setVisibility(View.VISIBLE);
					tv_produce.setText(content);
				}
			}else{
				tv_produce.setVisibility(View.GONE);
			}
			// Entries with num 0 or below add nothing to the four columns. Example: nums "2", "0",
			// "5" with units "box", "", "pc" give the count "2box\n5pc".
			boolean hasNum = (Float.parseFloat(modelL.num)) > 0 ? true : false;
			if (hasNum) {
				// Empty barcodes add no line, so the barcode column can have fewer lines than the
				// quantity column.
				if (TextUtils.isEmpty(code)) {
					if (!TextUtils.isEmpty(modelL.barcode)) {
						code =  modelL.barcode;
					}
				} else {
					if (!TextUtils.isEmpty(modelL.barcode)) {
						code +=  "\n" + modelL.barcode;
					}
				}
				if (TextUtils.isEmpty(count)) {
					count = modelL.num + modelL.spec_name;
				} else {
					count = count + "\n" + modelL.num + modelL.spec_name;
				}
				if (TextUtils.isEmpty(priceStr)) {
					priceStr =  StringUtils.getReplacPointWithZeroValue(String
							.valueOf(modelL.money));
				} else {
					priceStr = priceStr+ "\n" + StringUtils.getReplacPointWithZeroValue(String
							.valueOf(modelL.money));
				}

				// The line total is num times money. Example: num "3" and money 2.5 give 7.5
				// before formatDouble and getReplacPointWithZeroValue shape the text.
				if (TextUtils.isEmpty(pricesum)) {
					pricesum = StringUtils.getReplacPointWithZeroValue(StringUtils
							.formatDouble(Float.valueOf(modelL.num)
									* modelL.money));
				} else {
					pricesum += "\n" + StringUtils.getReplacPointWithZeroValue((StringUtils
							.formatDouble(Float.valueOf(modelL.num)
									* modelL.money)));
				}
			}
		}

		// When no entry was counted, the texts are cleared but their visibility is left as it was.
		if (!TextUtils.isEmpty(count)) {
			tv_num.setVisibility(View.VISIBLE);
			tv_num.setText(count);
		} else {
			tv_num.setText("");
		}

		if (!TextUtils.isEmpty(priceStr)) {
			tv_price.setVisibility(View.VISIBLE);
			tv_price.setText(priceStr);
		} else {
			tv_price.setText("");
		}
		if (!TextUtils.isEmpty(pricesum)) {
			tv_price_sum.setVisibility(View.VISIBLE);
			tv_price_sum.setText(pricesum);
		} else {
			tv_price_sum.setText("");
		}
		// With isShowCode false, the barcode view is neither filled nor hidden here.
		if(isShowCode){
			if(!TextUtils.isEmpty(code)){
				tv_code.setVisibility(View.VISIBLE);
				tv_code.setText(code);
			}else{
				tv_code.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

}
