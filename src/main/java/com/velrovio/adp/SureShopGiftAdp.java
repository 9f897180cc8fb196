/*
 * Binds each WareModel in the inherited list to a confirm-sale row that always shows the gift
 * icon, plus the ware and pack names, price and quantity blocks per spec, an optional remark and
 * out time, and a total. The delete and edit icons pass the row's position and model to an
 * IonItemEventClickListener, which callers register with setItemEventClickListener. The total is
 * the sum of each price entry's getTotal(), so it comes from the model and not from the price and
 * count text on screen.
 */
package com.velrovio.adp;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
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

/**
 * 确认销售的adp
 */
public class SureShopGiftAdp extends BaseListAdapter<WareModel> {

	public SureShopGiftAdp(Context context, List<WareModel> list) {
		super(context, list);
	}

	/**
	 * Receives delete and edit clicks from every row. It is public, so it can also be assigned
	 * directly, and while it is null both icons do nothing.
	 */
	public IonItemEventClickListener itemEventClickListener;

	@Override
	public View bindView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A new row is inflated only when no recycled row is offered. Any view whose text or
			// visibility is not set below keeps the value it had for a previous item.
			convertView = mInflater.inflate(R.layout.item_sure_shop, null);
		}

		TextView tvRemark = (TextView) convertView.findViewById(R.id.tv_bussiness_remark);// 备注
		TextView tvOutTime = (TextView) convertView.findViewById(R.id.tv_bussiness_out_time);
		LinearLayout llRemark = ViewHolder.get(convertView, R.id.ll_remark);
		LinearLayout llOutTime = ViewHolder.get(convertView, R.id.ll_out_time);
		ImageView ivGift = (ImageView) convertView.findViewById(R.id.iv_gift);
		ImageView ivDelete = (ImageView) convertView.findViewById(R.id.iv_delete);
		TextView tvName = (TextView) convertView.findViewById(R.id.tv_bussiness_name);// 商品名称
		TextView tvSize = (TextView) convertView.findViewById(R.id.tv_bussiness_size);// 商品包名
		
		TextView tvPrice = (TextView) convertView.findViewById(R.id.tv_bussiness_price);// 金额
		TextView tvBasePrice = (TextView) convertView.findViewById(R.id.tv_base_price);// 基本单位价格
		TextView tvBaseNum = (TextView) convertView.findViewById(R.id.tv_base_num);// 基本单位数量
		LinearLayout layoutBase = (LinearLayout) convertView.findViewById(R.id.layout_base);
		
		LinearLayout layoutPack = (LinearLayout) convertView.findViewById(R.id.layot_pack);
		TextView tvPackPrice = (TextView) convertView.findViewById(R.id.tv_pack_price);// 大包价格
		TextView tvPackNum = (TextView) convertView.findViewById(R.id.tv_pack_num);// 大包数量

		final WareModel ware = this.list.get(position);

		ivGift.setVisibility(View.VISIBLE);// 显示赠送
		// Both click handlers capture this model and the bound position, so they report the row as
		// it was when it was bound.
		final WareModel clickWare = ware;
		// 删除
		ivDelete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (itemEventClickListener != null) {
					itemEventClickListener.onDelete(position, clickWare);
				}
			}
		});

		// 修改
		convertView.findViewById(R.id.iv_update).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (itemEventClickListener != null) {
					itemEventClickListener.onUpdate(position, clickWare);
				}
			}
		});

		if (!TextUtils.isEmpty(ware.name)) {
			tvName.setText(ware.name);
		}

		if (!TextUtils.isEmpty(ware.pack_name)) {
			tvSize.setText(ware.pack_name);
		}

		// With a single price entry the pack and base blocks are hidden first. Each reappears only
		// if that entry is of its kind with a count other than "0".
		if (ware.price_list != null && ware.price_list.size() != 0) {
			if (ware.price_list.size() == 1) {
				layoutPack.setVisibility(View.GONE);
				layoutBase.setVisibility(View.GONE);
			}
			// Adds up each entry's own total. For example, entries totalling 12.5 and 3 give 15.5,
			// which is shown as ￥ followed by formatFloatNumber(15.5).
			float total = 0;
			for (int i = 0; i < ware.price_list.size(); i++) {
				String remark1 = ware.price_list.get(i).remark;// 备注
				// Each entry overwrites the remark row, so the last entry decides whether the
				// remark shows and what it says.
				if (!TextUtils.isEmpty(remark1)) {
					tvRemark.setText(remark1);
					llRemark.setVisibility(View.VISIBLE);
				} else {
					llRemark.setVisibility(View.GONE);
				}

				String price = ware.price_list.get(i).price;
				String spec_name = ware.price_list.get(i).spec_name;
				String num = ware.price_list.get(i).num;
				total += ware.price_list.get(i).getTotal();

				// An empty price or count falls back to "0" so that Float.parseFloat gets a
				// number. A null or empty spec name becomes "" so the unit suffix never reads
				// null.
				if (TextUtils.isEmpty(price)) {
					price = "0";
				}
				if (TextUtils.isEmpty(num)) {
					num = "0";
				}
				if (TextUtils.isEmpty(spec_name)) {
					spec_name = "";
				}
				if (ware.price_list.get(i).is_large_pack == 1) {
					// 是大包价格
					layoutPack.setVisibility(View.VISIBLE);

					tvPackPrice.setText(StringUtils.formatDouble(Float.parseFloat(price)) + "元/"
							+ spec_name);
					tvPackNum.setText(StringUtils.getReplacPointWithZeroValue(StringUtils.formatDouble(Float
							.parseFloat(num))) + spec_name);
					// The check compares text, so a count of "0", including an empty count
					// defaulted above, hides the pack block.
					if (("0").equals(num)) {
						layoutPack.setVisibility(View.GONE);
					} else {
						layoutPack.setVisibility(View.VISIBLE);
					}
				} else {
					tvBasePrice.setText(StringUtils.formatDouble(Float.parseFloat(price)) + "元/"
							+ spec_name);
					tvBaseNum.setText(StringUtils.getReplacPointWithZeroValue(StringUtils.formatDouble(Float
							.parseFloat(num))) + spec_name);
					if (("0").equals(num)) {
						layoutBase.setVisibility(View.GONE);
					} else {
						layoutBase.setVisibility(View.VISIBLE);
					}
				}
			}
			// Out time is set or hidden only when there is at least one price entry.
			String out_time = ware.out_time;
			if (!TextUtils.isEmpty(out_time)) {
				tvOutTime.setText(out_time);
				llOutTime.setVisibility(View.VISIBLE);
			} else {
				llOutTime.setVisibility(View.GONE);
			}

			tvPrice.setText("￥" + StringUtils.formatFloatNumber(total));
		} else {
			// With no price entries, only the pack block is hidden here, and the remark, base,
			// out-time and total views are left as they were.
			layoutPack.setVisibility(View.GONE);

		}

		return convertView;
	}

	/**
	 * Callbacks for a row's edit and delete icons, each given the row position and its model.
	 */
	public interface IonItemEventClickListener {
		// 修改
		void onUpdate(int position, WareModel ware);

		// 删除
		void onDelete(int position, WareModel ware);
	}

	public void setItemEventClickListener(IonItemEventClickListener itemEventClickListener) {
		this.itemEventClickListener = itemEventClickListener;
	}
}
