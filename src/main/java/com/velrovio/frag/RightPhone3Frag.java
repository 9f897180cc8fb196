/*
 * Final step of changing the account phone. It reads the new number passed as "newphone", requests
 * a verification code for it as soon as the page opens, and sends the number with the typed code
 * to UserApi.changePhone. A successful code request starts a 60-second TimeCount that disables the
 * get-code button and shows the seconds left, then re-enables it. A successful change clears the
 * cached login, opens LoginAty and finishes this activity, so the user signs in again.
 */
package com.velrovio.frag;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.aty.LoginAty;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.net.NetListener;
import com.velrovio.net.UserApi;
import com.velrovio.net.UtilApi;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ToastUtil;
import com.velrovio.util.UserCache;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class RightPhone3Frag extends TitleBarFragment {

    @BindView(id = R.id.tv_new_phone)
    private TextView mTvNewPhone;
    @BindView(id = R.id.et_code)
    private EditText mEtCode;
    @BindView(id = R.id.tv_sure, click = true)
    private TextView mTvSure;
    @BindView(id = R.id.btn_get_code, click = true)
    private Button mBtnGetCode;
    @BindView(id = R.id.layout3)
    private LinearLayout mLayout3;
    String newPhone;
    String code;
    private TimeCount time;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        View view = View.inflate(actContext, R.layout.frag_main_right_phone3, null);
        // The bundle comes from the launching intent under SimpleBackActivity.DATA_KEY and is
        // filled by RightPhone2Frag.
        Bundle bundle = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY);
        newPhone = bundle.getString("newphone");
        return view;
    }

    @Override
    protected void setActionBarRes(ActionBarRes actionBarRes) {
        super.setActionBarRes(actionBarRes);
        actionBarRes.title = "手机认证";
        actionBarRes.backImageId = R.drawable.top_back;
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops pending ticks from touching the button after its view is gone; time is
        // null if no code was ever obtained.
        if (time != null) {
            time.cancel();
        }
        super.onDestroyView();
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        mTvNewPhone.setText("新手机号码:" + newPhone);
        // A code is requested automatically on entry, so the button is only needed to ask again.
        getCode();
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btn_get_code:
                getCode();
                break;
            case R.id.tv_sure:
                setChangePhone();
                break;
        }
    }

    private void getCode() {
        if (newPhone.equals("")) {
            ViewInject.toast("手机号码不能为空");
            return;
        }
        UtilApi.getInstance().getCode(actContext, newPhone, new NetListener<String>() {

            @Override
            public void onSuccess(String code) {
                // The returned code is kept in this field, while the change request sends the code
                // the user typed.
                RightPhone3Frag.this.code = code;
                // 60000 ms with 1000 ms ticks gives about sixty ticks, one per second.
                time = new TimeCount(60000, 1000);
                time.start();
            }

            @Override
            public void onFaild(String msg) {
                ToastUtil.showmToast(actContext, "验证码获取失败");

            }
        }, false);
    }

    private void setChangePhone() {
        String codeNew = mEtCode.getText().toString();
        if (StringUtils.isEmpty(codeNew)) {
            ToastUtil.showmToast(actContext, "请输入验证码");
            return;
        }

        // The new number and the typed code go to the server together, and the server's answer
        // decides success.
        UserApi.getInstance().changePhone(actContext, newPhone, codeNew, new NetListener<String>() {

            @Override
            public void onSuccess(String msg) {
                ToastUtil.showmToast(actContext, "修改成功");
                // The cached login is cleared before the login screen opens.
                UserCache.getInstance(actContext).loginout();
                Intent intent = new Intent(getActivity(), LoginAty.class);
                actContext.startActivity(intent);
                actContext.finish();
            }

            @Override
            public void onFaild(String msg) {
                ToastUtil.showmToast(actContext, "修改失败");
            }
        }, true);
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            mBtnGetCode.setText("重新获取");
            // Re-enabling the button here is what lets the user ask for a new code after the wait.
            mBtnGetCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mBtnGetCode.setClickable(false);
            // Integer division shows whole seconds; for example, 59400 ms left shows "59秒".
            mBtnGetCode.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
