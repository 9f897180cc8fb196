/*
 * Shows the customer settings menu and turns each row tap into navigation to the matching screen.
 * Rows bound with click = true deliver taps to widgetClick. initIntentData hides each row whose
 * permission code the current user lacks. Most targets open through
 * SimpleBackActivity.postShowWith with a SimpleBackPage key, while the all-customers row starts
 * CustomerManagerAty2 directly.
 */
package com.velrovio.frag;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.aty.CustomerManagerAty2;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.UserPermissionUtil;

import org.kymjs.kjframe.ui.BindView;

/**
 * 客户设置
 *
 */
public class CustomerSettingFrag extends TitleBarFragment {

	@BindView(id = R.id.ll_customer_setting_area_manager, click = true)
	private LinearLayout llAreaManager;//区域管理
	@BindView(id = R.id.ll_customer_setting_customer_level, click = true)
	private LinearLayout llLevel;//客户等级
	@BindView(id = R.id.ll_customer_setting_customer_sort, click = true)
	private LinearLayout llSort;//客户类型
	@BindView(id = R.id.ll_work_setting_call_on, click = true)
	private LinearLayout llCallon;//客户巡访
	@BindView(id = R.id.ll_customer_setting_route, click = true)
	private LinearLayout llRoute;//客户路线
	@BindView(id = R.id.ll_customer_setting_all_customer, click = true)
	private LinearLayout llAllCustomer;//所有客户

	@Override
	protected View inflaterView(LayoutInflater arg0, ViewGroup arg1,
			Bundle arg2) {
		// Inflated without a parent, so layout params on the root are not resolved against a
		// container; the returned view is the whole screen.
		View view = View.inflate(actContext, R.layout.frag_customer_setting,
				null);
		return view;
	}

	@Override
	protected void setActionBarRes(ActionBarRes res) {
		super.setActionBarRes(res);
		res.backImageId = R.drawable.top_back;
		res.title = "客户设置";
	}

	@Override
	public void onBackClick() {
		super.onBackClick();
		// Finishes the host activity after the base handling, so back closes the whole settings
		// screen rather than only this fragment.
		actContext.finish();
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		// Dispatch is by view id; any id without a case reaches default and does nothing.
		switch (v.getId()) {
		case R.id.ll_customer_setting_all_customer://所有客户
			// Only this row skips SimpleBackActivity: it starts CustomerManagerAty2 itself,
			// passing the C_ALL constant under the "type" extra.
			Intent intent = new Intent(getActivity(), CustomerManagerAty2.class);
			intent.putExtra("type", CustomerManagerAty2.C_ALL);
			startActivity(intent);
			break;
		case R.id.ll_customer_setting_area_manager://区域管理
			SimpleBackActivity.postShowWith(actContext,
					SimpleBackPage.AREAMANAGER);
			break;
		case R.id.ll_customer_setting_commodity_allot:
			// Passes CustomerManagerFrag.C_FENPEI under "ctype" for the CLIENT page to read, using
			// the bundle overload of postShowWith.
			Bundle bundle=new Bundle();
			bundle.putInt("ctype", CustomerManagerFrag.C_FENPEI);
			SimpleBackActivity.postShowWith(actContext,
					SimpleBackPage.CLIENT,bundle);
			break;
		case R.id.ll_customer_setting_customer_level://客户等级
			SimpleBackActivity.postShowWith(getActivity(),
					SimpleBackPage.CUSTOMERLEVELET);
			break;
		case R.id.ll_customer_setting_customer_sort://客户类型
			SimpleBackActivity.postShowWith(actContext,
					SimpleBackPage.CUSTOMERSORT);
			break;
		case R.id.ll_work_setting_call_on://客户巡访
			// The visit page gets customerId 0, an empty customerName and type 2 instead of values
			// taken from a chosen customer.
			Bundle b=new Bundle();
			b.putInt("customerId", 0);
			b.putString("customerName","");
			b.putInt("type", 2);
			SimpleBackActivity.postShowWith(actContext,
					SimpleBackPage.VisitProject,b);
        	break;
		case R.id.ll_customer_setting_route://客户线路
			SimpleBackActivity.postShowWith(getActivity(),
					SimpleBackPage.CUSTOMERROUTE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void initIntentData() {
		super.initIntentData();
		// Each check hides one row with View.GONE when hasPermission returns false for its code;
		// rows the user may use keep the layout's visibility. The checks are independent, so a
		// user holding none of the six codes sees all six rows hidden.
		if(!UserPermissionUtil.getInstance().hasPermission("116")){//客户类型
			llSort.setVisibility(View.GONE);
		}
		if(!UserPermissionUtil.getInstance().hasPermission("207")){//客户等级
			llLevel.setVisibility(View.GONE);
		}
		if(!UserPermissionUtil.getInstance().hasPermission("117")){//区域管理
			llAreaManager.setVisibility(View.GONE);
		}
		if(!UserPermissionUtil.getInstance().hasPermission("215")){//客户路线
			llRoute.setVisibility(View.GONE);
		}
		if(!UserPermissionUtil.getInstance().hasPermission("115")){//所有客户
			llAllCustomer.setVisibility(View.GONE);
		}
		if(!UserPermissionUtil.getInstance().hasPermission("110")){//工作设置
			llCallon.setVisibility(View.GONE);
		}
	}

}
