/*
 * Shows an about screen: it inflates frag_about, sets a back-arrow title, and writes the app
 * version name into a label. Clicks on views bound with click enabled go to widgetClick. There,
 * the policy row opens a web page, the agreement row opens the product-details page through
 * SimpleBackActivity, and the server view asks for confirmation before dialing the number shown in
 * the first phone label. A long press on the version label shows the version code.
 */
package com.velrovio.frag;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.aty.WebAty;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.CallPhoneUtil;
import com.velrovio.util.ToastUtil;
import com.velrovio.view.dialog.AlertDialogHelp;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.SystemTool;

/**
 * 功能详细描述：关于我们
 */
public class AboutFrag extends TitleBarFragment {
    @BindView(id = R.id.tv_about_version)
    private TextView tvVersion;
    @BindView(id = R.id.tv_tel1)
    private TextView mTvTel1;
    @BindView(id = R.id.layout_help,click = true)
    private LinearLayout mLayoutHelp;
    @BindView(id = R.id.layout_instrouct,click = true)
    private LinearLayout mLayoutInstrouct;
    @BindView(id = R.id.layout_argeement,click = true)
    private LinearLayout mLayoutArgeement;
    @BindView(id = R.id.layout_policy,click = true)
    private LinearLayout mLayoutPolicy;

    /**
     * This view is bound to layout_server with clicks on. Its id is the one widgetClick matches to
     * start the phone call.
     */
    @BindView(id = R.id.layout_server,click = true)
    private TextView mTvTel2;
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = View.inflate(actContext, R.layout.frag_about, null);
        return view;
    }

    @Override
    protected void setActionBarRes(ActionBarRes actionBar) {
        super.setActionBarRes(actionBar);
        actionBar.title = "关于我们";
        actionBar.backImageId = R.drawable.top_back;
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        // The host activity finishes after the base back handling, so back closes the whole
        // screen.
        actContext.finish();
    }

    @Override
    protected void initIntentData() {

        super.initIntentData();

        tvVersion.setText("快消宝 Version " + SystemTool.getAppVersionName(getActivity()));

        tvVersion.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed after the toast is shown.
                ToastUtil.show("VersionCode="+SystemTool.getAppVersionCode(getActivity()));
                return false;
            }
        });
    }
    /**
     * Created lazily on the first confirmed call, then reused for later calls.
     */
    CallPhoneUtil mPhoneUtil;
    @Override
    protected void widgetClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.layout_policy://隐私政策
                intent = new Intent(actContext, WebAty.class);
                intent.putExtra("url", "https://www.app.example/M/hide.html");
                intent.putExtra("title", "隐私政策");
                startActivity(intent);
                break;
            case R.id.layout_argeement://协议规则
                Bundle bundle = new Bundle();
                // pageTag 2 and params "agreement" are handed to the PRODUCTDETAILS page as its
                // bundle.
                bundle.putInt("pageTag", 2);
                bundle.putString("params","agreement");
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.PRODUCTDETAILS, bundle);
                break;
            case R.id.layout_server:
                // The number dialed is whatever text the first phone label holds when the click
                // happens.
                callPhone(mTvTel1.getText().toString());
                break;
        }
    }
    private void callPhone(final String mobile) {
        AlertDialogHelp.getConfirmDialog(getActivity(), "您确定拨打该电话号码？",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (null == mPhoneUtil) mPhoneUtil = new CallPhoneUtil(actContext);
                        mPhoneUtil.callPhone(mobile);
                    }
                }).show();
    }

}
