/*
 * Row positions link the industries list to the ListView's checked state. Both come from one
 * SysApi reply, and setItemChecked and isItemChecked use the same index. initIntentData pre-checks
 * rows from the extra, and onMenuClick reads the checks back.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.IndustryEvent;
import com.velrovio.model.IndustryModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.SysApi;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Industry picker of the company and goods forms. Several industries can be checked; the ids in
 * the "check" extra start checked. The menu posts an IndustryEvent with the checked ids and names
 * joined by commas and closes the page.
 */
public class IndustryFrag extends TitleBarFragment {
	private ListView lv;
	private List<IndustryModel> industries = new ArrayList<>();

	@Override
	protected View inflaterView(LayoutInflater arg0, ViewGroup arg1,
			Bundle arg2) {
		lv = new ListView(actContext);
		// Multiple choice mode makes the ListView keep a checked state per position, which
		// onMenuClick reads back.
		lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		return lv;
	}

	@Override
	protected void setActionBarRes(ActionBarRes res) {
		super.setActionBarRes(res);
		res.title = "所属行业";
		res.backImageId = R.drawable.top_back;
		res.menuText = "确定";
	}

	@Override
	public void onBackClick() {
		super.onBackClick();
		actContext.finish();
	}

	@Override
	protected void initIntentData() {
		super.initIntentData();
		Bundle bundle = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY);
		// Final so the callback can read it. It stays empty when no bundle or no "check" array is
		// given, which leaves every row unchecked.
		final List<String> checked = new ArrayList<>();
		if (bundle != null && bundle.getStringArray("check") != null)
			checked.addAll(Arrays.asList(bundle.getStringArray("check")));
		SysApi.getInstance().getIndustryList(actContext, 0, new NetListener<List<IndustryModel>>() {
			@Override
			public void onSuccess(List<IndustryModel> list) {
				industries = list;
				List<String> names = new ArrayList<>();
				for (IndustryModel model : list) {
					names.add(model.name);
				}
				// The multiple-choice row layout shows a check mark bound to the list's checked
				// state.
				lv.setAdapter(new ArrayAdapter<>(actContext, android.R.layout.simple_list_item_multiple_choice, names));
				for (int i = 0; i < list.size(); i++) {
					// This must follow setAdapter, since checked state is kept per adapter
					// position. Ids are compared as text: an id of 12 matches "12" but not " 12".
					lv.setItemChecked(i, checked.contains("" + list.get(i).id));
				}
			}

			@Override
			public void onFaild(String msg) {
			}
		}, true);
	}

	@Override
	public void onMenuClick() {
		super.onMenuClick();
		StringBuilder ids = new StringBuilder();
		StringBuilder names = new StringBuilder();
		// Iterates in list order, so the joined strings follow the server's order, not the order
		// of the user's taps.
		for (int i = 0; i < industries.size(); i++) {
			if (!lv.isItemChecked(i))
				continue;
			// A comma goes before every item but the first; for example, checked rows with ids 3
			// and 8 give "3,8", and their names are joined the same way.
			if (ids.length() > 0) {
				ids.append(",");
				names.append(",");
			}
			ids.append(industries.get(i).id);
			names.append(industries.get(i).name);
		}
		// An event is posted even when nothing is checked or the reply has not arrived, carrying
		// two empty strings.
		EventBus.getDefault().post(new IndustryEvent(ids.toString(), names.toString()));
		actContext.finish();
	}
}
