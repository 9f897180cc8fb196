/*
 * Guide page that sizes a banner image to the screen width and turns taps on five labels into
 * navigation to other screens. inflaterView supplies the layout, initIntentData resizes the
 * banner, and taps on the fields bound with click = true are handled in widgetClick. Each tap
 * first checks a permission code through UserPermissionUtil; when the check fails a message dialog
 * is shown and nothing is opened.
 */
package com.velrovio.frag;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrovio.BaseFrag;
import com.velrovio.R;
import com.velrovio.aty.CustomerManagerAty;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.aty.WorkLogAty;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.DimenUtil;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.view.dialog.AlertDialogHelp;

import org.kymjs.kjframe.ui.BindView;

public class ControlGuideSecondFrag extends BaseFrag {

    @BindView(id = R.id.iv_bg)
    private ImageView mIvBg;

    @BindView(id = R.id.tv_visit, click = true)
    private TextView tv_visit;
    @BindView(id = R.id.tv_daily, click = true)
    private TextView tv_daily;
    @BindView(id = R.id.tv_daka, click = true)
    private TextView tv_daka;
    @BindView(id = R.id.tv_kaoqin, click = true)
    private TextView tv_kaoqin;
    @BindView(id = R.id.tv_kucun, click = true)
    private TextView tv_kucun;
    
	/**
	 * Returns a new instance on every call; no arguments are set on it.
	 */
	public static ControlGuideSecondFrag getInstance() {
		return new ControlGuideSecondFrag();
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup group,
			Bundle bundle) {
		return View.inflate(getActivity(),
				R.layout.frag_guide_step_two, null);
	}

	@Override
	protected void initIntentData() {
		super.initIntentData();
		// Banner height is 37% of the screen width
		int width = DimenUtil.getScreenWidth();
		// Integer division truncates: a 1080 px wide screen gives 1080 * 37 / 100 = 399 px.
		int height = width * 37 / 100;
		// FrameLayout params fit only if the image's parent is a FrameLayout; they replace any
		// size or margins set in the layout file.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
		mIvBg.setLayoutParams(params);
		
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		// Every case returns early on a failed permission check, so the break after the launch is
		// only reached once the screen has been started.
		switch (v.getId()) {
		case R.id.tv_visit:
			if (!UserPermissionUtil.getInstance().hasPermission("113")) {
				AlertDialogHelp
						.getCustTMessageDialog(getActivity(), "温馨提示",
								"您暂无此权限,请到后台进行角色权限设置",
								null).show();
				return;
			}
			Intent intent3 = new Intent(getActivity(), CustomerManagerAty.class);
			intent3.putExtra("type", CustomerManagerAty.C_SEE);
			startActivity(intent3);
			break;
		case R.id.tv_daily: 
			if (!UserPermissionUtil.getInstance().hasPermission("150")) {
				AlertDialogHelp
						.getCustTMessageDialog(getActivity(), "温馨提示",
								"您暂无此权限,请到后台进行角色权限设置",
								null).show();
				return;
			}
			startActivity(new Intent(getActivity(),WorkLogAty.class));
			break;
		case R.id.tv_daka:
			if (!UserPermissionUtil.getInstance().hasPermission("153")) {
									AlertDialogHelp
							.getCustTMessageDialog(getActivity(), "温馨提示",
									"您暂无此权限,请到后台进行角色权限设置",
									null).show();
							return;
						}
			// Opens a page hosted by SimpleBackActivity, chosen by the SimpleBackPage value rather
			// than by a dedicated activity class.
			SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.ALARM);
			break;
		case R.id.tv_kaoqin:
			if (!UserPermissionUtil.getInstance().hasPermission("191")) {
				AlertDialogHelp
						.getCustTMessageDialog(getActivity(), "温馨提示",
								"您暂无此权限,请到后台进行角色权限设置",
								null).show();
				return;
			}
			SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.CLOCLSETTING);
			break;
		case R.id.tv_kucun:
			if (!UserPermissionUtil.getInstance().hasPermission("114")) {
				AlertDialogHelp
						.getCustTMessageDialog(getActivity(), "温馨提示",
								"您暂无此权限,请到后台进行角色权限设置",
								null).show();
				return;
			}
			Bundle bundle = new Bundle();
			// The stock page gets zero ids and an empty customer name from this entry point.
			bundle.putInt("customerId", 0);
			bundle.putString("customerName", "");
			bundle.putInt("sign_id", 0);
			SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.STOCKADD, bundle);
			break;
		default:
			break;
		}
	}
}
