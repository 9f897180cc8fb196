/*
 * Company search screen that combines the text in the search field, a category from a two-level
 * popup and an area from a location popup into paged ProductApi.getMerchantCompany requests, shown
 * in an XRecyclerView as a two- or one-column grid. The fields page, isRefresh, category_id and
 * areaId hold the state that every request reads: a refresh resets page to 1 and replaces the
 * adapter, while load-more increments page and appends. Past searches are kept as one comma-joined
 * preference string and listed whenever the field is empty. initActivityIntentData wires every
 * listener and builds both popups, so showLocation and showType rely on it having run first.
 */
package com.velrovio.aty;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velrovio.BaseAty;
import com.velrovio.R;
import com.velrovio.adp.ChooseLocationAdp;
import com.velrovio.adp.ProductCompanyRAdp;
import com.velrovio.adp.RootListViewAdp;
import com.velrovio.adp.SearchAdp;
import com.velrovio.adp.radp.DividerGridItemDecoration;
import com.velrovio.model.CategoryModel;
import com.velrovio.model.IndustryModel;
import com.velrovio.model.ProductCompanyModel;
import com.velrovio.model.SystemCityModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.ProductApi;
import com.velrovio.net.SysApi;
import com.velrovio.util.KeyBoardUtil;
import com.velrovio.util.PopWindowSelectCondition;
import com.velrovio.util.PreferenceUtil;
import com.velrovio.view.EmptyLayout;
import com.velrovio.view.MyFullGridView;
import com.velrovio.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

/** 
 * @Description 搜索与定位
 */
public class ProductCompanySearchAty extends BaseAty implements AdapterView.OnItemClickListener{
	@BindView(id=R.id.et_product_search_info)
	private EditText etInfo;//搜索栏
	@BindView(id=R.id.iv_product_search_remove,click=true)
	private ImageView ivRemove;//清空历史记录

	@BindView(id=R.id.tv_product_search_finish,click=true)
	private TextView tvFinish;//取消
	@BindView(id=R.id.recyclerview)
	private XRecyclerView rlv;
	@BindView(id=R.id.tv_location,click=true)
	private TextView tvLocation;
	@BindView(id=R.id.tv_type,click=true)
	private TextView tvType;
	@BindView(id=R.id.tv_one_or_two,click=true)
	private TextView tvOr;
	/**
	 * True means a two-column grid; it is flipped by tv_one_or_two and passed to every
	 * ProductCompanyRAdp that is created.
	 */
	private boolean oneOrtwo = true;
	/**
	 * Tells the response handler to replace the adapter (true) or append to it (false); it is set
	 * before each request and cleared once a refresh result is applied.
	 */
	private boolean isRefresh = false;
	private String search;
	@BindView(id=R.id.error_layout)
	private EmptyLayout mEmptyLayout;
	@BindView(id=R.id.layout_top)
	LinearLayout mLayoutTop;
	private PopWindowSelectCondition popupWindowLocation,popType;
	private int popupWidth, popupHeight;
	private ListView rootListView,subListView;
	private RootListViewAdp rootListViewAdp, subListViewAdp;
	
	@BindView(id=R.id.ll_product_search_history)
	private LinearLayout llSearchHistory;//显示历史纪录
	@BindView(id=R.id.lv_product_search_history)
	private ListView listView;
	
	/**
	 * Preference key under which the search history is stored as a single comma-separated string.
	 */
	private String KEYWORD = "companysearch";
	/**
	 * In-memory copy of the history string; each Enter search appends to it, and savaKeyword
	 * writes the whole string back.
	 */
	private String keyword;
	private SearchAdp adapter;
	
	@BindView(id=R.id.gv_product_merchan)
	private MyGridView gvMerchan;
	
	@BindView(id=R.id.ll_comdity_search)
	private LinearLayout llComditySearch;
	/**
	 * 0 means all categories; otherwise it holds the id of the chosen root or sub category and is
	 * sent with every company request.
	 */
	private int category_id;
	private int page = 1;
	private int page_size = 10;
	/**
	 * 0 means all areas, matching the "全部" entry that getSystemArea puts at the head of the area
	 * grid.
	 */
	private int areaId = 0;
	private ProductCompanyRAdp merchanAdp;
	private ChooseLocationAdp adp;
	
	
	
	@Override
	public void setRootView() {
		setContentView(R.layout.aty_product_search);
	}
	@Override
	public void initActivityIntentData() {
		super.initActivityIntentData();
		// The text is set before the TextWatcher is added further down, so it fires no request
		// here; the else branch below makes the first request explicitly.
		search = getIntent().getStringExtra("search");
		etInfo.setText(search);
		etInfo.setHint("搜索企业");
		keyword = PreferenceUtil.readString(this, KEYWORD);
		setSearch();
		// An empty field shows the history panel; otherwise the results panel is shown, the cursor
		// moves to the end and page 1 is fetched.
		if(StringUtils.isEmpty(etInfo.getText().toString())){
			llSearchHistory.setVisibility(View.VISIBLE);
			llComditySearch .setVisibility(View.GONE);
		}
		else{
			llSearchHistory.setVisibility(View.GONE);
			llComditySearch.setVisibility(View.VISIBLE);
			etInfo.setSelection(etInfo.getText().toString().length());
			KeyBoardUtil.hideSoftInput(this);
			isRefresh = true;
			page = 1;
			getMerchantCompany();
		}
		listView.setOnItemClickListener(this);
		etInfo.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Acting only on key-up makes one Enter press run one search instead of two;
				// returning false still lets the EditText handle the key.
				if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction()==KeyEvent.ACTION_UP){		
					 if(StringUtils.isEmpty(etInfo.getText().toString())){
						 ViewInject.toast("请输入搜索产品");
					 }else{
						 KeyBoardUtil.hideSoftInput(ProductCompanySearchAty.this);
						 isRefresh = true;
						 page = 1;
						 getMerchantCompany();
						 // The first entry gets no leading comma: starting from an empty history,
						 // "a" then "b" gives "a" and then "a,b". A repeated query is appended
						 // again.
						 if(StringUtils.isEmpty(keyword)){
							 keyword +=etInfo.getText().toString();
						 }  else {
							 keyword +=(","+etInfo.getText().toString());
						 }
						 savaKeyword();
					 }
					 
				}
				return false;
			}
		});
		etInfo.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Every non-empty edit sends a page-1 request, so typing "abc" sends three;
				// getMerchantCompany drops any response whose query no longer matches the field.
				// Clearing the field returns to the history panel and rebuilds its list.
				if(!StringUtils.isEmpty(s.toString())){
					llSearchHistory.setVisibility(View.GONE);
					llComditySearch.setVisibility(View.VISIBLE);
					isRefresh = true;
					page = 1;
					getMerchantCompany();
				}else{
					llSearchHistory.setVisibility(View.VISIBLE);
					llComditySearch.setVisibility(View.GONE);
					setSearch();
					
				}
			}
		});
		
		rlv.setRefreshProgressStyle(22);
		rlv.setLoadingMoreProgressStyle(25);
		rlv.setLayoutManager(new GridLayoutManager(this, 2));
		rlv.addItemDecoration(new DividerGridItemDecoration(this));
		// Pull-to-refresh restarts at page 1; load-more advances page, and onFaild moves it back
		// by one if that request fails.
		rlv.setLoadingListener(new XRecyclerView.LoadingListener() {
			
			@Override
			public void onRefresh() {
				page = 1;
				isRefresh = true;
				getMerchantCompany();
			}
			
			@Override
			public void onLoadMore() {
				page += 1;//装载下一页Model
				isRefresh = false;
				getMerchantCompany();
			}
		});
		
		// Both popups are built once here; getIndustry runs while category_id still holds its
		// initial 0, so its result fills the root category list.
		initShowLocation();//定位
		initShowType();//类型
		getIndustry();
	}
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.tv_location:
			showLocation();
			break;
		case R.id.tv_type:
			showType();
			break;
		// Clearing history stores an empty string, resets keyword and rebuilds the history list
		// from it.
		case R.id.iv_product_search_remove:
			PreferenceUtil.write(this, KEYWORD, "");
			keyword = "";
			setSearch();
			break;	
		case R.id.tv_product_search_finish://取消
			finish();
			break;
		case R.id.tv_one_or_two:
			// The icon is picked from the state before the flip: leaving two-column mode shows
			// iv_one and leaving one-column mode shows iv_two. The span count then follows the new
			// state, and the refetch replaces the adapter because isRefresh is true.
			if(oneOrtwo){
				tvOr.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.iv_one), null, null, null);
			}else{
				tvOr.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.iv_two), null, null, null);
			}
			oneOrtwo = !oneOrtwo;
			isRefresh = true;
			page = 1;
			if(oneOrtwo){
				rlv.setLayoutManager(new GridLayoutManager(this, 2));
			}else{
				rlv.setLayoutManager(new GridLayoutManager(this, 1));
			}
			if(merchanAdp != null){
				merchanAdp.setOneOrtwo(oneOrtwo);
			}
			getMerchantCompany();
			break;
		default:
			break;
		}
	}
	/**
	 * Builds the category popup: a root id of 0 means "all", so it closes the popup and searches
	 * at once, while any other root loads its children into the sub list and waits for a second
	 * pick.
	 */
	private void initShowType() {
		View popupWindow_view =View.inflate(this,R.layout.pop_choose_type, null);
		popType = new PopWindowSelectCondition(popupWindow_view, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		rootListView = (ListView) popupWindow_view.findViewById(R.id.root_listview);
		subListView = (ListView) popupWindow_view.findViewById(R.id.sub_listview);
		// A background drawable lets outside touches dismiss the popup.
		popType.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popType.setOutsideTouchable(true);
		popType.setTouchable(true);
		popType.setFocusable(true);
		rootListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
				CategoryModel categoryModel = rootListViewAdp.getItem(position);
				category_id = categoryModel.id;
				if(categoryModel.id == 0){
					popType.dismiss();
						rootListViewAdp.setSelectedPosition(category_id);
					
					page = 1;
					isRefresh = true;
					getMerchantCompany();
					tvType.setText("全部");
				}else{
					rootListViewAdp.setSelectedPosition(category_id);
					// category_id is now non-zero, so getIndustry routes its result into the sub
					// list, headed by a "全部" entry carrying the parent id.
					getIndustry();
					subListView.setVisibility(View.VISIBLE);
				}
			}
		});
		
		subListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View itemView, int position,
					long id) {
				CategoryModel categoryModel = subListViewAdp.getItem(position);
				// Picking that "全部" head entry sets category_id to the parent id itself.
				category_id = categoryModel.id;
				popType.dismiss();
				page = 1;
				isRefresh = true;
				subListViewAdp.setSelectedPosition(category_id);
				tvType.setText(categoryModel.name);
				getMerchantCompany();
			}
		});
		
		
	}
	
	private void showType() {
		// The sub list is shown only while a non-zero category is selected, so reopening the popup
		// restores the last level the user reached.
		if(category_id==0){
			rootListView.setVisibility(View.VISIBLE);
			subListView.setVisibility(View.GONE);
		}else{
			rootListView.setVisibility(View.VISIBLE);
			subListView.setVisibility(View.VISIBLE);
		}
		popType.showAsDropDown(mLayoutTop);
	}
	private void initShowLocation() {
		View popupWindow_view =View.inflate(this,R.layout.pop_choose_location, null);
		popupWindowLocation = new PopWindowSelectCondition(popupWindow_view, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		final MyFullGridView gridView = (MyFullGridView) popupWindow_view.findViewById(R.id.gv_pop_choose_location);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View itemView, int position,long id) {
				SystemCityModel m = adp.getItem(position);
				page = 1;
				isRefresh = true;
				// Integer.parseInt needs a numeric area_id; the inserted "全部" entry has "0", which
				// puts areaId back to 0.
				areaId = Integer.parseInt(m.area_id);
				getMerchantCompany();
				tvLocation.setText(m.area_name);
				popupWindowLocation.dismiss();
			}
		});
		popupWindowLocation.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindowLocation.setOutsideTouchable(true);
		popupWindowLocation.setTouchable(true);
		popupWindowLocation.setFocusable(true);
		// Both measure specs of 0 are UNSPECIFIED, so the view reports its natural size for
		// popupWidth and popupHeight.
		popupWindow_view.measure(0, 0);
		popupWidth = popupWindow_view.getMeasuredWidth();
		popupHeight = popupWindow_view.getMeasuredHeight();
		
		// The grid is filled asynchronously; until the area response arrives the popup shows an
		// empty grid.
		getSystemArea(gridView);
	}

	private void showLocation() {
		popupWindowLocation.showAsDropDown(mLayoutTop);
	}
	// 获取省城市
	public void getSystemArea(final MyFullGridView v) {
		// Loads areas under parent "0", prepends the synthetic "全部" entry to the returned list in
		// place, and creates the adapter on the first result or swaps its list later. A failed
		// request is ignored.
		SysApi.getInstance().getSystemArea(this, "0", new NetListener<List<SystemCityModel>>() {

			@Override
			public void onSuccess(List<SystemCityModel> datas) {
				SystemCityModel model = new SystemCityModel();
				model.area_id = "0";
				model.area_name = "全部";
				datas.add(0, model);
				if (adp == null) {
					adp = new ChooseLocationAdp(ProductCompanySearchAty.this, datas);
					v.setAdapter(adp);
				} else {
					adp.setList(datas);
				}
			}

			@Override
			public void onFaild(String error_str) {

			}
		}, false);
	
	}
	private void getIndustry() {
		final int requestedId = category_id;
		SysApi.getInstance().getIndustryList(this, requestedId, new NetListener<List<IndustryModel>>() {
			
			@Override
			public void onSuccess(List<IndustryModel> datas) {
				// Converts each IndustryModel into a CategoryModel for the shared list adapter,
				// storing the industry code in remark.
				List<CategoryModel> mList = new ArrayList<CategoryModel>();
				for(int i = 0;i<datas.size();i++){
					CategoryModel model = new CategoryModel();
					model.id = datas.get(i).id;
					model.name = datas.get(i).name;
					model.parent_id = datas.get(i).parent_id;
					model.remark = datas.get(i).code;
					mList.add(model);
				}
				
				// The target list is chosen by the id the request was sent with, so a later click
				// does not move this result into the other list.
				if (requestedId==0) {
					
					if(rootListViewAdp== null){
						rootListViewAdp = new RootListViewAdp(ProductCompanySearchAty.this, mList);
						rootListView.setAdapter(rootListViewAdp);
					}else{
						rootListViewAdp.setList(mList);
					}
					
				} else {
					// Sub lists get a leading "全部" entry whose id and parent_id both equal the
					// requested parent, e.g. parent 7 yields an entry with id 7.
					CategoryModel model = new CategoryModel();
					model.id = requestedId;
					model.parent_id = requestedId;
					model.name = "全部";
					mList.add(0,model);
					if(subListViewAdp == null){
						subListViewAdp = new RootListViewAdp(ProductCompanySearchAty.this, mList);
						subListView.setAdapter(subListViewAdp);
					}else{
						subListViewAdp.setList(mList);
					}
				}
			}
			
			@Override
			public void onFaild(String error_str) {
				
			}
		}, false);
	}
	
	
	private void savaKeyword(){
		PreferenceUtil.write(this, KEYWORD, keyword);
	}
	
	/**
	 * Rebuilds the history list by splitting keyword on commas, creating the adapter once and then
	 * only swapping its list.
	 */
	private void setSearch(){
		List<String> search = com.velrovio.util.StringUtils.converStrToList(keyword.split(","));
		if(adapter == null){
			adapter = new SearchAdp(this, search);
			listView.setAdapter(adapter);
		}else{
			adapter.setList(search);
		}
	}
	private void getMerchantCompany() {
		// The query is captured when the request is sent so that onSuccess can drop stale results;
		// this leaves the response for the latest typed text as the one shown.
		final String query = etInfo.getText().toString();
		ProductApi.getInstance().getMerchantCompany(this, query, category_id, areaId, 1, page, page_size,
				new NetListener<List<ProductCompanyModel>>() {
					@Override
					public void onSuccess(List<ProductCompanyModel> datas) {
						if (!query.equals(etInfo.getText().toString())) {
							return;
						}
						// The empty view is hidden first and set to NODATA only when a first or
						// refreshed page comes back empty.
						mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
						// The very first response always creates the adapter, whatever isRefresh
						// holds.
						if (merchanAdp == null) {
							merchanAdp = new ProductCompanyRAdp(rlv, datas, oneOrtwo);
							rlv.setAdapter(merchanAdp);
							if(datas.size()<=0){
								mEmptyLayout.setErrorType(EmptyLayout.NODATA);
							}
						} else {
							if (isRefresh) {
								isRefresh = false;
								merchanAdp = new ProductCompanyRAdp(rlv, datas, oneOrtwo);
								rlv.setAdapter(merchanAdp);
								rlv.refreshComplete();
								if(datas.size()==0){
									mEmptyLayout.setErrorType(EmptyLayout.NODATA);
								}
							} else {
								// An empty load-more page ends paging through noMoreLoading; page
								// keeps its incremented value.
								if(datas.size()==0)
									rlv.noMoreLoading();
								else{
									merchanAdp.addAll(datas);
									rlv.loadMoreComplete();
								}
							}
						}
					}

					@Override
					public void onFaild(String error_str) {
						// A failed load-more rolls page back so the next attempt asks for the same
						// page; a failed refresh only stops the spinner and leaves isRefresh true,
						// so the next result still replaces the adapter.
						if (isRefresh) {
							rlv.refreshComplete();
						} else {
							page -= 1;
							rlv.loadMoreComplete();
						}
						ViewInject.toast(error_str);
					}
				},false);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position,
			long id) {
		// Only history clicks are handled: setting the text fires the TextWatcher, which fetches
		// page 1, and the entry is not saved again because only Enter saves.
		if(parent.getId()==R.id.lv_product_search_history){
			etInfo.setText(adapter.getItem(position));
			etInfo.setSelection(etInfo.getText().toString().length());
		}
	}
}
