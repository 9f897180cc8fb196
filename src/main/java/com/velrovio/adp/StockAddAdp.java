/*
 * Binds each WareModel in the stock-add list to a row of R.layout.item_stock_add. A row shows the
 * name, the package, the base and large-pack prices and quantities, and the summed money. When a
 * production date is present it also shows that date, and with a shelf life a remaining-days
 * countdown. The remove and update buttons change nothing themselves: both report to the
 * IonItemEventClickListener given to setItemEventClickListener, and removal first needs confirming
 * in a dialog. Rows are recycled, so most views are set in both directions, shown and hidden,
 * filled and cleared.
 */
package com.velrovio.adp;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.WareModel;
import com.velrovio.util.FuckDataUtil;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ViewHolder;
import com.velrovio.view.dialog.AlertDialogHelp;

import java.util.List;

public class StockAddAdp extends BaseListAdapter<WareModel> {

	private String type;
	
	public StockAddAdp(Context context, List<WareModel> list, String type) {
		super(context, list);
		this.type = type;
	}

	@Override
	public View bindView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_stock_add, null);
		}
		TextView tv_item_stock_name = (TextView) ViewHolder.get(convertView, R.id.tv_item_stock_add_name);
		TextView tv_item_stock_pack_name = (TextView) ViewHolder.get(convertView, R.id.tv_item_stock_pack_name);
		TextView tv_item_stock_shelf_day = (TextView) ViewHolder.get(convertView, R.id.tv_item_stock_shelf_day);
        TextView tv_item_stock_shelf_money = (TextView) ViewHolder.get(convertView, R.id.tv_item_stock_shelf_money);
		TextView tv_item_stock_day = (TextView) ViewHolder.get(convertView, R.id.tv_item_stock_day);
		TextView tv_item_stock_pack_unit = (TextView) ViewHolder.get(convertView, R.id.tv_item_stock_pack_unit);
		TextView tv_baozhiqi_lable = (TextView) ViewHolder.get(convertView, R.id.tv_baozhiqi_lable);
		TextView tv_item_stock_one = (TextView) ViewHolder.get(convertView, R.id.tv_item_stock_one);
		TextView tv_item_stock_two = (TextView) ViewHolder.get(convertView, R.id.tv_item_stock_two);
		LinearLayout ll_item_stock_day = (LinearLayout) ViewHolder.get(convertView, R.id.ll_item_stock_day);
		
		// wm and position are final, so the click listeners created below capture this bind's
		// item; they are replaced on every bind, so a recycled row always reports the item it
		// currently shows.
		final WareModel wm = list.get(position);
		tv_item_stock_name.setText(wm.name);
		tv_item_stock_pack_name.setText(wm.pack_name);
		
		convertView.findViewById(R.id.tv_item_stock_add_remove).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				// The listener is only called after the dialog's confirm button, and removal
				// always passes a quantity of 0 with the position.
				AlertDialogHelp.getConfirmDialog(mContext, "确定删除该商品？", new android.content.DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						if(itemEventClickListener != null){
							itemEventClickListener.onRemove(position,0);
						}
					}
					
				}).show();
			}
			
		});
		convertView.findViewById(R.id.iv_update).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				if(itemEventClickListener != null){
					// The row's own WareModel object is handed over, so changes the listener makes
					// to it show on the next bind.
					itemEventClickListener.onUpdate(position, wm);
				}
			}
			
		});
		
		TextView tv_base_price = (TextView) convertView.findViewById(R.id.tv_base_price);
		TextView tv_base_num = (TextView) convertView.findViewById(R.id.tv_base_num);
		LinearLayout layot_pack = (LinearLayout) convertView.findViewById(R.id.layot_pack);
		TextView tv_pack_price = (TextView) convertView.findViewById(R.id.tv_pack_price);
		TextView tv_pack_num = (TextView) convertView.findViewById(R.id.tv_pack_num);
		// total sums getTotal() over every price entry; the "0" defaults below affect only the
		// displayed texts, not this sum.
		float total = 0;
		if (wm.price_list != null && wm.price_list.size() != 0) {
			// The pack row starts hidden, and the loop below shows it when an entry is a large
			// pack. So it stays hidden when there is no large pack entry.
			layot_pack.setVisibility(View.GONE);
			for (int i = 0; i < wm.price_list.size(); i++) {
				String price = wm.price_list.get(i).price;
				String spec_name = wm.price_list.get(i).spec_name;
				String num = wm.price_list.get(i).num;
				total = total + wm.price_list.get(i).getTotal();
				// Empty price or num become "0" so Float.parseFloat gets a number, e.g. an entry
				// with no num shows the formatted zero followed by spec_name.
				if (TextUtils.isEmpty(price)) {
					price = "0";
				}
				if (TextUtils.isEmpty(num)) {
					num = "0";
				}
				if (TextUtils.isEmpty(spec_name)) {
					spec_name = "";
				}
				// An is_large_pack of 1 fills the pack row and any other value fills the base row,
				// so with two base entries the later one's texts are the ones left showing.
				if (wm.price_list.get(i).is_large_pack == 1) {
					layot_pack.setVisibility(View.VISIBLE);
					tv_pack_price.setText(StringUtils.formatDouble(Float.parseFloat(price)) + "元/" + spec_name);
					tv_pack_num.setText(StringUtils.getReplacPointWithZeroValue(StringUtils.formatDouble(Float
							.parseFloat(num)))
							+ spec_name);
				} else {
					tv_base_price.setText(StringUtils.formatDouble(Float.parseFloat(price)) + "元/" + spec_name);
					tv_base_num.setText(StringUtils.getReplacPointWithZeroValue(StringUtils
							.formatDouble(Float.parseFloat(num))) + spec_name);
				}
			}
			//总价
			tv_item_stock_shelf_money.setText("￥" + StringUtils.formatDouble(StringUtils.acountAmount(total)));
		} else {
			// With no price entries the money text is cleared, but the base price and base
			// quantity texts keep whatever the recycled row last held.
			layot_pack.setVisibility(View.GONE);
			tv_item_stock_shelf_money.setText("");
		}
		// The shelf life is the value followed by its unit, e.g. shelf_day "12" and shelf_unit "天"
		// give "12天"; the label is hidden and the text cleared when there is none.
		if(!StringUtils.isEmpty(wm.shelf_day)){
			tv_baozhiqi_lable.setVisibility(View.VISIBLE);
			tv_item_stock_pack_unit.setText(wm.shelf_day+""+wm.shelf_unit);
		}else{
			tv_baozhiqi_lable.setVisibility(View.GONE);
			tv_item_stock_pack_unit.setText("");
		}
		
		// No countdown is possible without a production date, so the day views are hidden,
		// "未选择生产日期" (no production date selected) is shown and the method returns early.
		if(StringUtils.isEmpty(wm.product_date)){
			tv_item_stock_one.setVisibility(View.GONE);
 			tv_item_stock_two.setVisibility(View.GONE);
 			tv_item_stock_day.setVisibility(View.GONE);
 			tv_item_stock_shelf_day.setText("未选择生产日期");
 			return convertView;
		}
		// Keeps only the first 10 characters, dropping any time part; the trimmed value is written
		// back into the model, so later binds and the listener see the short form.
		if(wm.product_date.length() > 10){
			wm.product_date = wm.product_date.substring(0, 10);
		}
		System.out.println(wm.product_date);
		tv_item_stock_shelf_day.setText(wm.product_date);
		
		
		// The countdown also needs a shelf life; the computed day count is turned into visible
		// text just below.
		if(!StringUtils.isEmpty(wm.shelf_day)){
 			long day = FuckDataUtil.calcExpirationDate(wm.product_date, wm.shelf_day,wm.shelf_unit);
 			ll_item_stock_day.setVisibility(View.VISIBLE);
			tv_item_stock_day.setVisibility(View.VISIBLE);
 			// A count above 1 is shown less one, e.g. 5 displays "4" between the two label views;
 			// 1 or less hides the labels and shows "该商品已过期" (item expired).
 			if(day > 1){
 				tv_item_stock_one.setVisibility(View.VISIBLE);
 				tv_item_stock_two.setVisibility(View.VISIBLE);
 				tv_item_stock_day.setText(""+(day-1));
 			}else{
 				tv_item_stock_one.setVisibility(View.GONE);
 				tv_item_stock_two.setVisibility(View.GONE);
 				tv_item_stock_day.setText("该商品已过期");
 			}
 		}else{
 			// INVISIBLE rather than GONE keeps the countdown's space, so rows with and without a
 			// shelf life keep the same layout.
 			ll_item_stock_day.setVisibility(View.INVISIBLE);
 		}

		return convertView;
	}
	
	/**
	 * Stays null until set, and every click handler checks for null, so clicks are ignored without
	 * a listener.
	 */
	public IonItemEventClickListener itemEventClickListener;
	
	public void setItemEventClickListener(IonItemEventClickListener itemEventClickListener) {
		this.itemEventClickListener = itemEventClickListener;
	}

	/**
	 * onUpdate gets the row's item for editing; onRemove gets the position only after the confirm
	 * dialog.
	 */
	public interface IonItemEventClickListener{
		public void onUpdate(int position,WareModel wm);
		public void onRemove(int position,float qty);
	}
	
	
}
