/*
 * Lists spec units with an editable quantity for each and writes typed quantities back into the
 * list items. The watcher is attached before the field is filled, so the setText at the end of
 * bind already runs through it.
 */
package com.velrovio.adp;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.WareModelListModel;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ViewHolder;

import java.util.List;

public class DialogInventoryAdp extends BaseListAdapter<WareModelListModel> {
	public DialogInventoryAdp(Context context, List<WareModelListModel> list) {
		super(context, list);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if ( convertView == null ) {
			convertView = mInflater.inflate(R.layout.item_dialog_unit_num, null);
		}

		TextView tvSpecName = ViewHolder.get(convertView, R.id.tv_dialog_unit_num);
		final EditText etUnit = ViewHolder.get(convertView, R.id.et_dialog_unit_num);

		WareModelListModel model = list.get(position);

		tvSpecName.setText(model.spec_name);
		// The watcher reads its row from this tag when text changes, so it follows the field to
		// whatever position it is bound to.
		etUnit.setTag(position);
		etUnit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					int positions = (int) etUnit.getTag();
					WareModelListModel model = list.get(positions);
					if (!StringUtils.isEmpty(s.toString())) {
						model.quantity = s.toString();
					} else {
						// Empty text stores "0"; e.g. quantity "0.0" is shown as empty, and that
						// setText makes the watcher rewrite it as "0".
						model.quantity = "0";
					}
					list.set(positions, model);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// quantity must be a numeric string. Float.valueOf throws on null or non-numeric text.
		// Values equal to zero, such as "0" or "0.0", leave the field empty.
		if ( Float.valueOf(model.quantity) != 0 ) {
			etUnit.setText(String.valueOf(model.quantity));
		} else {
			etUnit.setText("");
		}
		return convertView;
	}
}
