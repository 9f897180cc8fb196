/*
 * Loads one news article by the id passed in and shows its title, source, publish time and HTML
 * body. initIntentData reads "newid" from the SimpleBackActivity bundle, shows the loading overlay
 * and calls getNewsDet. The callback then either hides the overlay and fills the four text views,
 * or switches it to the network-error state.
 */
package com.velrovio.frag;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.NewsModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.UtilApi;
import com.velrovio.view.EmptyLayout;
import com.velrovio.view.URLImageParser;

import org.kymjs.kjframe.ui.BindView;

public class HotspotDetFrag extends TitleBarFragment {

    /**
     * Taken from the "newid" bundle key. Bundle.getInt gives 0 when the key is absent.
     */
    private int news_id;
    @BindView(id = R.id.error_layout)
    private EmptyLayout mEmptyLayout;
    @BindView(id=R.id.news_det_title)
    private TextView tvTitle;
    @BindView(id=R.id.news_det_source)
    private TextView tvSource;
    @BindView(id=R.id.news_det_times)
    private TextView tvTimes;
    @BindView(id=R.id.news_det_content)
    private TextView tvContent;
    @Override
    protected View inflaterView(LayoutInflater aty, ViewGroup rootView, Bundle bundle) {
        return View.inflate(actContext, R.layout.frag_main_one_hotspot_det, null);
    }
    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.title="资讯详情";
        res.backImageId=R.drawable.top_back;
    }
    @Override
    protected void initIntentData() {
        super.initIntentData();
        Intent intent = actContext.getIntent();
        Bundle data = intent.getBundleExtra(SimpleBackActivity.DATA_KEY);
        news_id=data.getInt("newid");
        // The loading overlay is shown before the request starts. Both callback branches then
        // replace its state.
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        getNewsDet();
    }
    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }
    public void getNewsDet(){
        UtilApi.getInstance().getNewsDet(actContext,news_id,new NetListener<NewsModel>() {
            @Override
            public void onSuccess(NewsModel results) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                tvTitle.setText(results.title);
                tvSource.setText("来源于:"+results.author);
                tvTimes.setText("发布于:"+results.add_time);
                // URLImageParser, bound to tvContent, serves as the image getter, so img tags in
                // the body are resolved through it. The null tag handler leaves unknown tags to
                // Html's default handling.
                tvContent.setText(Html.fromHtml(results.content,new URLImageParser(tvContent),null));

            }
            @Override
            public void onFaild(String errorMsg) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        },false);
    }
}
