/*
 * Shows one of several text pages (software intro, new features or service agreement) whose HTML
 * comes from UtilApi.getContent. The launching intent's bundle supplies pageTag, which picks the
 * title, and params, which names the content to fetch. The HTML is rendered into one TextView,
 * with URLImageParser supplying the images. A failed fetch shows the server's message in a toast.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SysContentModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.UtilApi;
import com.velrovio.view.URLImageParser;

import org.kymjs.kjframe.ui.BindView;

public class RightProductDetailsFrag extends TitleBarFragment {

    @BindView(id = R.id.tv_content)
    private TextView mTvContent;

    /**
     * Expected to be 0, 1 or 2; any other value leaves the title as the base class set it.
     */
    int pageTag = 0;
    String params = "soft_intro";

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        View view = View.inflate(actContext, R.layout.frag_main_right_product_details, null);
        Bundle bundle = new Bundle();
        bundle = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY);
        // Both values are read during inflation; setActionBarRes reads pageTag, so the title
        // matches the passed tag only if this has already run, otherwise 0 is used.
        pageTag = bundle.getInt("pageTag");
        params = bundle.getString("params");
        return view;
    }

    @Override
    protected void setActionBarRes(ActionBarRes actionBarRes) {
        super.setActionBarRes(actionBarRes);
        switch (pageTag) {
            case 0:
                actionBarRes.title = "软件介绍";
                break;
            case 1:
                actionBarRes.title = "新功能介绍";
                break;
            case 2:
                actionBarRes.title = "服务协议";
                break;
        }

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
        getContent();
    }

    private void getContent() {
        UtilApi.getInstance().getContent(actContext, params, new NetListener<SysContentModel>() {

            @Override
            public void onSuccess(SysContentModel sysContentModel) {
                // Image tags are loaded through URLImageParser bound to this TextView; the null
                // tag handler leaves unknown tags to Html's default handling.
                mTvContent.setText(Html.fromHtml(sysContentModel.content, new URLImageParser(
                        mTvContent), null));
            }

            @Override
            public void onFaild(String msg) {
                Toast.makeText(actContext, msg, Toast.LENGTH_SHORT).show();
            }
        }, false);
    }
}
