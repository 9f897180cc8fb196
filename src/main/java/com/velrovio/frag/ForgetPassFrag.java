/*
 * Resets a forgotten password in two steps. getCode requests a verification code for the typed
 * number and locks its button for a 60 second countdown. resetPwd then checks four fields and
 * sends the phone, code and new password. onDestroyView stops a running countdown, and the page
 * closes only when the reply reads "重置成功".
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.net.NetListener;
import com.velrovio.net.UserApi;
import com.velrovio.net.UtilApi;
import com.velrovio.util.ToastUtil;

import org.kymjs.kjframe.ui.BindView;

/**
 * 找回密码: a code sent to the account's phone allows a new password to be set.
 */
public class ForgetPassFrag extends TitleBarFragment {

    @BindView(id = R.id.et_forget_phone)
    private EditText etPhone;
    @BindView(id = R.id.et_forget_code)
    private EditText etCode;
    @BindView(id = R.id.btn_forget_get_code, click = true)
    private TextView btnGetCode;
    @BindView(id = R.id.et_forget_pwd)
    private EditText etPwd;
    @BindView(id = R.id.et_forget_sure_pwd)
    private EditText etSurePwd;
    @BindView(id = R.id.btn_forget_submit, click = true)
    private Button btnSubmit;
    /**
     * At most one countdown is live, because the button is unclickable while it runs;
     * onDestroyView cancels it and clears the field.
     */
    private CountDownTimer timer;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return View.inflate(actContext, R.layout.frag_forget_pass, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.title = "找回密码";
        res.backImageId = R.drawable.top_back;
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    public void onDestroyView() {
        // Without this, ticks would keep writing to btnGetCode after its view is destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroyView();
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btn_forget_get_code:
                getCode();
                break;
            case R.id.btn_forget_submit:
                resetPwd();
                break;
        }
    }

    private void getCode() {
        String phone = etPhone.getText().toString();
        // Only an empty field is rejected; spaces or a malformed number pass on to the request.
        if (phone.equals("")) {
            ToastUtil.showmToast(actContext, "手机号码不能为空!");
            return;
        }
        // The countdown does not wait for this result: the button locks right away, and a failure
        // only shows a toast.
        UtilApi.getInstance().getCode(actContext, phone, new NetListener<String>() {
            @Override
            public void onSuccess(String t) {
            }

            @Override
            public void onFaild(String error) {
                ToastUtil.showmToast(actContext, "验证码获取失败");
            }
        }, false);
        // Locked before the timer starts, so a second tap cannot request another code during the
        // wait.
        btnGetCode.setClickable(false);
        // Runs 60000 ms with 1000 ms ticks. Integer division drops the fraction, so 59990 ms left
        // shows "59秒".
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btnGetCode.setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                // Resets the label and unlocks the button so that a new code can be requested.
                btnGetCode.setText("重新获取");
                btnGetCode.setClickable(true);
            }
        }.start();
    }

    private void resetPwd() {
        String phone = etPhone.getText().toString();
        String code = etCode.getText().toString();
        String pwd = etPwd.getText().toString();
        // The checks run in order and only the first failure is shown; for example, an empty code
        // together with mismatched passwords reports only the code.
        if (phone.equals("")) {
            ToastUtil.showmToast(actContext, "手机号码不能为空!");
        } else if (code.equals("")) {
            ToastUtil.showmToast(actContext, "验证码不能为空!");
        } else if (pwd.equals("")) {
            ToastUtil.showmToast(actContext, "密码不能为空!");
        } else if (!pwd.equals(etSurePwd.getText().toString())) {
            ToastUtil.showmToast(actContext, "密码不一致");
        } else {
            // resetPwd answers through onSuccess in both cases: "重置成功", or the server's message.
            UserApi.getInstance().resetPwd(actContext, phone, code, pwd, new NetListener<String>() {
                @Override
                public void onSuccess(String msg) {
                    ToastUtil.showmToast(actContext, msg);
                    // The page closes only on the exact text "重置成功"; any other message is shown
                    // and leaves the form open to try again.
                    if (msg.equals("重置成功")) {
                        actContext.finish();
                    }
                }

                @Override
                public void onFaild(String error) {
                    // A failure shows the error text as given and keeps the page open.
                    ToastUtil.showmToast(actContext, error);
                }
            }, true);
        }
    }
}
