/*
 * Shows a paged, searchable customer list whose behaviour depends on the integer mode read from
 * the launch bundle under "ctype". The mode chooses the title, the employee id sent with each
 * query, and what tapping a row does. Every reload path resets page to 0, sets isRefresh and calls
 * getCustomerList: the search button, an emptied search box, pull-to-refresh, an area or type
 * chosen through EventBus, and a Modify_Event. Reaching the bottom of the list advances page and
 * appends instead. The fragment registers with EventBus in initIntentData and unregisters in
 * onDestroy.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.MyCustomerAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.AreaEvent;
import com.velrovio.event.C_ChooseEvent;
import com.velrovio.event.C_TypeEvent;
import com.velrovio.event.Modify_Event;
import com.velrovio.model.CustomerModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.CustomerApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.FuckDialogUtil;
import com.velrovio.util.InputMethodUtil;
import com.velrovio.util.StringUtils;
import com.velrovio.util.UserCache;
import com.velrovio.view.EmptyLayout;
import com.velrovio.view.SideBar;
import com.velrovio.widget.AutoLoadMoreListView;
import com.velrovio.widget.OnLoadMoreDataListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class CustomerManagerFrag extends TitleBarFragment implements
		AdapterView.OnItemClickListener,SwipeRefreshLayout.OnRefreshListener,OnLoadMoreDataListener 
{

	@BindView(id = R.id.swipe_refresh, click = false)
	private SwipeRefreshLayout mSwipeRefreshLayout;
	
	@BindView(id = R.id.error_layout)
	private EmptyLayout mEmptyLayout;
	
	@BindView(id = R.id.btn_customer_manager_search, click = true)
	private Button mBtnSearch;

	@BindView(id = R.id.et_customer_manager_search)
	private EditText mEtSearch;

	@BindView(id = R.id.tv_customer_area, click = true)
	private TextView tvArea;

	@BindView(id = R.id.tv_customer_type, click = true)
	private TextView tvType;
	
	@BindView(id = R.id.mListview)
	AutoLoadMoreListView lv;
	@BindView(id = R.id.dialog)
	private TextView dialog;
	@BindView(id = R.id.sidrbar)
	private SideBar sidebar;

	MyCustomerAdp adapter;

	private List<CustomerModel> clist = new ArrayList<CustomerModel>();

	/**
	 * Zero-based page index sent to the server; page_size doubles as the fullness test, since any
	 * page shorter than 20 rows turns load-more off.
	 */
	private int page = 0;
	private int page_size = 20;
	/**
	 * Area and type filters sent with every query; 0 is the value restored when a Modify_Event
	 * clears them.
	 */
	private int typeId=0;
	private int areaId=0;
	private int employee_id;
	/**
	 * Modes 1 and 2 are compared as literals next to C_ALL and C_FENPEI; any other value leaves
	 * employee_id at 0 and makes row taps do nothing.
	 */
	private int type;
	public static final int C_ALL = 3;
	public static final int C_FENPEI = 4;
	/**
	 * Set by each reload path and cleared only after a refresh response has been applied to an
	 * existing adapter.
	 */
	private boolean isRefresh;
	/**
	 * Page index of the last successful response; a failed refresh puts page back to this value.
	 */
	private int loadedPage = 0;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return View.inflate(getActivity(), R.layout.frag_my_customer, null);
	}

	@Override
	protected void setActionBarRes(ActionBarRes res) {
		super.setActionBarRes(res);
		if (type == 1) {
			res.title = "客户拜访";
		} else if (type == 2) {
			res.title = "客户选择";
		} else if (type == C_ALL) {
			res.title = "所有客户";
		} else if (type == C_FENPEI) {
			res.title = "商品分配";
		}
		res.backImageId = R.drawable.top_back;
		// The add icon leads to onMenuClick, which opens the new-customer page regardless of mode.
		res.menuImageId = R.drawable.top_add;
	}

	@Override
	public void onBackClick() {
		super.onBackClick();
		actContext.finish();
	}

	@Override
	public void onMenuClick() {
		super.onMenuClick();
		SimpleBackActivity.postShowWith(getActivity(),
				SimpleBackPage.CustomerNewAdd);
	}

	@Override
	protected void initIntentData() {
		super.initIntentData();
		mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		lv.setOnItemClickListener(this);
		lv.setOnLoadMoreDataListener(this);
		mEmptyLayout.setVisibility(View.VISIBLE);
		mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		EventBus.getDefault().register(this);
		// Precondition: the launching intent carries the DATA_KEY bundle, otherwise this
		// dereference throws.
		type = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY)
				.getInt("ctype");
		if (type == 1) {
			// Integer.valueOf throws NumberFormatException if the cached user id is not a decimal
			// number; the same holds for C_FENPEI below.
			employee_id = Integer.valueOf(UserCache.getInstance(actContext)
					.getUserId());
		} else if (type == 2) {
			employee_id = actContext.getIntent()
					.getBundleExtra(SimpleBackActivity.DATA_KEY)
					.getInt("employee_id");
		} else if (type == C_ALL) {
			// C_ALL sends 0 as employee_id.
			employee_id = 0;
		} else if (type == C_FENPEI) {
			employee_id = Integer.valueOf(UserCache.getInstance(actContext)
					.getUserId());
		}
		
		FuckDialogUtil.showLocationPermissionDialog(null, null, null);

		// First load runs with page 0 and isRefresh false; because adapter is still null, its
		// response creates the adapter.
		getCustomerList();
		sidebar.setTextView(dialog);
		sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				if (adapter != null) {
					// The touched letter is upper-cased and its first char looked up; -1 is
					// treated as no position and leaves the scroll where it is.
					int position = adapter.getPositionForSection(s
							.toUpperCase().charAt(0));
					if (position != -1) {
						lv.setSelection(position);
					}
				}
			}
		});
		lv.setOnItemClickListener(this);
		mEtSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// Only clearing the box triggers a query; non-empty text is sent only when the search
			// button is pressed, though later loads also read the current text.
			@Override
			public void afterTextChanged(Editable s) {
				// Emptying the search box reloads the first page with an empty keyword and
				// replaces the list.
				if (StringUtils.isEmpty(s.toString())) {
					page = 0;
					isRefresh = true;
					getCustomerList();
				}
			}
		});
		// A tap on the error or empty layout retries with page and isRefresh as they currently
		// stand.
		mEmptyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getCustomerList();
			}
		});
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btn_customer_manager_search:
			page = 0;
			isRefresh = true;
			getCustomerList();
			break;
		// Area and type pickers answer through AreaEvent and C_TypeEvent, handled below, which
		// reload from page 0.
		case R.id.tv_customer_area:
			SimpleBackActivity.postShowWith(actContext, SimpleBackPage.AREASELECT);
			break;
		case R.id.tv_customer_type:
			SimpleBackActivity.postShowWith(actContext, SimpleBackPage.CUSTOMERTYPE);
			break;
		default:
			break;
		}
	}

	private void search() {
		InputMethodUtil.hideInput(actContext);

	}

	public void onEventMainThread(C_TypeEvent c_TypeEvent) {
		typeId = c_TypeEvent.getId();
		tvType.setText(c_TypeEvent.getName());
		page = 0;
		isRefresh = true;
		getCustomerList();
	}

	public void onEventMainThread(AreaEvent areaEvent) {
		areaId = areaEvent.getAreaid();
		tvArea.setText(areaEvent.getAreaname());
		page = 0;
		isRefresh = true;
		getCustomerList();
	}
	
	/**
	 * Any Modify_Event clears the area and type filters; employee_id keeps the mode's value. The
	 * list reloads only when the event reports a modification.
	 */
	public void onEventMainThread(Modify_Event modify_Event) {
		boolean isModify = modify_Event.getModify();
		tvArea.setText("");
		tvType.setText("");
		tvArea.setHint("所有地区");
		tvType.setHint("所有客户");
		areaId = 0;
		typeId  =0;
		if (isModify) {
			page = 0;
			isRefresh = true;
			getCustomerList();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void getCustomerList() {
		// Copied now because isRefresh can change, for example through a load-more, before this
		// request's callback runs; both callbacks test this copy, not the field.
		final boolean refresh = isRefresh;
		// Sends keyword, employee_id, page, page_size, area and type; the remaining arguments are
		// constants passed as they are.
		CustomerApi.getInstance().getCustomerList(actContext,
				mEtSearch.getText().toString(), employee_id, page, page_size,
				areaId, typeId, "", "",0,0.0F,"",0,0,
				new NetListener<CustomerModel>() {

					@Override
					public void onSuccess(CustomerModel result) {
							loadedPage = page;
							mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
							// The first response creates the adapter, whatever isRefresh is. Later
							// responses replace the list when isRefresh was set as their request
							// went out and append otherwise.
							if (adapter == null) {
								adapter = new MyCustomerAdp(getActivity(),
										result.list);
								lv.setAdapter(adapter);
								if (result.list.size() == 0) {
									mEmptyLayout.setErrorType(EmptyLayout.NODATA);
								} else {
									// Example: a first page of 20 rows leaves load-more on, while
									// 13 rows turns it off.
									if (result.list.size() != page_size) {
										lv.setHasMore(false);
									}
								}
							} else {
								if (refresh) 
								{
									if (result.list.size() == 0) {
										mEmptyLayout.setErrorType(EmptyLayout.NODATA);
									}
									adapter.setList(result.list);
									mSwipeRefreshLayout.setRefreshing(false);
									isRefresh = false;
									// A full refreshed page turns load-more back on, undoing an
									// earlier setHasMore(false).
									lv.setHasMore(result.list.size() == page_size
											? true : false);
								} else {
									// An append of exactly page_size rows keeps load-more on; a
									// shorter or empty page adds what came and stops further
									// loads.
									if (result.list.size() == page_size) 
									{
										adapter.addAll(result.list);
									} else {
										adapter.addAll(result.list);
										lv.setHasMore(false);
									}
								}
							}
							// Runs on every success, and on failure too.
							lv.onBottomComplete();
					}

					@Override
					public void onFaild(String err) {
						mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
						mSwipeRefreshLayout.setRefreshing(false);
						// Example: a failed load-more of page 3 drops page back to 2; a failed
						// refresh that had reset page to 0 restores it to loadedPage, say 2.
						if (!refresh && page > 1) {
							page--;
						} else if (refresh) {
							page = loadedPage;
						}
						lv.onBottomComplete();
					}
				}, false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		// The tapped index goes straight to the adapter; the mode then decides the action.
		CustomerModel.Customer data = adapter.getItem(index);
		if (type == 1) {
			// 客户拜访时点击不跳转
		} else if (type == 2) {
			// 客户选择
			EventBus.getDefault().post(
					new C_ChooseEvent(data.customer_name, data.customer_id,
							data.address));
			actContext.finish();
		} else if (type == C_FENPEI) 
		{
			Bundle bundle =  new Bundle();
			// C_FENPEI opens commodity choice in its C_ALLOT mode for the tapped customer.
			bundle.putInt("type", CommodityChooseFrag.C_ALLOT);
			bundle.putInt("customer_id", data.customer_id);
			SimpleBackActivity.postShowWith(actContext,SimpleBackPage.COMMODITYCHOOSE,bundle);
		} 
		else if (type == C_ALL) {
			// C_ALL opens the customer detail page with the customer id and type 1.
			Bundle bundle = new Bundle();
			bundle.putInt("customerId", data.customer_id);
			bundle.putInt("type", 1);
			SimpleBackActivity.postShowWith(actContext,
					SimpleBackPage.CustomerData, bundle);
		}
	}

	@Override
	public void loadMoreData() {
		// The page advances before the request and is rolled back if the request fails.
		page += 1;
		isRefresh = false;
		getCustomerList();
	}

	@Override
	public void onRefresh() {
		page = 0;
		isRefresh = true;
		getCustomerList();
	}

}
