/*
 * Shows AuthList items as rows with a checkbox and keeps the checked state of each position in
 * mStateMap. The constructor pre-checks items whose id appears in a comma-separated ids string.
 * Tapping a row flips that position's state and redraws the list, and getMulResult returns the
 * checked positions.
 */
package com.velrovio.adp;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.AuthList;
import com.velrovio.util.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SysPerssionAdp extends BaseListAdapter<AuthList> {
	/**
	 * Keyed by list position, not by item id. The constructor gives every position an entry, which
	 * bindView relies on because it unboxes the stored value.
	 */
	Map<Integer, Boolean> mStateMap = new HashMap<Integer, Boolean>();

	public SysPerssionAdp(Context context, List<AuthList> list, String ids) {
		super(context, list);
		for (int i = 0; i < list.size(); i++) {
			// This matches whole comma-separated ids. For example, ids "12,3" does not contain
			// the id "2".
			if (containsId(ids, list.get(i).id)) {
				mStateMap.put(i, true);
			} else {
				mStateMap.put(i, false);
			}

		}
	}

	private static boolean containsId(String ids, CharSequence id) {
		// Each part is trimmed, so ids " 5, 7" match items whose id is "5" or "7".
		for (String part : ids.split(",")) {
			if (part.trim().contentEquals(id)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public View bindView(final int ClickPosition, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_sys_perssion, null);
		}

		final CheckBox checkBox = ViewHolder.get(convertView, R.id.cb);
		checkBox.setChecked(mStateMap.get(ClickPosition));

		TextView tvName = ViewHolder.get(convertView, R.id.tv_name);

		AuthList item = list.get(ClickPosition);

		RelativeLayout layout = ViewHolder.get(convertView, R.id.rlayoutCheck);

		tvName.setText(item.name);
		layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles from the checkbox's shown state, which matches mStateMap because
				// bindView sets the checkbox from the map.
				setMulCheckBox(ClickPosition, checkBox);
			}
		});

		return convertView;
	}

	private void setMulCheckBox(int position, CheckBox checkBox) {
		if (checkBox.isChecked()) {
			mStateMap.put(position, false);
		} else {
			mStateMap.put(position, true);
		}
		notifyDataSetChanged();
	}

	/**
	 * 多选状态
	 */
	public List<Integer> getMulResult() {
		List<Integer> result = new ArrayList<Integer>();
		for (int i : mStateMap.keySet()) {
			// Collects positions, not ids, in the map's iteration order.
			if (mStateMap.get(i)) {
				result.add(i);
			}
		}
		return result;
	}
}
