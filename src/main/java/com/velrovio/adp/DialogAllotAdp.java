/*
 * Lists spec units with an editable price for each, writing typed prices back into the list items.
 * Each bind first removes the watcher that the view kept from its previous row. It then sets the
 * text and attaches a new watcher, so a recycled field updates only the row it now shows.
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

public class DialogAllotAdp extends BaseListAdapter<WareModelListModel>{


	public DialogAllotAdp(Context context, List<WareModelListModel> list) {
		super(context, list);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_dialog_unit, null);
		}
		TextView tvPrice = ViewHolder.get(convertView, R.id.tv_dialog_unit);
		final EditText etUnit = ViewHolder.get(convertView, R.id.et_dialog_inventory_unit);

		WareModelListModel model = list.get(position);

		// Unit label, e.g. spec name "box" gives "元/box".
		tvPrice.setText("元/" + model.spec_name);
		// The position under the default tag lets the watcher find its row, while the watcher
		// itself is stored under the field's id key so the next bind can remove it.
		etUnit.setTag(position);
		TextWatcher oldWatcher = (TextWatcher) etUnit.getTag(R.id.et_dialog_inventory_unit);
		if (oldWatcher != null) {
			etUnit.removeTextChangedListener(oldWatcher);
		}
		TextWatcher watcher = new TextWatcher() {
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
						model.price = s.toString();
					} else {
						// An emptied field stores "0", not an empty price.
						model.price = "0";
					}
					list.set(positions, model);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		// The watcher is not attached yet, so this setText does not write anything back.
		if (!StringUtils.isEmpty(model.price)) {
			etUnit.setText(String.valueOf(model.price));
		} else {
			etUnit.setText("");
		}
		etUnit.addTextChangedListener(watcher);
		etUnit.setTag(R.id.et_dialog_inventory_unit, watcher);
		return convertView;
	}
}
