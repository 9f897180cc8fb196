/*
 * Shows a checkable list of people and keeps the selection in mStateMap, keyed by each model's id
 * parsed to an int. Tapping a row toggles its entry, and in single-choice mode a new pick clears
 * the others. bindView reads the checkbox state from the map each time, so recycled rows stay
 * correct. Callers preselect with setChoose, select or clear all, and read results with
 * getSingleResult or getMulResult.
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

public class ReceivertAdp extends BaseListAdapter<UnderlingModel> {

	/**
	 * Every lookup parses model.id, so a non-numeric id throws NumberFormatException; equal ids
	 * share one entry. HashMap iteration order is not insertion order.
	 */
	Map<Integer, UnderlingModel> mStateMap = new HashMap<Integer, UnderlingModel>();
	boolean mIsSingleChoice = false;

	public ReceivertAdp(Context context, List<UnderlingModel> list, boolean isSingleChoice) {
		super(context, list);
		mIsSingleChoice = isSingleChoice;
	}


	@Override
	public View bindView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_receiver, null);
		}

		final CheckBox cb = ViewHolder.get(convertView, R.id.cb);
		final UnderlingModel model = list.get(position);
		TextView tvName = ViewHolder.get(convertView, R.id.tv_name);
		TextView tvOffice = ViewHolder.get(convertView, R.id.tv_office);
		tvName.setText(model.nick_name);
		tvOffice.setText(model.office_name);
		RelativeLayout rlayoutCheck = ViewHolder.get(convertView, R.id.rlayoutCheck);
		// A new listener replaces the old one on each bind, so it always acts on the model now
		// shown in the row.
		rlayoutCheck.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing before put keeps at most one entry; tapping the chosen row empties the
				// map. The full refresh is needed so other visible rows uncheck.
				if (mIsSingleChoice) {
					if (!mStateMap.containsKey(Integer.parseInt(model.id))) {
						mStateMap.clear();
						mStateMap.put(Integer.parseInt(model.id), model);
						cb.setChecked(true);
					} else {
						mStateMap.remove(Integer.parseInt(model.id));
						cb.setChecked(false);
					}
					notifyDataSetChanged();
				} else {
					// Multi-choice changes only this row's checkbox, so no refresh is done here.
					if (!mStateMap.containsKey(Integer.parseInt(model.id))) {
						mStateMap.put(Integer.parseInt(model.id), model);
						cb.setChecked(true);
					} else {
						mStateMap.remove(Integer.parseInt(model.id));
						cb.setChecked(false);
					}
				}
			}
		});
		// Checkbox state comes only from the map and overwrites what the reused view showed.
		if (mStateMap.containsKey(Integer.parseInt(model.id))) {
			cb.setChecked(true);
		} else {
			cb.setChecked(false);
		}


		return convertView;
	}
	/**
	 * Adds the first list item whose id matches; an id not in the list adds nothing, and an id
	 * already selected skips the refresh.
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
	 * Returns the first entry in map order, or a new empty UnderlingModel when nothing is
	 * selected, never null.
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
		// Returns a new list of all selected models in map order; an empty list when none.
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
	 * Replaces the selection with every list item, even in single-choice mode.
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
	 * Takes comma-separated ids, e.g. "3,7" selects ids 3 and 7 if present, adding to the current
	 * selection without clearing it. A blank piece or a space such as "3, 7" makes parseInt throw.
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
