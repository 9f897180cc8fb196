package com.velrovio.controler;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.SpecModel;
import com.velrovio.model.WareModelListModel;
import com.velrovio.model.WareModel;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ViewHolder;

import java.util.List;

/**
 * Dialog listing the price entries of one ware, with one editable row per unit spec. Typed prices
 * are written straight into those entries.
 */
public class CommodityView extends Dialog implements
		android.view.View.OnClickListener {

	private ListView lv;
	private Button btnCancel, btnOk;
	private String info;
	private mAdapter adapter;
	private clickInterface clcikinterface;
	private Context mContext;
	private WareModel wareModel;

	public CommodityView(Context context, WareModel ware) {
		super(context);
		lv = new ListView(context);
		this.wareModel = ware;
		mContext = context;
	}

	/**
	 * The adapter is built here because lv only refers to the layout's list after setContentView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_unit);

		lv = (ListView) findViewById(R.id.lv_dialog_unit);
		btnCancel = (Button) findViewById(R.id.btn_dialog_cancel);
		btnOk = (Button) findViewById(R.id.btn_dialog_ok);

		btnCancel.setOnClickListener(this);
		btnOk.setOnClickListener(this);

		setTitle("单位价格");

		if (adapter == null) {
			adapter = new mAdapter(mContext, wareModel.price_list);
			lv.setAdapter(adapter);
		} else {
			adapter.setList(wareModel.price_list);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_dialog_cancel:
			dismiss();
			break;
		// OK only closes the dialog. Prices were already stored as each field changed.
		case R.id.btn_dialog_ok:
			dismiss();
			break;
		default:
			break;
		}
	}

	class mAdapter extends BaseListAdapter<WareModelListModel> {

		public mAdapter(Context context, List<WareModelListModel> list) {
			super(context, list);
		}

		@Override
		public View bindView(final int position, View convertView,
				ViewGroup parent) {
			final boolean fresh = convertView == null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_dialog_unit, null);
			}
			TextView tvUnit = ViewHolder.get(convertView, R.id.tv_dialog_unit);
			final EditText etUnit = ViewHolder.get(convertView,
					R.id.et_dialog_inventory_unit);
			WareModelListModel model = list.get(position);
			tvUnit.setText(model.spec_name);

			// The watcher reads the row index from this tag at edit time, so a recycled row writes
			// to the entry it now shows rather than the one it was created for.
			etUnit.setTag(position);
			if (fresh) {
			etUnit.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					try {
						// Empty text is not stored, so clearing a field keeps the entry's previous
						// price.
						if (!StringUtils.isEmpty(s.toString())) {
							int position = (Integer) etUnit.getTag();
							list.get(position).price = s.toString();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
			}
			// An empty or null price clears the field. Setting the text fires the
			// watcher, which stores the same value back.
			if (!StringUtils.isEmpty(model.price)) {
				etUnit.setText(String.valueOf(model.price));
			} else {
				etUnit.setText("");
			}
			return convertView;
		}

	}

	public interface clickInterface {
		void doOk(List<SpecModel> unitInfo);
	}

}
