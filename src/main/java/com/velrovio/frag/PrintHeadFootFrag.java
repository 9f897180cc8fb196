/*
 * Collects a header text and a footer text and uploads them through SysApi.upOrderPrintHeadFoot.
 * The save button requires both fields to be non-empty, and the screen closes only after the
 * upload reports success.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.net.NetListener;
import com.velrovio.net.SysApi;
import com.velrovio.util.ToastUtil;

import org.kymjs.kjframe.ui.BindView;

public class PrintHeadFootFrag extends TitleBarFragment {

    @BindView(id = R.id.tv_head)
    private EditText mHead;
    @BindView(id = R.id.tv_foot)
    private EditText mFoot;
    @BindView(id = R.id.tv_save, click = true)
    private TextView mSave;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.frag_print_head_foot, null);
    }


    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.title = "打印设置";
        res.backImageId = R.drawable.top_back;
    }


    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }


    @Override
    protected void initIntentData() {
        // Only the base call runs here, so both fields start with whatever the layout supplies.
        super.initIntentData();
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_save:
                // The header is checked before the footer, so with both empty only the header
                // toast appears. Each failed check returns without uploading.
                if (TextUtils.isEmpty(mHead.getText().toString())) {
                    ToastUtil.show("页首不能为空");
                    return;
                }
                if (TextUtils.isEmpty(mFoot.getText().toString())) {
                    ToastUtil.show("页尾不能为空");
                    return;
                }
                upPrintHeadFoot(mHead.getText().toString(), mFoot.getText().toString());
                break;
        }
    }

    private void upPrintHeadFoot(String header, String footer) {
        // The listener is passed before the header and footer, and "1" is passed unchanged as the
        // last argument. On success a toast is shown and the screen closes. On failure the
        // returned message is shown, and the entered text stays in place for another try.
        SysApi.getInstance().upOrderPrintHeadFoot(actContext, new NetListener<String>() {
            @Override
            public void onSuccess(String model) {
                ToastUtil.show("保存成功");
                actContext.finish();
            }

            @Override
            public void onFaild(String message) {
                ToastUtil.show(message);
            }
        }, header, footer, "1");
    }


}
