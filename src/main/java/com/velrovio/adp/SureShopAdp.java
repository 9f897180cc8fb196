/*
 * Binds each WareModel on the order confirmation list to a row of R.layout.item_sure_shop. A row
 * shows the name, package, gift and change markers, remark, out time, the base and large-pack
 * prices and quantities, and the summed price. Gift items read the gift fields for remark,
 * quantity and out time; change items read the change fields for remark and quantity; other items
 * read the plain fields. The update and delete buttons report to the IonItemEventClickListener
 * given to setItemEventClickListener, which carries out the actual change.
 */
package com.velrovio.adp;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.WareModel;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ViewHolder;

import java.util.List;

public class SureShopAdp extends BaseListAdapter<WareModel> {

	public SureShopAdp(Context context, List<WareModel> list) {
		super(context, list);
	}

	@Override
	public View bindView(final int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.item_sure_shop, null);
		}
		
		TextView tv_bussiness_remark = (TextView) convertView.findViewById(R.id.tv_bussiness_remark);
		TextView tv_bussiness_out_time = (TextView) convertView.findViewById(R.id.tv_bussiness_out_time);
		LinearLayout ll_remark = (LinearLayout) ViewHolder.get(convertView, R.id.ll_remark);
		LinearLayout ll_out_time = (LinearLayout) ViewHolder.get(convertView, R.id.ll_out_time);
		
		TextView tv_bussiness_name = (TextView) convertView.findViewById(R.id.tv_bussiness_name);
		ImageView iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
		TextView tv_bussiness_size = (TextView) convertView.findViewById(R.id.tv_bussiness_size);
		TextView tv_bussiness_price = (TextView) convertView.findViewById(R.id.tv_bussiness_price);
		ImageView iv_gift = (ImageView) convertView.findViewById(R.id.iv_gift);
		TextView tv_change = (TextView) convertView.findViewById(R.id.tv_change);
		
		TextView tv_base_price = (TextView) convertView.findViewById(R.id.tv_base_price);
		TextView tv_base_num = (TextView) convertView.findViewById(R.id.tv_base_num);
		LinearLayout layot_pack = (LinearLayout) convertView.findViewById(R.id.layot_pack);
		LinearLayout layout_base = (LinearLayout) convertView.findViewById(R.id.layout_base);
		TextView tv_pack_price = (TextView) convertView.findViewById(R.id.tv_pack_price);
		TextView tv_pack_num = (TextView) convertView.findViewById(R.id.tv_pack_num);
		
		// wm and position are final, so each listener set below reports this bind's item; the
		// listeners are replaced on every bind, so a recycled row reports its current item.
		final WareModel wm = list.get(position);
		
		// Both markers are set in both directions so a recycled row never keeps a marker from an
		// earlier item.
		if(wm.is_gift){
			iv_gift.setVisibility(View.VISIBLE);
		}else{
			iv_gift.setVisibility(View.GONE);
		}
		if(wm.is_change){
			tv_change.setVisibility(View.VISIBLE);
		}else{
			tv_change.setVisibility(View.GONE);
		}
		
		
		convertView.findViewById(R.id.iv_update).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				if(itemEventClickListener != null){
					itemEventClickListener.onUpdate(position, wm);
				}
			}
			
		});
		
		iv_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(itemEventClickListener != null){
					itemEventClickListener.onDelete(position, wm);
				}
			}
		});
		
		String name = wm.name;
		if (!TextUtils.isEmpty(name)) {
			tv_bussiness_name.setText(name);
		} else {
			tv_bussiness_name.setText("");
		}
		
		String pack_name = wm.pack_name;
		if (!TextUtils.isEmpty(pack_name)) {
			tv_bussiness_size.setText(pack_name);
		} else {
			tv_bussiness_size.setText("");
		}
		float total = 0;
		if (wm.price_list != null && wm.price_list.size() != 0) {
			// The pack row starts hidden; the loop shows it for a large-pack entry. A single entry
			// hides the row of the other kind, base or pack.
			layot_pack.setVisibility(View.GONE);
			if (wm.price_list.size() == 1) {
				if(wm.price_list.get(0).is_large_pack == 1){
					layout_base.setVisibility(View.GONE);
				}else{
					layot_pack.setVisibility(View.GONE);
				}
			}
			// Remark, quantity and row visibility are rewritten for each entry, so with several
			// entries the last one decides whether the remark row is shown.
			for (int i = 0; i < wm.price_list.size(); i++) {
				String remark = "";
				// is_gift is checked before is_change, so an item with both flags uses the gift
				// remark and gift quantity.
				if(wm.is_gift){
					remark = wm.price_list.get(i).giftRemark;
				}else{
					if(wm.is_change){
						remark = wm.price_list.get(i).ChangeRemark;
					}else{
						remark = wm.price_list.get(i).remark;
					}
				}
				if (!TextUtils.isEmpty(remark)) {
					tv_bussiness_remark.setText(remark);
					ll_remark.setVisibility(View.VISIBLE);
				}else{
					ll_remark.setVisibility(View.GONE);
				}
				String spec_name = wm.price_list.get(i).spec_name;
				String price = wm.price_list.get(i).price;
				String num = "";
				if(wm.is_gift){
					num = wm.price_list.get(i).gift_num;
				}else{
					if(wm.is_change){
						num = wm.price_list.get(i).change_num;
					}else{
						num = wm.price_list.get(i).num;
					}
				}
				// The total sums getTotal() over every entry whichever quantity field is
				// displayed, so gift and change quantities do not alter it.
				total = total + wm.price_list.get(i).getTotal();
				// Empty price or quantity become "0" so Float.parseFloat gets a number; an empty
				// quantity therefore also hides its row below.
				if (TextUtils.isEmpty(price)) {
					price = "0";
				}
				if (TextUtils.isEmpty(num)) {
					num = "0";
				}
				if (TextUtils.isEmpty(spec_name)) {
					spec_name = "";
				}
				if (wm.price_list.get(i).is_large_pack == 1) {
					layot_pack.setVisibility(View.VISIBLE);
					tv_pack_price.setText(StringUtils.formatDouble(Float.parseFloat(price)) + "元/" + spec_name);
					tv_pack_num.setText(StringUtils.getReplacPointWithZeroValue(StringUtils.formatDouble(Float
							.parseFloat(num))) + spec_name);
					// Only the exact text "0" hides the row; e.g. "0" or an empty quantity hides
					// it, while "0.0" leaves it shown.
					if("0".equals(num)){
						layot_pack.setVisibility(View.GONE);
					}else{
						layot_pack.setVisibility(View.VISIBLE);
					}
				} else {
					tv_base_price.setText(StringUtils.formatDouble(Float.parseFloat(price)) + "元/" + spec_name);
					tv_base_num.setText(StringUtils.getReplacPointWithZeroValue(StringUtils
							.formatDouble(Float.parseFloat(num))) + spec_name);
					if("0".equals(num)){
						layout_base.setVisibility(View.GONE);
					}else{
						layout_base.setVisibility(View.VISIBLE);
					}
				}
			}
			// The out time is read once per item, the gift out time for gifts and out_time
			// otherwise, and its row hides when it is empty.
			String out_time = "";
			if(wm.is_gift){
				out_time = wm.gift_out_time;
			}else{
				out_time = wm.out_time;
			}
			if (!TextUtils.isEmpty(out_time)) {
				tv_bussiness_out_time.setText(out_time);
				ll_out_time.setVisibility(View.VISIBLE);
			}else{
				ll_out_time.setVisibility(View.GONE);
			}
			// formatFloatNumber formats the summed total after the "￥" sign.
			tv_bussiness_price.setText("￥"+StringUtils.formatFloatNumber(total));
		} else {
			// Without price entries the pack row is hidden and the price texts are cleared.
			layot_pack.setVisibility(View.GONE);
			tv_bussiness_price.setText("");
			tv_base_price.setText("");
			tv_base_num.setText("");
		}
		
		
		
		return convertView;
	}

	/**
	 * Stays null until set, and both click handlers check for null, so clicks are ignored without
	 * a listener.
	 */
	public IonItemEventClickListener itemEventClickListener;
	
	public void setItemEventClickListener(IonItemEventClickListener itemEventClickListener) {
		this.itemEventClickListener = itemEventClickListener;
	}

	/**
	 * onUpdate and onDelete both get the row position and the row's own WareModel; deleting asks
	 * for no confirmation here.
	 */
	public interface IonItemEventClickListener{
		public void onUpdate(int position,WareModel wm);
		public void onDelete(int position,WareModel wm);
	}
	
}
