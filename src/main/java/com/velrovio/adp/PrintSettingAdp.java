/*
 * Shows print settings as rows with a name and a checkbox. Tapping the row area flips the
 * setting's isShow flag and updates the checkbox. The row layout is shared with another list, so
 * its office text is hidden.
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
import com.velrovio.model.PrintSettingModel;
import com.velrovio.util.ViewHolder;

import java.util.List;

public class PrintSettingAdp extends BaseListAdapter<PrintSettingModel> {


	public PrintSettingAdp(Context context, List<PrintSettingModel> list) {
		super(context, list);
	}
	/**
	 * Only the three-argument constructor sets this callback; the two-argument one leaves it null.
	 */
	private OnSaveSetting onSaveSetting;


	public PrintSettingAdp(Context context, List<PrintSettingModel> list,OnSaveSetting onSaveSetting) {
		super(context, list);
		this.onSaveSetting = onSaveSetting;
	}
	
	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_receiver, null);
		}
		final TextView tvName = (TextView) ViewHolder.get(convertView, R.id.tv_name);
		final TextView tvOffice = (TextView) ViewHolder.get(convertView, R.id.tv_office);
		RelativeLayout rlayoutCheck = (RelativeLayout)ViewHolder.get(convertView, R.id.rlayoutCheck);
		
		// The shared layout has an office field that this list does not use.
		tvOffice.setVisibility(View.GONE);
		final CheckBox cb=(CheckBox) ViewHolder.get(convertView, R.id.cb);
		PrintSettingModel model = list.get(position);
		tvName.setText(model.name);
		// The row's position is stored on the name view, so the click handler reads the position
		// of the item the row currently shows, even after the row is recycled.
		tvName.setTag(position);


		rlayoutCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Any failure here, such as a missing or stale tag, is caught and printed, so
					// a tap leaves the setting unchanged instead of crashing.
					int p=(int) tvName.getTag();
					PrintSettingModel model=list.get(p);
					model.isShow=!model.isShow;
					list.set(p,model);
					cb.setChecked(model.isShow);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		// On every bind the checkbox is set from the model, so a recycled row shows the right
		// state.
		cb.setChecked(model.isShow);
		return convertView;
	}

	public interface OnSaveSetting{
		void onSave();
	}
}
