/*
 * Shows the contacts tab: a list of contacts loaded from ContactDao, entry rows that open the
 * organization, customer and phone contact pages, and a search screen. initData registers with
 * EventBus, loads the list and wires item clicks. Each ContactRefreshEvent reloads the list on the
 * main thread, and onDestroy unregisters. After every load the ListView's height is set to the
 * total height of its rows, so the list shows every row at once instead of scrolling.
 */
package com.velrovio.frag;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velrovio.BaseFrag;
import com.velrovio.R;
import com.velrovio.adp.MainTwoAdp;
import com.velrovio.aty.PhoneSearchAty;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.dao.ContactBean;
import com.velrovio.dao.ContactDao;
import com.velrovio.event.ContactRefreshEvent;
import com.velrovio.model.SimpleBackPage;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class MainTwoFrag extends BaseFrag{

	/**
	 * click = false, so row taps are handled by the item listener set in initData and not by
	 * widgetClick; the views below marked click = true are the ones widgetClick receives.
	 */
	@BindView(id = R.id.lv_main_two, click = false)
	private ListView listView;

	@BindView(id = R.id.ll_main_two_org, click = true)
	private LinearLayout llOrg;

	@BindView(id = R.id.ll_main_two_customer, click = true)
	private LinearLayout llCustomer;

	@BindView(id = R.id.ll_main_two_phone, click = true)
	private LinearLayout llPhone;

	@BindView(id = R.id.tv_main_two_serach, click = true)
	private TextView tvSearch;

	@BindView(id = R.id.titlebar_text_title, click = false)
	private TextView tvTitle;

	/**
	 * The adapter is created on the first load and reused afterwards; list is replaced on each
	 * reload.
	 */
	MainTwoAdp adapter;
	List<ContactBean> list;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.frag_main_two, null);
		return view;
	}

	@Override
	protected void initData() {
		super.initData();
		// Registration here is paired with the unregister in onDestroy, so refresh events stop
		// reaching the fragment once it is destroyed.
		EventBus.getDefault().register(this);
		tvTitle.setText("联系人");
		initContact();
		// The row's type picks the page to open: 1 opens employee details keyed by type_id, 2
		// opens customer data keyed by customer_id, 3 opens phone contact details keyed by
		// type_id, and any other type does nothing.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ContactBean model = adapter.getItem(position);

				Bundle bundle = new Bundle();
				switch (model.getType()) {
				case 1:
					bundle.putInt("employees_id", model.getType_id());
					SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.CONTACTDET, bundle);
					break;
				case 2:
					bundle.putInt("customerId", model.getCustomer_id());
					SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.CustomerData, bundle);
					break;
				case 3:
					bundle.putInt("contactId", model.getType_id());
					SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.CONTACTPHONEDET, bundle);
					break;

				default:
					break;
				}
				
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus finds this method by its onEventMainThread name and calls it on the UI thread, so
	 * the adapter and layout can be updated directly.
	 */
	public void onEventMainThread(ContactRefreshEvent event) {
		initContact();
	}

	/**
	 * The first call creates and attaches the adapter, and later calls hand the fresh list to
	 * setList; the height is recomputed in both cases because the row count may have changed.
	 */
	private void initContact() {
		list = ContactDao.getContactList(getActivity());
		if (adapter == null) {
			adapter = new MainTwoAdp(getActivity(), list);
			listView.setAdapter(adapter);
		} else {
			adapter.setList(list);
		}
		setListViewHeightBasedOnChildren(listView);
	}

	/**
	 * Measures every row with unspecified constraints and adds one divider between each pair of
	 * rows; for example, 3 rows of 120 px with a 2 px divider give 360 + 2 * 2 = 364 px. An empty
	 * adapter gives 0, and Math.max stops the divider count from becoming -1. The cast requires a
	 * MainTwoAdp adapter; with no adapter the height is left unchanged.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		MainTwoAdp listAdapter = (MainTwoAdp) listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			for (int i = 0; i < listAdapter.getCount(); i++) {
				// A null convertView makes the adapter build a fresh row for each measurement.
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
			listView.setLayoutParams(params);
		}
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		Intent intent;
		// Only the organization case puts anything into this bundle.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.tv_main_two_serach:
			intent = new Intent(getActivity(), PhoneSearchAty.class);
			getActivity().startActivity(intent);
			break;
		case R.id.ll_main_two_org:
			// Passes ContactColleagueListFrag.C_SEE under "type" to the colleague list page.
			bundle.putInt("type", ContactColleagueListFrag.C_SEE);
			SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.CONTACTCOLLEAGUELIST, bundle);
			break;
		case R.id.ll_main_two_customer:
			SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.CONTACTCLIENT);
			break;
		case R.id.ll_main_two_phone:
			SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.CONTACTPHONE);
			break;
		default:
			break;
		}
	}
}
