/*
 * Second step of changing the account phone: it shows the cached current number after the
 * phone_warn2 text and takes a new number. Tapping next accepts only an input of exactly 11
 * characters and passes it as "newphone" to the PHONE3 page, where RightPhone3Frag reads it and
 * requests a code.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ToastUtil;
import com.velrovio.util.UserCache;

import org.kymjs.kjframe.ui.BindView;

public class RightPhone2Frag extends TitleBarFragment {

    @BindView(id = R.id.tv_lable)
    private TextView mTvLable;
    @BindView(id = R.id.et_new_phone)
    private EditText mEtNewPhone;
    @BindView(id = R.id.tv_next, click = true)
    private TextView mTvNext;
    @BindView(id = R.id.layout2)
    private LinearLayout mLayout2;
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        View view = View.inflate(actContext, R.layout.frag_main_right_phone2, null);
        return view;
    }

    @Override
    protected void setActionBarRes(ActionBarRes actionBarRes) {
        super.setActionBarRes(actionBarRes);
        actionBarRes.title = "手机认证";
        actionBarRes.backImageId = R.drawable.top_back;
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // The current number comes from UserCache and reflects what the cache held when the page
        // opened.
        mTvLable.setText(actContext.getResources().getString(R.string.phone_warn2) + UserCache.getInstance(actContext).getPhone());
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
            case R.id.tv_next:
                String newPhone = mEtNewPhone.getText().toString();
                // Only the length is checked, with 11 as both bounds; the characters themselves
                // are not checked here.
                if (!StringUtils.isLegnth(newPhone, 11, 11)) {
                    ToastUtil.showmToast(actContext, "请输入11位的手机号码");
                    return;
                }
                Bundle bundle = new Bundle();
                // This key must match the one RightPhone3Frag reads from the DATA_KEY bundle.
                bundle.putString("newphone", newPhone);
                SimpleBackActivity.postShowWith(actContext, SimpleBackPage.PHONE3, bundle);
                break;
            default:
                break;
        }
    }
}
