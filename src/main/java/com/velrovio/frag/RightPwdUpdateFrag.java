/*
 * Lets the user change their password: the bound submit button routes through widgetClick to
 * UpdatePass, which checks the three fields locally and only then sends the old and new password
 * through UserApi, reporting the outcome in a toast. Back and a successful change both finish the
 * hosting activity.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.net.NetListener;
import com.velrovio.net.UserApi;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ToastUtil;

import org.kymjs.kjframe.ui.BindView;

public class RightPwdUpdateFrag extends TitleBarFragment {
	@BindView(id = R.id.et_old_pass)
	private EditText mEtOldPass;
	@BindView(id = R.id.et_new_pass)
	private EditText mEtNewPass;
	@BindView(id = R.id.et_check_pass)
	private EditText mEtCheckPass;
	/**
	 * click = true registers this button for clicks, which is how a tap reaches widgetClick below.
	 */
	@BindView(id = R.id.btn, click = true)
	private Button mBtnSubmit;

	@Override
	protected View inflaterView(LayoutInflater arg0, ViewGroup arg1,
								Bundle arg2) {
		return View.inflate(actContext, R.layout.frag_main_right_pwd_update,
				null);
	}

	@Override
	protected void setActionBarRes(ActionBarRes actionBarRes) {
		super.setActionBarRes(actionBarRes);
		actionBarRes.title = "修改密码";
		actionBarRes.backImageId = R.drawable.top_back;
	}

	@Override
	public void onBackClick() {
		super.onBackClick();
		actContext.finish();
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
			case R.id.btn:
				UpdatePass();
				break;
		}
	}

	@Override
	protected void initIntentData() {
		super.initIntentData();
	}

	/**
	 * The checks run in a fixed order and the first one that fails shows its message and returns,
	 * so one tap gives at most one toast and no request. For example, old "abc" and new "12345"
	 * stop at the length check, before the confirmation field is checked.
	 */
	private void UpdatePass() {
		String oldPass = mEtOldPass.getText().toString();
		String newPass = mEtNewPass.getText().toString();
		String checkPass = mEtCheckPass.getText().toString();

		if (StringUtils.isEmpty(oldPass)) {
			ToastUtil.showmToast(actContext, "请输入旧密码");
			return;
		}
		if (StringUtils.isEmpty(newPass)) {
			ToastUtil.showmToast(actContext, "请输入新密码");
			return;
		}
		if (!StringUtils.isLegnth(newPass,6,15)) {
			ToastUtil.showmToast(actContext, "新密码必须6-15位");
			return;
		}

		if (StringUtils.isEmpty(checkPass)) {
			ToastUtil.showmToast(actContext, "请输入确认密码");
			return;
		}
		// The confirmation is compared only after it is known to be non-empty, so an empty field
		// gets its own prompt instead of the mismatch message.
		if (!StringUtils.isSame(newPass,checkPass)) {
			ToastUtil.showmToast(actContext, "两次输入密码不一致");
			return;
		}

		UserApi.getInstance().UpdatePass(actContext, oldPass, newPass,
				new NetListener<String>() {

					// On success "成功" is shown and the screen closes. On failure the server's text is
					// shown and it stays open with the entered values so the user can try again.
					@Override
					public void onSuccess(String response) {
						ToastUtil.showmToast(actContext, response);
						actContext.finish();
					}

					@Override
					public void onFaild(String message) {
						ToastUtil.showmToast(actContext, message);
					}
				}, true);
	}
}
