/*
 * Lets the user type a quantity for each price spec of one ware. Each row's EditText carries its
 * position as a plain tag and its current TextWatcher under the et_business_num key; the watcher
 * writes the typed text into that entry's num and calls OnRefresh. With more than one entry,
 * small-pack quantities must stay below smallnum.
 */
package com.velrovio.adp;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.WareModel;
import com.velrovio.model.WareModelListModel;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ToastUtil;
import com.velrovio.util.ViewHolder;

import java.util.List;

public class BusinessGiftItemAdp extends BaseListAdapter<WareModelListModel> {

	private OnRefresh onRefresh;
	private WareModel wareModel;
	/**
	 * Exclusive upper limit for small-pack (is_large_pack 0) quantities, applied only when the
	 * list has more than one entry.
	 */
	private   int smallnum;
	public BusinessGiftItemAdp(Context mContext, List<WareModelListModel> list,int smallnum, OnRefresh onRefresh) {
		super(mContext, list);
		this.smallnum=smallnum;
		this.onRefresh = onRefresh;
	}

	@Override
	public View bindView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.item_bussiness_gift, null);
		}
		WareModelListModel model = list.get(position);
         EditText etNum=(EditText) ViewHolder.get(convertView, R.id.et_business_num);
		TextView tvBussiness_unit=(TextView)ViewHolder.get(convertView,R.id.tv_item_bussiness_unit);
		TextView bussiness_unit_name=(TextView)ViewHolder.get(convertView,R.id.tv_bussiness_unit_name);
		ImageView iv_bussiness_add=(ImageView)ViewHolder.get(convertView, R.id.iv_bussiness_add);
		ImageView iv_bussiness_cut=(ImageView)ViewHolder.get(convertView, R.id.iv_bussiness_cut);
        tvBussiness_unit.setText("元/"+model.spec_name);
		bussiness_unit_name.setText(model.spec_name);
		etNum.setTag(position);

		// The previous watcher is removed before a new one is added; otherwise a recycled EditText
		// would keep writing into the row it showed before.
		Object oldWatcher = etNum.getTag(R.id.et_business_num);
		if (oldWatcher instanceof TextWatcher) {
			etNum.removeTextChangedListener((TextWatcher) oldWatcher);
		}
		TextWatcher watcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
                // The position is read from the tag at edit time, so it follows the row the view
                // currently shows.
                int poi=(int) etNum.getTag();
				WareModelListModel  wareModellist = list.get(poi);

				if (list.size() > 1) {
					if (wareModellist.is_large_pack == 0) {
						// With smallnum 10, typing "10" toasts the limit and resets the text to
						// "9", which fires this watcher again and stores "9"; "." and empty text
						// skip the check, and other non-numeric text makes Float.valueOf throw.
						if ( !StringUtils.isEmpty(s.toString()) && !s.toString().equals(".") && Float.valueOf(s.toString()) >= Float.valueOf(smallnum)) {
							ToastUtil.showmToast(mContext, "小包装数量不能超过" + ((float)smallnum));
							etNum.setText(""+(smallnum-1));
							etNum.setSelection(etNum.getText().length());
						}else{
							if (StringUtils.isEmpty(s.toString()) || s.toString().equals(".")) {
								wareModellist.num = "0";
							} else {
								wareModellist.num = s.toString();
							}
						}
					} else {
						if (StringUtils.isEmpty(s.toString())||s.toString().equals(".")) {
							wareModellist.num = "0";
						} else {
							wareModellist.num = s.toString();
						}
					}
				} else {
					if (StringUtils.isEmpty(s.toString())||s.toString().equals(".")) {
						wareModellist.num = "0";
					} else {
						wareModellist.num = s.toString();
					}
				}
				list.set(poi, wareModellist);
				if(onRefresh != null){
					onRefresh.onRefresh();
				}
			}
		};
		etNum.addTextChangedListener(watcher);
		etNum.setTag(R.id.et_business_num, watcher);

		// Because the watcher is already attached, this setText also runs it: binding stores the
		// same num back, or "0" for a blank field, and calls onRefresh. A zero or empty num shows
		// as a blank field.
		if(!StringUtils.isEmpty(model.num) && Float.valueOf(model.num)!=0){
			etNum.setText(String.valueOf(model.num));

		}else{
			etNum.setText("");
		}
		return convertView;
	}

	public interface OnRefresh{
		void onRefresh();
	}
}
