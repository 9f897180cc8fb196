/*
 * Lists industries from SysApi in a plain single-line list and returns one choice. The list view
 * is created in code and filled when the request succeeds. Its rows map by position onto the
 * industries field, which onSuccess replaces with the server list.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.event.IndustryEvent;
import com.velrovio.model.IndustryModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.SysApi;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Industry picker for a new customer. Tapping a row posts an IndustryEvent with its id and name
 * and closes the page.
 */
public class IndustryCustomerFrag extends TitleBarFragment implements
		AdapterView.OnItemClickListener {
	private ListView lv;
	/**
	 * Row positions index this list. It and the adapter's names are built from the same reply, so
	 * they line up one to one.
	 */
	private List<IndustryModel> industries = new ArrayList<>();

	@Override
	protected View inflaterView(LayoutInflater arg0, ViewGroup arg1,
			Bundle arg2) {
		lv = new ListView(actContext);
		return lv;
	}

	@Override
	protected void setActionBarRes(ActionBarRes res) {
		super.setActionBarRes(res);
		res.title = "所属行业";
		res.backImageId = R.drawable.top_back;
	}

	@Override
	public void onBackClick() {
		super.onBackClick();
		actContext.finish();
	}

	@Override
	protected void initIntentData() {
		super.initIntentData();
		// The listener is attached before any data arrives; it can only fire once onSuccess has
		// set an adapter.
		lv.setOnItemClickListener(this);
		SysApi.getInstance().getIndustryList(actContext, 0, new NetListener<List<IndustryModel>>() {
			@Override
			public void onSuccess(List<IndustryModel> list) {
				industries = list;
				List<String> names = new ArrayList<>();
				for (IndustryModel model : list) {
					names.add(model.name);
				}
				lv.setAdapter(new ArrayAdapter<>(actContext, android.R.layout.simple_list_item_1, names));
			}

			// On failure nothing is shown and the list stays empty.
			@Override
			public void onFaild(String msg) {
			}
		}, true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		IndustryModel model = industries.get(position);
		// The int id becomes text by concatenation, so 7 becomes "7", to fit IndustryEvent's
		// string id.
		EventBus.getDefault().post(new IndustryEvent("" + model.id, model.name));
		// Closes the picker as soon as one row is chosen.
		actContext.finish();
	}
}
