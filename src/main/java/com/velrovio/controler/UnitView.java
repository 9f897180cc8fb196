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
import com.velrovio.net.NetListener;
import com.velrovio.net.UtilApi;
import com.velrovio.util.ViewHolder;

import java.util.List;

import org.kymjs.kjframe.ui.ViewInject;

/**
 * Dialog that loads all ware specs from the server and lets the user enter a price per spec,
 * pre-filled from wlist.
 */
public class UnitView extends Dialog implements
		android.view.View.OnClickListener {

	private ListView lv;
	private Button btnCancel, btnOk;
	private String info;
	private mAdapter adapter;
	private clickInterface clcikinterface;
	private List<WareModelListModel> wlist;

	public UnitView(Context context, clickInterface clcikinterface,
			List<WareModelListModel> wlist) {
		super(context);
		// Gives lv a value before onCreate runs; onCreate replaces it with the layout's list.
		lv = new ListView(context);
		// The request starts before wlist is assigned. onSuccess reads the field when it runs.
		getUnit(context);
		this.wlist = wlist;
		this.clcikinterface = clcikinterface;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_unit);

		lv = (ListView) findViewById(R.id.lv_dialog_unit);
		if (adapter != null) {
			lv.setAdapter(adapter);
		}
		btnCancel = (Button) findViewById(R.id.btn_dialog_cancel);
		btnOk = (Button) findViewById(R.id.btn_dialog_ok);

		btnCancel.setOnClickListener(this);
		btnOk.setOnClickListener(this);

		setTitle("单位价格");
	}

	private void getUnit(final Context context) {
		UtilApi.getInstance().getWareSpec(
				context,
				new NetListener<List<SpecModel>>() {

					@Override
					public void onSuccess(List<SpecModel> response) {
						if (wlist != null) {
							// Copies each existing price onto the spec with the same id, taking
							// the first match only. For example, a wlist entry with spec_id 3 and
							// price "12" sets price "12" on spec 3. Specs with no match keep the
							// server's price.
							for (int i = 0; i < wlist.size(); i++) {
								for (int j = 0; j < response.size(); j++) {
									if (wlist.get(i).spec_id == response.get(j).id) {
										response.get(j).price=wlist.get(i).price;
										break;
									}
								}
							}
						}

						if (adapter == null) {
							adapter = new mAdapter(context, response);
							lv.setAdapter(adapter);
						} else {
							adapter.setList(response);
						}
					}

					@Override
					public void onFaild(String error) {
						ViewInject.toast(error);
					}
				}, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_dialog_cancel:
			dismiss();
			break;
		case R.id.btn_dialog_ok:
			// The callback gets every spec, including ones whose price was never filled in.
			if (adapter != null) {
				clcikinterface.doOk(adapter.getInfo());
			}
			dismiss();
			break;
		default:
			break;
		}
	}

	class mAdapter extends BaseListAdapter<SpecModel> {

		public mAdapter(Context context, List<SpecModel> list) {
			super(context, list);
		}

		@Override
		public View bindView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_dialog_unit, null);
			}
			TextView tvUnit = ViewHolder.get(convertView, R.id.tv_dialog_unit);
			final EditText etUnit = ViewHolder.get(convertView,
					R.id.et_dialog_inventory_unit);
			SpecModel model = list.get(position);
			tvUnit.setText("元/" + model.name);
			if (etUnit.getTag() == null)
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
					// Unlike the commodity dialog, empty text is stored too, so clearing a field
					// blanks the price.
					int position = (Integer) etUnit.getTag();
					SpecModel model = list.get(position);
					model.price = s.toString();
					list.set(position, model);
				}
			});
			etUnit.setTag(position);
			etUnit.setText(model.price);
			return convertView;
		}

		public List<SpecModel> getInfo() {
			return list;
		}

	}

	public interface clickInterface {
		void doOk(List<SpecModel> unitInfo);
	}

}
