/*
 * Searches one keyword across four sources and shows each group of hits in its own list under a
 * header. The sources are local contact-location records from ContactDao, phone contacts from
 * SystemUtil.searchPhone, colleagues from EmployeeApi and customer contacts from CustomerApi. The
 * search button runs all four searches: the two local ones finish at once, while the two network
 * ones fill their lists in callbacks. Each group reuses its adapter after the first hit, sizes its
 * ListView to fit every row, and hides both list and header when no rows come back. Tapping a row
 * opens a detail page through SimpleBackActivity, chosen by which list was tapped.
 */
package com.velrovio.aty;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velrovio.BaseAty;
import com.velrovio.R;
import com.velrovio.adp.ContactClientAdp;
import com.velrovio.adp.ContactColleagueAdp;
import com.velrovio.adp.ContactPhontAdp;
import com.velrovio.adp.MainTwoAdp;
import com.velrovio.dao.ContactBean;
import com.velrovio.dao.ContactDao;
import com.velrovio.model.ContactMember;
import com.velrovio.model.CustomerContactModel;
import com.velrovio.model.EmployeeListModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.CustomerApi;
import com.velrovio.net.EmployeeApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.StringUtils;
import com.velrovio.util.SystemUtil;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class PhoneSearchAty extends BaseAty implements OnItemClickListener{

	@BindView(id = R.id.tv_location)
	private TextView tvLocation;
	@BindView(id = R.id.lv_location)
	private ListView lvLocation;
	@BindView(id = R.id.tv_phone)
	private TextView tvPhone;
	@BindView(id = R.id.lv_phone)
	private ListView lvPhone;
	@BindView(id = R.id.tv_org)
	private TextView tvOrg;
	@BindView(id = R.id.lv_org)
	private ListView lvOrg;
	@BindView(id = R.id.tv_customer)
	private TextView tvCustomer;
	@BindView(id = R.id.lv_customer)
	private ListView lvCustomer;
	//输入框
	@BindView(id = R.id.et_phone_search)
	private EditText etSearch;
	//返回
	@BindView(id = R.id.iv_serach_photo_back,click =true)
	private ImageView ivBack;
	//搜索
	@BindView(id = R.id.iv_search_phone_search,click =true)
	private ImageView ivSearch;
	
	private List<EmployeeListModel> employeeList;
	/**
	 * Latest phone-contact results; phontAdp is built from or reset to this list.
	 */
	private List<ContactMember> list;
	/**
	 * Latest location results shown through twoAdp.
	 */
	private List<ContactBean> twoList;
	//常用电话适配器
	private ContactPhontAdp phontAdp;
	//地点上下班联系人
	private MainTwoAdp twoAdp;
	private ContactClientAdp clientAdp;
	private ContactColleagueAdp colleagueAdp;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.frag_phone_serach);
	}
	
	@Override
	public void initActivityIntentData() {
		super.initActivityIntentData();
		// All four lists share one listener; onItemClick tells them apart by the parent's view id.
		lvOrg.setOnItemClickListener(this);
		lvCustomer.setOnItemClickListener(this);
		lvPhone.setOnItemClickListener(this);
		lvLocation.setOnItemClickListener(this);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.iv_search_phone_search:
			//搜索
			if(StringUtils.isEmpty(etSearch.getText().toString())){
				ViewInject.toast("请输入关键字");
				return;
			}
			serachPhone();
			searchLocation();
			getColleagueList();
			getCustomerList();
			break;
		case R.id.iv_serach_photo_back:
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 搜索现有以及归属地址
	 */
	private void searchLocation(){
		// Rows come from the local ContactDao; each row's type later decides which detail page it
		// opens.
		twoList = ContactDao.search(this, etSearch.getText().toString());
		if(twoList.size() > 0){
			if (twoAdp == null) {
				twoAdp = new MainTwoAdp(this, twoList);
				lvLocation.setAdapter(twoAdp);
			}else {
				twoAdp.setList(twoList);
			}
			// The adapter must be attached or updated before sizing, because the height is
			// computed from the adapter's rows.
			setListViewHeightBasedOnChildren(lvLocation,twoAdp);
			lvLocation.setVisibility(View.VISIBLE);
			tvLocation.setVisibility(View.VISIBLE);
		}else{
			lvLocation.setVisibility(View.GONE);
			tvLocation.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 搜索常用联系方式
	 */
	private void serachPhone(){
		// Phone contacts matching the keyword come from SystemUtil and are handled the same way as
		// the location group.
		list = SystemUtil.searchPhone(this, etSearch.getText().toString());
		
		if(list.size() > 0){
			if (phontAdp == null) {
				phontAdp = new ContactPhontAdp(this, list);
				lvPhone.setAdapter(phontAdp);
			}else {
				phontAdp.setList(list);
			}
			lvPhone.setVisibility(View.VISIBLE);
			tvPhone.setVisibility(View.VISIBLE);
			setListViewHeightBasedOnChildren(lvPhone,phontAdp);
		}else{
			lvPhone.setVisibility(View.GONE);
			tvPhone.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 根据所有子项的高度设置ListView的高度
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView, BaseAdapter mAdapter) { 
		// With no adapter the list keeps its current height.
		if (mAdapter == null) { 
		return; 
		} 
		int totalHeight = 0; 
		// Each row view is built fresh and measured with unspecified size (0, 0), so
		// getMeasuredHeight gives its natural height.
		for (int i = 0, len = mAdapter.getCount(); i < len; i++) { // mAdapter.getCount()返回数据项的数目 
		View listItem = mAdapter.getView(i, null, listView); 
		listItem.measure(0, 0); // 计算子项View 的宽高 
		totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度 
		} 
		// listView.getDividerHeight()获取子项间分隔符占用的高度 
		// params.height最后得到整个ListView完整显示需要的高度 
		ViewGroup.LayoutParams params = listView.getLayoutParams(); 
		// Dividers sit only between rows: for 3 rows of 60px and a 1px divider, the height is 180
		// + 2 = 182.
		params.height = totalHeight + (listView.getDividerHeight() * (mAdapter.getCount() - 1)); 
		listView.setLayoutParams(params); 
		} 
	
	/**
	 * 获取同事列表
	 */
	private void getColleagueList() {
		// The employee search takes the keyword with fixed arguments 0, 1, 0, and its result
		// arrives asynchronously in the listener.
		EmployeeApi.getInstance().getEmployeeList(this, etSearch.getText().toString(), 0, 1, 0, new NetListener<List<EmployeeListModel>>() {

			@Override
			public void onSuccess(List<EmployeeListModel> mList) {
				// A later search replaces the rows through setList instead of creating another
				// adapter.
				if (mList.size() > 0) {
					if (colleagueAdp == null) {
						colleagueAdp = new ContactColleagueAdp(PhoneSearchAty.this,mList);
						lvOrg.setAdapter(colleagueAdp);
					}else {
						colleagueAdp.setList(mList);
					}
					setListViewHeightBasedOnChildren(lvOrg, colleagueAdp);
					lvOrg.setVisibility(View.VISIBLE);
					tvOrg.setVisibility(View.VISIBLE);
				}else {
					lvOrg.setVisibility(View.GONE);
					tvOrg.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFaild(String errMsg) {
				// On failure the colleague group stays as the previous search left it.
				;
			}
		}, false);
	}
	
	private void getCustomerList(){
		// The customer-contact search also takes the keyword, with all other filters set to 0.
		CustomerApi.getInstance().getCustomerContact(this, etSearch.getText().toString(), 0, 0, 0, 0, new NetListener<List<CustomerContactModel>>() {

			@Override
			public void onSuccess(List<CustomerContactModel> mList) {
				if (mList.size() > 0) {
					if (clientAdp == null) {
						clientAdp = new ContactClientAdp(PhoneSearchAty.this,mList);
						lvCustomer.setAdapter(clientAdp);
					}else {
						clientAdp.setList(mList);
					}
					setListViewHeightBasedOnChildren(lvCustomer, clientAdp);
					lvCustomer.setVisibility(View.VISIBLE);
					tvCustomer.setVisibility(View.VISIBLE);
				}else {
					lvCustomer.setVisibility(View.GONE);
					tvCustomer.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFaild(String errMsg) {
				// On failure the customer group keeps its previous contents.
				;
			}
		}, false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The parent's id selects both the adapter to read the row from and the detail page to
		// open.
		switch (parent.getId()) {
		case R.id.lv_org:
			//同事
			EmployeeListModel empModel = colleagueAdp.getItem(position);
			Bundle bOrg = new Bundle();
			bOrg.putInt("employees_id", empModel.employee_id);
			SimpleBackActivity.postShowWith(this,
					SimpleBackPage.CONTACTDET, bOrg);
			break;
		case R.id.lv_customer:
			//客户
			CustomerContactModel customerModel = clientAdp.getItem(position);
			Bundle bCus = new Bundle();
			bCus.putInt("customerId", customerModel.customer_id);
			SimpleBackActivity.postShowWith(this,
					SimpleBackPage.CustomerData, bCus);
			break;
		case R.id.lv_location:
			//地点
			ContactBean bean = twoAdp.getItem(position);
			Bundle bLocation = new Bundle();
			// Location rows branch on type: 1 opens an employee contact by type_id, 2 opens
			// customer data by customer_id, 3 opens a phone contact by type_id, and any other type
			// does nothing.
			switch(bean.getType()){
			case 1:
				//上下班联系人
				bLocation.putInt("employees_id", bean.getType_id());
				SimpleBackActivity.postShowWith(this,
						SimpleBackPage.CONTACTDET, bLocation);
				break;

			case 2:
				//签到签退对应的客户
				bLocation.putInt("customerId", bean.getCustomer_id());
				SimpleBackActivity.postShowWith(this,
						SimpleBackPage.CustomerData, bLocation);
				break;

			case 3:
				//常用联系方式
				bLocation.putInt("contactId", bean.getType_id());
				SimpleBackActivity.postShowWith(this,
						SimpleBackPage.CONTACTPHONEDET, bLocation);
				break;

			default:
				break;
			}
			break;
		case R.id.lv_phone:
			//电话
			ContactMember model = phontAdp.getItem(position);
			Bundle bPhone = new Bundle();
			// The phone row's contact_id goes to the same CONTACTPHONEDET page that location rows
			// of type 3 open.
			bPhone.putInt("contactId", model.contact_id);
			SimpleBackActivity.postShowWith(this,
					SimpleBackPage.CONTACTPHONEDET, bPhone);
			break;
		default:
			break;
		}
		
	}
}
