/*
 * Serves as the organization-management menu with three rows that open the department manager, the
 * colleague list and the position manager. Each row is shown only if the user holds its
 * permission: 108, 107 and 109 respectively. Taps arrive through widgetClick because each row is
 * bound with click enabled.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.UserPermissionUtil;

import org.kymjs.kjframe.ui.BindView;

public class OrganizationFrag extends TitleBarFragment {
	@BindView(id = R.id.layout_part, click = true)
	private LinearLayout mLayoutPart;
	@BindView(id = R.id.layout_emloyees, click = true)
	private LinearLayout mLayoutEmloyees;
	@BindView(id = R.id.layout_opsition, click = true)
	private LinearLayout mLayoutopsition;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
		return View.inflate(actContext, R.layout.frag_organization, null);
	}

	@Override
	protected void setActionBarRes(ActionBarRes res) {
		super.setActionBarRes(res);
		res.backImageId = R.drawable.top_back;
		res.title = "组织架构";
	}

	@Override
	public void onBackClick() {
		super.onBackClick();
		// Finishing the activity closes the host page together with this fragment.
		actContext.finish();
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.layout_part:
			SimpleBackActivity.postShowWith(actContext, SimpleBackPage.DEPARTMENT_MANAGER);
			break;
		case R.id.layout_emloyees:
			Bundle bl = new Bundle();
			// The colleague list reads "type" from the bundle, and C_MANAGER makes it open in its
			// management mode.
			bl.putInt("type", ContactColleagueListFrag.C_MANAGER);
			SimpleBackActivity.postShowWith(actContext, SimpleBackPage.CONTACTCOLLEAGUELIST, bl);
			break;
		case R.id.layout_opsition:
			SimpleBackActivity.postShowWith(actContext, SimpleBackPage.OPSITIONMANAGER);
			break;
		}
	}

	@Override
	protected void initIntentData() {
		super.initIntentData();
		// GONE removes a row from the layout, so rows the user cannot access leave no gap in the
		// menu.
		if (!UserPermissionUtil.getInstance().hasPermission("108")) {
			mLayoutPart.setVisibility(View.GONE);
		}
		if (!UserPermissionUtil.getInstance().hasPermission("107")) {
			mLayoutEmloyees.setVisibility(View.GONE);
		}
		if (!UserPermissionUtil.getInstance().hasPermission("109")) {
			mLayoutopsition.setVisibility(View.GONE);
		}
	}

}
