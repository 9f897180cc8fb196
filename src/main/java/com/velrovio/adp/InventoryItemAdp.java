/*
 * Binds a count row with a ware name, a quantity field and a unit spinner filled from the spec
 * names in the ware's price_list. Choosing a unit copies that unit's stored num into the field.
 * The choice is recorded on the ware as type, the 1-based position, and type_id, the spec id.
 */
package com.velrovio.adp;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.WareModel;
import com.velrovio.model.WareModelListModel;
import com.velrovio.util.ViewHolder;

import java.util.List;

/**
 * 盘点适配器
 */
public class InventoryItemAdp extends BaseListAdapter<WareModel> {

	public InventoryItemAdp(Context mContext, List<WareModel> list) {
		super(mContext, list);
	}

	@Override
	public View bindView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_inventory, null);
		}
		TextView tvName = ViewHolder.get(convertView, R.id.tv_item_inventory_name); // 名称
		final EditText etNum = ViewHolder.get(convertView, R.id.et_item_inventory_num);
		final Spinner spinner = ViewHolder.get(convertView, R.id.spinner_item_inventory_unit);
		WareModel model = list.get(position);
		final List<WareModelListModel> unitlist = model.price_list;
		// The row position is stored as a tag so the selection listener finds its row through the
		// tag.
		etNum.setTag(position);
		tvName.setText(model.name);
		String[] spinnerStr = new String[unitlist.size()];
		for (int i = 0; i < unitlist.size(); i++) {
			spinnerStr[i] = unitlist.get(i).spec_name;
		}

		ArrayAdapter<String> unitAdp = new ArrayAdapter<String>(mContext,
				android.R.layout.simple_spinner_item, spinnerStr);
		spinner.setAdapter(unitAdp);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent,View tView, int position, long id) {
				etNum.setText(unitlist.get(position).num+"");
				
				TextView view = (TextView) tView;
				int tag = (int) etNum.getTag();
				WareModel model = list.get(tag);
				// type is 1-based, so 0 stays free to mean no unit chosen. For example, picking
				// the second unit sets type 2.
				model.type = position+1;
				model.type_id = unitlist.get(position).spec_id;
				list.set(tag,model);
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		// Restores an earlier choice: type 2 selects index 1 and shows that unit's num in the
		// field.
		if (model.type != 0) {
			spinner.setSelection(model.type -1);
			etNum.setText(unitlist.get(model.type -1).num+"");
		}
		etNum.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		return convertView;
	}

}
