/*
 * Lists people by nickname only and keeps a selection in mStateMap keyed by each id parsed to an
 * int. The checkbox and office text are hidden and no click listener is set, so the selection
 * changes only through setChoose, setChooseAll and setCancelChooseAll. getSingleResult and
 * getMulResult read the selection back.
 */
package com.velrovio.adp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.UnderlingModel;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ReceivertAdp2 extends BaseListAdapter<UnderlingModel> {

	Map<Integer, UnderlingModel> mStateMap = new HashMap<Integer, UnderlingModel>();
	boolean mIsSingleChoice = false;

	public ReceivertAdp2(Context context, List<UnderlingModel> list, boolean isSingleChoice) {
		super(context, list);
		mIsSingleChoice = isSingleChoice;
	}

	@Override
	public View bindView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_receiver, null);
		}

		final CheckBox cb = ViewHolder.get(convertView, R.id.cb);
		// Hidden on every bind; its checked state is still set below from the map.
		cb.setVisibility(View.GONE);
		final UnderlingModel model = list.get(position);
		TextView tvName = ViewHolder.get(convertView, R.id.tv_name);
		TextView tvOffice = ViewHolder.get(convertView, R.id.tv_office);
		tvName.setText(model.nick_name);
		tvOffice.setVisibility(View.GONE);
		// Fetched but given no listener, so tapping a row changes nothing.
		RelativeLayout rlayoutCheck = ViewHolder.get(convertView, R.id.rlayoutCheck);

		// Parsing here throws NumberFormatException for a non-numeric id, even though the state is
		// not visible.
		if (mStateMap.containsKey(Integer.parseInt(model.id))) {
			cb.setChecked(true);
		} else {
			cb.setChecked(false);
		}


		return convertView;
	}
	/**
	 * Adds the first list item whose id matches; an unknown id adds nothing, and an already
	 * selected id skips the refresh.
	 */
	private void setSingleCheckBox(int id) {
		if(!mStateMap.containsKey(id)){
			for(int j=0;j<list.size();j++){
				if(Integer.valueOf(list.get(j).id)==id){
					mStateMap.put(id, list.get(j));
					break;
				}
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Returns the first entry in HashMap order, or a new empty UnderlingModel when the selection
	 * is empty.
	 */
	public UnderlingModel getSingleResult() {
		UnderlingModel model=new UnderlingModel();
		if (mStateMap.isEmpty()) {
			return model;
		} else {
			Iterator it = mStateMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				model=(UnderlingModel)entry.getValue();
				break;
			}
			return model;
		}
	}

	// 多选
	private void setMulCheckBox(int position, CheckBox cb) {
		notifyDataSetChanged();
	}

	// 多项选择，取结果
	public List<UnderlingModel> getMulResult() {
		// Collects every selected model into a new list in map order; empty when nothing is
		// selected.
		List<UnderlingModel> resultlist = new ArrayList<UnderlingModel>();
		if (mStateMap.isEmpty()) {
			return resultlist;
		} else {
			Iterator it = mStateMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				resultlist.add((UnderlingModel) entry.getValue());
			}

			return resultlist;
		}
	}

	/**
	 * Selects every list item, replacing any earlier selection regardless of mIsSingleChoice.
	 */
	public void setChooseAll() {
		mStateMap.clear();
		for (int i = 0; i < list.size(); i++) {
			mStateMap.put(Integer.valueOf(list.get(i).id), list.get(i));
		}
		notifyDataSetChanged();
	}

	public void setCancelChooseAll() {
		mStateMap.clear();
		notifyDataSetChanged();
	}

	/**
	 * Splits comma-separated ids and adds each match to the current selection; a blank or
	 * space-padded piece makes parseInt throw.
	 */
	public void setChoose(String ids) {
		if (StringUtils.isEmpty(ids)) {
			return;
		}
		String[] arry = ids.split(",");
		for (int i = 0; i < arry.length; i++) {
			setSingleCheckBox(Integer.parseInt(arry[i]));
		}
	}

}
