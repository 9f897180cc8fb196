/*
 * Shows the signed-in user's avatar, role, phone and nick name in a side panel, and turns taps on
 * its rows into page navigation or sign-out. The framework base class inflates the layout through
 * inflaterView, binds the annotated views, then calls initIntentData to fill them from the user
 * cache. Clicks on views bound with click = true arrive in widgetClick, which switches on the view
 * id.
 */
package com.velrovio.frag;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrovio.AppContext;
import com.velrovio.R;
import com.velrovio.aty.LoginAty;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.UserCache;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.ui.ViewInject;

public class MainLeftFrag extends SupportFragment {
	@BindView(id = R.id.riv_main_left_pic)
	private ImageView ivPic;
	@BindView(id = R.id.tv_main_left_role)
	private TextView tvRole;
	@BindView(id = R.id.tv_main_left_phone)
	private TextView tvPhone;
	@BindView(id = R.id.tv_main_left_nick_name)
	private TextView tvNickName;
	@BindView(id = R.id.ll_main_left_my_info, click = true)
	private LinearLayout llMyInfo;
	@BindView(id = R.id.ll_main_left_my_msg, click = true)
	private LinearLayout llMyMsg;
	@BindView(id = R.id.ll_main_left_invite_friend, click = true)
	private LinearLayout llInviteFriend;
	@BindView(id = R.id.ll_main_left_share_manager, click = true)
	private LinearLayout llShareManager;
	@BindView(id = R.id.btn_main_left_cancel, click = true)
	private Button btnCancel;

	KJBitmap kjb = new KJBitmap();

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup group,
			Bundle bundle) {
		// Passing group with attachToRoot false lets the root's layout params resolve against the
		// container without adding the view to it here.
		return inflater.inflate(R.layout.frag_main_left, group, false);
	}

	@Override
	protected void initIntentData() {
		super.initIntentData();
		// Values are read from the cache only once, so later changes to the cached user do not
		// show until this setup runs again.
		ImageLoader.getInstance().displayImage(
				UserCache.getInstance(getActivity()).getAvatar(), ivPic,
				AppContext.getInstance().getOptions());
		tvRole.setText(UserCache.getInstance(getActivity()).getRole());
		tvPhone.setText(UserCache.getInstance(getActivity()).getPhone());
		tvNickName
				.setText(UserCache.getInstance(getActivity()).getNickName());
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.ll_main_left_my_info:
			 // Each of the three row cases opens a page in the single-back host activity, chosen
			 // by its SimpleBackPage constant.
			 SimpleBackActivity.postShowWith(getActivity(),
			 SimpleBackPage.MYINFO);
			 break;
		case R.id.ll_main_left_my_msg:
			 SimpleBackActivity.postShowWith(getActivity(),
			 SimpleBackPage.MYMSG);
			 break;
		case R.id.ll_main_left_invite_friend:
			 SimpleBackActivity.postShowWith(getActivity(),
			 SimpleBackPage.INVITEFRIEND);
			 break;
		case R.id.ll_main_left_share_manager:
			break;
		case R.id.btn_main_left_cancel:
			ViewInject.create().getExitDialog(getActivity(), "退出当前账号",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Runs when the exit dialog's listener fires. The cached login is
							// cleared first, then the login screen is started and the host
							// activity is finished, so back does not return to it.
							UserCache.getInstance(getActivity()).loginout();
							Intent mIntent = new Intent(getActivity(),
									LoginAty.class);
							getActivity().startActivity(mIntent);
							getActivity().finish();

						}
					});
			break;

		default:
			break;
		}
	}

}
