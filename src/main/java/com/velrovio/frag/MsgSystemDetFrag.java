/*
 * Shows one system announcement, whose id comes from the launching activity's bundle, as a title,
 * a formatted date and HTML content. initIntentData reads the id and then requests the
 * announcement. The success callback fills the three text views, and a failure leaves them as
 * inflated.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.MsgDetModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.SysApi;
import com.velrovio.util.DateUtil;
import com.velrovio.view.URLImageParser;

import org.kymjs.kjframe.ui.BindView;

/**
 * 消息详情-系统通知
 */
public class MsgSystemDetFrag extends TitleBarFragment {
    @BindView(id = R.id.tv_msg_system_title)
    private TextView tvTitle;

    @BindView(id = R.id.tv_msg_system_date)
    private TextView tvDate;

    @BindView(id = R.id.tv_msg_system_content)
    private TextView tvContent;

    /**
     * Read from the bundle's "id" key; Bundle.getInt yields 0 when that key is absent.
     */
    private int id;// 公告ID

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        return View.inflate(actContext, R.layout.frag_msg_system_det, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.title = "消息详情";
        res.backImageId = R.drawable.top_back;
    }

    //返回按钮
    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();

        Bundle bd = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY);
        id = bd.getInt("id");

        systemAnnounce();
    }

    //系统消息
    private void systemAnnounce() {
        SysApi.getInstance().systemAnnounce(actContext, id, new NetListener<MsgDetModel>() {

            @Override
            public void onFaild(String msg) {

            }

            @Override
            public void onSuccess(MsgDetModel data) {
                tvTitle.setText(data.title);
                // add_time is treated as seconds and multiplied into milliseconds as a long;
                // without the L, any value above 2,147,483 seconds would overflow int after
                // multiplying by 1000.
                tvDate.setText(DateUtil.getDateToString(data.add_time * 1000L));
                tvContent.setMovementMethod(LinkMovementMethod.getInstance());// 支持点击
                // Html.fromHtml turns the markup into styled text, with URLImageParser supplying
                // drawables for img tags and no tag handler; the movement method set above makes
                // its links respond to taps.
                tvContent.setText(Html.fromHtml(data.content, new URLImageParser(tvContent), null));
            }
        }, true);
    }
}
