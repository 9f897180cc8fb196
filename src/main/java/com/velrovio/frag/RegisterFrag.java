/*
 * Collects a new company's registration form, asks the server to send a verification code to the
 * entered phone number, checks the typed code with the server and then submits the registration.
 * The area comes back from a separate city page as a CityEvent posted on EventBus, which fills
 * provice, city and area. The registration type comes from the radio group and defaults to 2.
 * getCode sends the code request and starts a 60-second countdown that locks its button. register
 * validates the fields in a fixed order, calls checkCode, and calls netReigster only from that
 * call's success callback.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.CityEvent;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.NetListener;
import com.velrovio.net.UserApi;
import com.velrovio.net.UtilApi;
import com.velrovio.util.ToastUtil;
import com.socks.library.KLog;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class RegisterFrag extends TitleBarFragment {

    @BindView(id = R.id.tv_area, click = true)
    private TextView mTvArea;
    @BindView(id = R.id.et_register_phone)
    private EditText etPhone;
    @BindView(id = R.id.et_register_code)
    private EditText etCode;
    @BindView(id = R.id.et_register_pwd)
    private EditText etPwd;
    @BindView(id = R.id.et_register_company_name)
    private EditText etCompanyName;
    @BindView(id = R.id.et_register_nick_name)
    private EditText etNickName;
    @BindView(id = R.id.et_register_sure_pwd)
    private EditText etSuerPwd;
    @BindView(id = R.id.rg_register)
    private RadioGroup rg;
    @BindView(id = R.id.btn_register_get_code, click = true)
    private TextView btnGetCode;
    @BindView(id = R.id.btn_register_submit, click = true)
    private Button btnSubmit;
    @BindView(id = R.id.tv_register_service, click = true)
    private TextView mTvService;
    @BindView(id = R.id.btn_register_agree, click = true)
    private ImageView ivAgree;

    /**
     * Set only by onEventMainThread from the chosen CityEvent. They stay empty until the user
     * picks an area, and register treats an empty area or city as missing.
     */
    String provice = "";
    String city = "";
    String area = "";

    /**
     * A new TimeCount is created on each getCode call. The field keeps the latest one so onDestroy
     * can cancel it.
     */
    private TimeCount time;
    private boolean isAgree=false;
    /**
     * Holds the value returned by the code request. register declares a local variable of the same
     * name, read from etCode, which shadows this field.
     */
    private String code;
    /**
     * Registration type sent to UserApi.register. The radio listener in initIntentData sets 1 for
     * rb_register_one and 2 for rb_register_two.
     */
    private int type = 2;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup group,Bundle bundle) {
        return View.inflate(actContext, R.layout.frag_register, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.title = "新企业注册";
        res.backImageId = R.drawable.top_back;
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // Registered here so the CityEvent from the area page reaches onEventMainThread; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        // Starts with the unchecked image so the picture matches isAgree being false.
        ivAgree.setImageResource(R.drawable.checkbox_default);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id leaves type unchanged.
                switch (checkedId) {
                    case R.id.rb_register_one:
                        type = 1;
                        break;
                    case R.id.rb_register_two:
                        type = 2;
                        break;
                }
            }
        });
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        // Finishes the host activity, so back leaves the registration screen entirely.
        actContext.finish();
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btn_register_get_code:
                getCode();
                break;
            case R.id.btn_register_agree:
                // Each click flips the flag and the image follows it. register refuses to submit
                // while the flag is false.
                isAgree = !isAgree;
                if(isAgree){
                    ivAgree.setImageResource(R.drawable.icon_checkbox);
                }else{
                    ivAgree.setImageResource(R.drawable.checkbox_default);
                }
                break;
            case R.id.btn_register_submit:
                register();
                break;
            case R.id.tv_register_service:
                // Opens the details page with pageTag 2 and params "agreement" in its bundle.
                Bundle xieyi = new Bundle();
                xieyi.putInt("pageTag", 2);
                xieyi.putString("params", "agreement");//agreement注册协议
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.PRODUCTDETAILS, xieyi);
                break;
            case R.id.tv_area:
                // The chosen city is not returned as an activity result; it arrives later as a
                // CityEvent.
                SimpleBackActivity.postShowWith(actContext, SimpleBackPage.SYSTEMCITY);
                break;
            default:
                break;
        }
    }

    /**
     * EventBus calls this on the main thread, so it can set mTvArea directly. All three levels are
     * kept for netReigster, which receives area as its country argument.
     */
    public void onEventMainThread(CityEvent event) {
        provice = event.province;
        city = event.city;
        area = event.area;
        mTvArea.setText(event.getCityName());
    }

    /**
     * onTick keeps the button unclickable and shows the remaining whole seconds. With 59500 ms
     * left, integer division gives 59, shown as "59秒". onFinish makes the button clickable again.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            btnGetCode.setText("重新获取");
            btnGetCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btnGetCode.setClickable(false);
            btnGetCode.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    /**
     * The company name is checked before the phone; the first empty one shows a toast and returns
     * before any request is sent.
     */
    private void getCode() {
        final String phone = etPhone.getText().toString();
        if (etCompanyName.getText().toString().equals("")) {
            ViewInject.toast("企业名称不能为空!");
            return;
        } else if (phone.equals("")) {
            ViewInject.toast("手机号码不能为空!");
            return;
        }
        UtilApi.getInstance().getCode(actContext, phone, new NetListener<String>() {
            @Override
            public void onSuccess(String t) {
                code = t;
            }

            @Override
            public void onFaild(String errorNo) {
                ViewInject.toast(errorNo);
            }
        }, false);
         // The countdown starts as soon as the request is sent, without waiting for its result.
         // The button stays locked for 60 s with 1 s ticks whatever the outcome.
         time = new TimeCount(60000, 1000);
         time.start();
    }

    /**
     * The checks form one else-if chain, so only the first failing rule shows a message, and the
     * area is checked before the phone. Nothing reaches the server until every check passes.
     */
    private void register() {
        final String phone = etPhone.getText().toString();
        final String pwd = etPwd.getText().toString();
        final String code = etCode.getText().toString();
        final String companyName = etCompanyName.getText().toString();
        final String nickName = etNickName.getText().toString();
        String surePwd = etSuerPwd.getText().toString();
        if(TextUtils.isEmpty(area)){
            ViewInject.toast("所属区域不能为空!");
        }else if (phone.equals("")) {
            ViewInject.toast("手机号码不能为空!");
        } else if (pwd.equals("")) {
            ViewInject.toast("密码不能为空!");
        } else if (code.equals("")) {
            ViewInject.toast("验证码不能为空!");
        }  else if (companyName.equals("")) {
            ViewInject.toast("公司名称不能为空!");
        }  else if (nickName.equals("")) {
            ToastUtil.showmToast(actContext, "姓名不能为空");
        } else if(!pwd.equals(surePwd)){
            ToastUtil.showmToast(actContext, "密码不一致");
        } else if(code.equals(etCode)){
            ToastUtil.showmToast(actContext, "验证码错误");
        } else if (TextUtils.isEmpty(city)) {
            ToastUtil.show("请选择所在地");
        } else if(!isAgree){
            ToastUtil.showmToast(actContext, "请同意服务条款");
        }else {
            // The server verifies the code first. A rejected code shows the server's message, and
            // no registration is sent.
            UtilApi.getInstance().checkCode(actContext, phone, code, new NetListener<String>() {
                @Override
                public void onSuccess(String t) {
                    netReigster(phone, pwd, code, companyName, nickName, provice, city, area);
                }

                @Override
                public void onFaild(String errorNo) {
                    ViewInject.toast(errorNo);
                }
            }, false);

        }
    }

    /**
     * The country parameter receives the area field.
     */
    private void netReigster(String mobile, String pass, String code, String companyName, String nickName,String provice, String city, String country) {
        // type is read from the field at call time, so it reflects the last radio selection.
        UserApi.getInstance().register(actContext, mobile, pass, code, companyName, nickName, type, provice, city, country, new NetListener<String>() {
            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject jo = new JSONObject(t);
                    KLog.json(jo.toString());
                    // A ret of 0 shows a success toast and closes the screen. Any other ret shows
                    // the response's error text. Unparseable JSON only prints a stack trace and
                    // shows nothing to the user.
                    if (jo.getInt("ret") == 0) {
                        ViewInject.toast("注册成功!");
                        actContext.finish();
                    } else {
                        ViewInject.toast(jo.getString("error"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFaild(String errorNo) {
                ViewInject.toast(errorNo);
            }
        }, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // time is still null if getCode was never called.
        if (time != null) {
            time.cancel();
        }
        EventBus.getDefault().unregister(this);
    }
}
