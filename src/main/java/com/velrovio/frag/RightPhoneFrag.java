/*
 * First step of changing the bound phone. It reads the current number from UserCache and shows it,
 * lets the user request a verification code for that number, and opens the PHONE2 page once the
 * server accepts the typed code. Both requests go through UtilApi with callbacks that run later.
 * The phone field set in initIntentData is the number both requests use.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.NetListener;
import com.velrovio.net.UtilApi;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ToastUtil;
import com.velrovio.util.UserCache;

import org.kymjs.kjframe.ui.BindView;

/**
 * 手机认证, first step: a code sent to the bound phone proves the user holds it; then
 * RightPhone2Frag takes the new number.
 */
public class RightPhoneFrag extends TitleBarFragment {

    @BindView(id = R.id.tv_phone)
    private TextView mTvPhone;
    @BindView(id = R.id.et_code)
    private EditText mEtCode;
    @BindView(id = R.id.btn_get_code, click = true)
    private TextView mBtnGetCode;
    @BindView(id = R.id.tv_next, click = true)
    private TextView mTvNext;

    /**
     * Bound phone number read from UserCache. It is the target of both the send-code and the
     * check-code requests.
     */
    private String phone;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        return View.inflate(actContext, R.layout.frag_main_right_phone, null);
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
    protected void initIntentData() {
        super.initIntentData();
        phone = UserCache.getInstance(actContext).getPhone();
        mTvPhone.setText(actContext.getResources().getString(R.string.phone_warn2) + phone);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btn_get_code:
                // Sends a code to the stored number. Success leaves the screen unchanged, and only
                // a failure shows a fixed message rather than the server's text.
                UtilApi.getInstance().getCode(actContext, phone, new NetListener<String>() {
                    @Override
                    public void onSuccess(String code) {
                    }

                    @Override
                    public void onFaild(String msg) {
                        ToastUtil.showmToast(actContext, "验证码获取失败");
                    }
                }, false);
                break;
            case R.id.tv_next:
                // An empty code is rejected locally, so no request is made; StringUtils decides
                // what counts as empty.
                String code = mEtCode.getText().toString();
                if (StringUtils.isEmpty(code)) {
                    ToastUtil.showmToast(actContext, "请输入验证码");
                    return;
                }
                // The server checks the typed code against the same number. Only on success does
                // the flow move to the PHONE2 page; on failure the server's error text is shown as
                // is.
                UtilApi.getInstance().checkCode(actContext, phone, code, new NetListener<String>() {
                    @Override
                    public void onSuccess(String msg) {
                        SimpleBackActivity.postShowWith(actContext, SimpleBackPage.PHONE2);
                    }

                    @Override
                    public void onFaild(String error) {
                        ToastUtil.showmToast(actContext, error);
                    }
                }, true);
                break;
        }
    }
}
