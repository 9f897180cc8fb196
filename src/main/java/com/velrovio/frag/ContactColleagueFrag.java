/*
 * Shows the colleague list with an A–Z side bar. It first shows rows read through
 * ContactColleagueDao, then makes a server request whose result replaces them and is written back
 * through the DAO. Search text is filtered locally on every keystroke by filterData, over the last
 * loaded list. An office chosen through an OfficeEvent sets officeId, which the filter also uses,
 * and starts a new server request. EventBus is registered in initIntentData and unregistered in
 * onDestroy.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.adp.ContactColleagueAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.dao.ContactColleagueDao;
import com.velrovio.event.OfficeEvent;
import com.velrovio.model.EmployeeListModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.EmployeeApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.InputMethodUtil;
import com.velrovio.util.StringUtils;
import com.velrovio.util.Trans2PinYin;
import com.velrovio.view.EmptyLayout;
import com.velrovio.view.SideBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

/**
 * 通信录－同事
 * 
 */
public class ContactColleagueFrag extends SupportFragment implements AdapterView.OnItemClickListener {

	@BindView(id = R.id.lv_customer)
	private ListView lv;
	@BindView(id = R.id.sidrbar)
	private SideBar sidebar;
	@BindView(id = R.id.dialog)
	private TextView dialog;
	ContactColleagueAdp adapter;
	/**
	 * Unfiltered list from the last load. filterData always reads from it, and it gives the
	 * adapter a separate filtered list unless nothing is filtered.
	 */
	List<EmployeeListModel> list = new ArrayList<>();

	@BindView(id = R.id.error_layout)
	private EmptyLayout mEmptyLayout;

	private int page = 1;
	private int page_size = 0;
	private String keyword = "";

	@BindView(id = R.id.et_colleague_search)
	private EditText etSearch;

	@BindView(id = R.id.tv_colleague_office, click = true)
	private TextView tvOffice;

	/**
	 * 0 means no office is chosen, and filterData then skips office matching.
	 */
	private int officeId;//部门id

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return View.inflate(getActivity(), R.layout.frag_main_one_contact_colleague, null);
		
	}

	@Override
	protected void initIntentData() {
		super.initIntentData();

		// Rows from the DAO are shown at once, so the list has content while the request runs.
		list=ContactColleagueDao.getInstance().getCustomerList(getActivity());
		if (adapter==null){
			adapter = new ContactColleagueAdp(getActivity(), list);
			lv.setAdapter(adapter);
		}else {
			adapter.setList(list);
		}

		EventBus.getDefault().register(this);
		mEmptyLayout.setVisibility(View.VISIBLE);
		mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		getColleagueList();

		sidebar.setTextView(dialog);
		sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				if (adapter != null) {
					int position = adapter.getPositionForSection(s.toUpperCase().charAt(0));
					if (position != -1) {
						lv.setSelection(position);
					}
				}
			}
		});

		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Filters against the loaded list on every keystroke, with no server request.
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Stores the chosen office id and label, then fetches the list again with that id.
	 */
	public void onEventMainThread(OfficeEvent event){
		officeId=event.getOfficeid();
		tvOffice.setText(event.getOfficename());
		getColleagueList();
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()){
			case R.id.tv_colleague_office:
				SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.OFFICELIST);
				break;
		}
	}

	private void search() {
        InputMethodUtil.hideInput(getActivity());
		if (!StringUtils.isEmpty(etSearch.getText().toString())||officeId!=0){
			filterData(etSearch.getText().toString());
		}
	}

	private void getColleagueList(){
		EmployeeApi.getInstance().getEmployeeList(getActivity(), keyword, officeId, page, page_size, new NetListener<List<EmployeeListModel>>() {
			@Override
			public void onSuccess(List<EmployeeListModel> data) {
				// Replaces the unfiltered list and saves it through the DAO, so the next
				// initIntentData starts from these rows.
				list = data;
				ContactColleagueDao.getInstance().createOrUpdate(getActivity(),data);

				mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
				if (list.size()<=0){
					mEmptyLayout.setErrorType(EmptyLayout.NODATA);
				}
				if (adapter == null) {
					adapter = new ContactColleagueAdp(getActivity(), data);
					lv.setAdapter(adapter);
				}else {
					adapter.setList(data);
				}
			}

			@Override
			public void onFaild(String errStr) {
				// A failed request shows the error state. The adapter's rows are left as they
				// were.
				mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
			}
		},false);
	}

	private void filterData(String filterStr) {
		List<EmployeeListModel> filterDateList = new ArrayList<>();
		// With no text and no office, the full list object itself is shown.
		if (TextUtils.isEmpty(filterStr)&&officeId==0) {
			filterDateList = list;
		} else {
			filterDateList.clear();
			for (EmployeeListModel sortModel : list) {
				String name = sortModel.nick_name;
				int ofid=sortModel.office_id;
				if (!TextUtils.isEmpty(filterStr)){
					// A name matches when it contains the text in any case, or when its converted
					// pinyin starts with the text. For example, the filter nn matches the nick
					// name Anna.
					if (name.toUpperCase().indexOf(filterStr.toString().toUpperCase()) != -1 || Trans2PinYin.getInstance().convertAll(name).toUpperCase().startsWith(filterStr.toString().toUpperCase())) {
						filterDateList.add(sortModel);
					}
				}
				// Members of the chosen office are added even without a text match, so the result
				// is the union of both tests. The contains check stops a row that passed both from
				// appearing twice.
				if (officeId!=0&&officeId==ofid&&!filterDateList.contains(sortModel)){
					filterDateList.add(sortModel);
				}
			}
		}
		// An empty filter result sets type 3. A non-empty result sets type 4.
		if (filterDateList.size()<=0){
			mEmptyLayout.setErrorType(EmptyLayout.NODATA);
		}else {
			mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
		}

		// The adapter is created only if initIntentData has not yet built one. Otherwise only its
		// list is swapped.
		if (adapter==null){
			adapter=new ContactColleagueAdp(getActivity(),filterDateList);
			lv.setAdapter(adapter);
		}else {
			adapter.setList(filterDateList);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}
}
