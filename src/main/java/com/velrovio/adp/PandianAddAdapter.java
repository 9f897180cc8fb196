/*
 * Renders each stocktake entry as a vertical container holding one card per goods line in that
 * entry's group_edit_list. Each card shows the book quantity, the counted quantity and their
 * difference, and the lot and date rows when batch and expiry tracking is on. The remove and edit
 * icons report back through IPandianAddAdapterClickListener. Removal goes through a confirmation
 * dialog first, and edits receive a detached copy of the line. Cards are rebuilt from scratch on
 * every bind, so no child state carries over between positions.
 */
package com.velrovio.adp;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.CustomerGoodsEditModel;
import com.velrovio.model.WareModel;
import com.velrovio.util.FuckCommonUtils;
import com.velrovio.util.FuckFormatUtil;
import com.velrovio.view.dialog.AlertDialogHelp;

import java.util.List;

/**
 * 商品盘点-盘点
 */
public class PandianAddAdapter extends BaseListAdapter<WareModel> {
	/**
	 * Checked for null at click time rather than at bind time, so a listener set after the rows
	 * are drawn still receives clicks.
	 */
	public IPandianAddAdapterClickListener pandianAddAdapterClickListener;
	
	public PandianAddAdapter(Context context, List<WareModel> list) {
		super(context, list);
	}
	
	@Override
	public View bindView(final int position, View convertView, ViewGroup parent) {
		// The row layout's root is used as a LinearLayout below, so the inflated layout must have
		// a LinearLayout as its root.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_commodity_hourse_item, null);
		}
		LinearLayout lv_choose = (LinearLayout) convertView;
		// Recycled containers still hold the cards of whatever position they showed before, so
		// they are emptied before this entry's cards are added.
		lv_choose.removeAllViews();
		for (int gPos = 0; gPos < list.get(position).group_edit_list.size(); gPos++) {
			final CustomerGoodsEditModel d = list.get(position).group_edit_list.get(gPos);
			final int finalGroupIndexPosition = gPos;

			// Every card is a new inflation, which is why the debug label and other views only
			// need setting in the cases that change them from the layout's defaults.
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_commodity_hourse_add_pandian, lv_choose, false);
			TextView debugText = (TextView) v.findViewById(R.id.debugText);
			// In debug builds, shows the outer position and card index, which are the same pair
			// the update callback receives.
			if(FuckCommonUtils.isDebug()){
				debugText.setVisibility(View.VISIBLE);
				debugText.setText("pos="+position+",gPos="+gPos);
			}
			TextView tv_product_name = (TextView) v.findViewById(R.id.tv_product_name);
			TextView tv_ware_count_viewer = (TextView) v.findViewById(R.id.tv_ware_count_viewer);
			TextView tv_ware_count_pandian = (TextView) v.findViewById(R.id.tv_ware_count_pandian);
			TextView tv_ware_count_diff = (TextView) v.findViewById(R.id.tv_ware_count_diff);
			TextView tv_lot_number = (TextView) v.findViewById(R.id.tv_lot_number);
			View lot_layout = v.findViewById(R.id.lot_layout);


			TextView tv_product_start_time = (TextView) v.findViewById(R.id.tv_product_start_time);
			View tv_product_time_layout = v.findViewById(R.id.tv_product_time_layout);
			TextView tv_product_end_time = (TextView) v.findViewById(R.id.tv_product_end_time);
			View tv_out_time_layout = v.findViewById(R.id.tv_out_time_layout);
			try {
				tv_product_name.setText(d.name);
				// With lot tracking on ("1"), the book figure comes from the selected lot bean.
				// The difference is counted minus book; for example, a counted quantity of "12"
				// against a lot inventory of "10" shows 2 formatted plus the line's unit.
				if("1".equals(d.lot)){
					//启用批号效期管理
					tv_ware_count_viewer.setText(d.sb_goods_lot_select_bean.getSafety_inventory_count()+d.unit);
					tv_ware_count_pandian.setText(d.ware_count+d.unit);
					tv_ware_count_diff.setText(
							FuckFormatUtil.bigPriceDoubleFormat(FuckFormatUtil.str2Float(d.ware_count)-FuckFormatUtil.str2Float(d.sb_goods_lot_select_bean.getSafety_inventory_count()))
									+d.unit
					);
				}else{
					// Without lot tracking, the book quantity and its unit come from the nested
					// goods model instead of the line's own unit.
					tv_ware_count_viewer.setText(d.respGoodsEditModel.ic_count+d.respGoodsEditModel.unit);
					tv_ware_count_pandian.setText(d.ware_count+d.unit);
					tv_ware_count_diff.setText(
							FuckFormatUtil.bigPriceDoubleFormat(FuckFormatUtil.str2Float(d.ware_count)-FuckFormatUtil.str2Float(d.respGoodsEditModel.ic_count))
									+d.respGoodsEditModel.unit
					);
				}

				tv_lot_number.setText(d.lot_name);
				tv_product_start_time.setText(d.start_time);
				tv_product_end_time.setText(d.end_time);
			}catch (Exception e){
				e.printStackTrace();
			}
			// The lot, production-date and expiry rows show only for lot-tracked lines.
			if("1".equals(d.lot)){
				lot_layout.setVisibility(View.VISIBLE);
				tv_product_time_layout.setVisibility(View.VISIBLE);
				tv_out_time_layout.setVisibility(View.VISIBLE);
			}else{
				lot_layout.setVisibility(View.GONE);
				tv_product_time_layout.setVisibility(View.GONE);
				tv_out_time_layout.setVisibility(View.GONE);
			}

			// Even for a lot-tracked line, the production-date row is hidden when both dates are
			// empty.
			if (StringUtils.isEmpty(d.start_time) && StringUtils.isEmpty(d.end_time)){
				tv_product_time_layout.setVisibility(View.GONE);
			}

			v.findViewById(R.id.iv_product_remove).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is called only after the user confirms. It gets the outer
					// position and the line model, but not the card index.
					AlertDialogHelp.getConfirmDialog(mContext, "确定删除该商品？", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if(pandianAddAdapterClickListener != null)
								pandianAddAdapterClickListener.onRemove(position,d);
						}
					}).show();
				}
			});
			v.findViewById(R.id.iv_update).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(pandianAddAdapterClickListener != null){
						// A JSON round trip produces a separate copy, so edits made by the
						// listener do not reach the list item until the caller writes them back
						// using the two indexes.
						CustomerGoodsEditModel m = GsonUtils.fromJson(GsonUtils.toJson(d), CustomerGoodsEditModel.class);
						pandianAddAdapterClickListener.onUpdate(position,finalGroupIndexPosition,m);
					}
				}
			});
			lv_choose.addView(v);
		}

		return convertView;
	}

	/**
	 * onRemove receives the entry position and the original line; onUpdate receives the entry
	 * position, the card index and a copy.
	 */
	public interface IPandianAddAdapterClickListener {
		void onRemove(int position, CustomerGoodsEditModel model);
		void onUpdate(int parentPos,int subPos, CustomerGoodsEditModel model);
	}

	public void setPandianAddAdapterClickListener(IPandianAddAdapterClickListener pandianAddAdapterClickListener) {
		this.pandianAddAdapterClickListener = pandianAddAdapterClickListener;
	}
}
