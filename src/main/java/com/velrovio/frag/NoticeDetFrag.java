/*
 * Shows the details of one notice. The notice id and nickname are taken from the launching bundle
 * while the view is inflated. initIntentData then shows a loading state and requests the notice
 * with the cached user token. On success the loading view is hidden and the title, HTML body,
 * publisher, time, optional type, read counts and picture grid are filled. On failure the empty
 * layout switches to its network error state.
 */
package com.velrovio.frag;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.GvPicAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.NoticeDetModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.UtilApi;
import com.velrovio.util.StringUtils;
import com.velrovio.util.UserCache;
import com.velrovio.view.EmptyLayout;
import com.velrovio.view.MyFullGridView;

import org.kymjs.kjframe.ui.BindView;

public class NoticeDetFrag extends TitleBarFragment {
    @BindView(id = R.id.error_layout)
    private EmptyLayout mEmptyLayout;
    @BindView(id = R.id.tv_name)
    private TextView mTvName;
    @BindView(id = R.id.tv_time)
    private TextView mTvTime;
    @BindView(id = R.id.tv_type)
    private TextView mTvType;
    @BindView(id = R.id.tv_title)
    private TextView mTvTitle;
    @BindView(id = R.id.tv_content)
    private TextView mTvContent;
    @BindView(id = R.id.mfgv_notice_det)
    private MyFullGridView gvNoticeDet;
    private GvPicAdp adp;
    int notice_id;
    @BindView(id = R.id.tv_is_read)
    private TextView tvIsRead;
    @BindView(id = R.id.iv_image,click = true)
    private ImageView mIvImage;
    String nick_name;

    @Override
    protected View inflaterView(LayoutInflater arg0, ViewGroup arg1,
                                Bundle arg2) {
        View view = View.inflate(getActivity(),
                R.layout.frag_notice_det, null);
        Intent intent = actContext.getIntent();
        Bundle bd = intent.getBundleExtra(SimpleBackActivity.DATA_KEY);
        // Bundle.getInt returns 0 when "ID" is absent. The id has to be stored here because
        // getNoticeDet sends it with the request.
        notice_id = bd.getInt("ID");//公告的id
        nick_name = bd.getString("nick_name");
        return view;
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.title = "公告详情";
        res.backImageId = R.drawable.top_back;
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // The loading state covers the screen before the request goes out and stays until the
        // response arrives.
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        //获取公告详情
        getNoticeDet();
    }

    //获取公告详情
    private void getNoticeDet() {
        String token = UserCache.getInstance(actContext).getToken();
        UtilApi.getInstance().getNoticeDet(actContext, notice_id, token, new NetListener<NoticeDetModel>() {

            @Override
            public void onSuccess(NoticeDetModel obj) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                mTvTitle.setText(obj.title);
                // Html.fromHtml turns the body's markup into styled text instead of showing the
                // raw tags.
                mTvContent.setText(Html.fromHtml(obj.content));
                mTvName.setText(obj.public_nick_name);
                mTvTime.setText(obj.add_time);
                // An empty type name hides the label entirely rather than leaving a blank line.
                if (StringUtils.isEmpty(obj.type_name)) {
                    mTvType.setVisibility(View.GONE);
                } else {
                    mTvType.setVisibility(View.VISIBLE);
                    mTvType.setText(obj.type_name);
                }

                // A notice with 3 read and 5 unread shows 已读:3  未读:5.
                tvIsRead.setText("已读:" + obj.read_num + "  未读:" + obj.unread_num);

                // The grid adapter is built on the first successful load; later loads only swap
                // its list, so the grid keeps the same adapter.
                if (adp == null) {
                    adp = new GvPicAdp(actContext, obj.pic);
                    gvNoticeDet.setAdapter(adp);
                } else {
                    adp.setList(obj.pic);
                }
            }

            @Override
            public void onFaild(String error) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        }, false);

    }
}
