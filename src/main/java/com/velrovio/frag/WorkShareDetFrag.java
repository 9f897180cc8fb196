/*
 * Shows one shared entry with its author, time and text in a header above the reply list, and lets
 * the user post a reply. inflaterView reads the entry id from the launch bundle. initIntentData
 * then shows a loading state, builds the header and calls getDet, whose result either hides the
 * loading state or switches it to a network error. A successful reply through comment calls getDet
 * again, so the header is refreshed.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.ShareReplyAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.DiaryDetModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.UtilApi;
import com.velrovio.util.KeyBoardUtil;
import com.velrovio.view.EmptyLayout;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class WorkShareDetFrag extends TitleBarFragment {
    @BindView(id = R.id.lv_reply)
    private ListView lv;
    @BindView(id = R.id.et_reply)
    private EditText mEtReply;
    @BindView(id = R.id.error_layout)
    private EmptyLayout mEmptyLayout;
    @BindView(id = R.id.btn, click = true)
    private Button mBtnReply;
    /**
     * Entry id from the "ID" bundle entry, read in inflaterView so it is set before initIntentData
     * starts the first request; it is 0 if the key is absent.
     */
    int id ;
    private TextView mTvTitle;
    private TextView mTvAddTime;
    private TextView mTvName;
    private TextView mTvContent;
    private SimpleDraweeView mIvImage;
    private FrameLayout fl;
    ShareReplyAdp mAdapter;
    private TextView tvSum;
    String imageUrl = "";

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.frag_share_det, null);
        // getBundleExtra returns null when the intent carries no bundle under DATA_KEY, and getInt
        // then throws.
        Bundle b = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY);
        id = b.getInt("ID");
        return view;
    }

    @Override
    protected void setActionBarRes(ActionBarRes actionBarRes) {
        super.setActionBarRes(actionBarRes);
        actionBarRes.title = "分享详情";
        actionBarRes.backImageId = R.drawable.top_back;
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        // This local id is the clicked view's id and hides the entry id field inside this method.
        int id = v.getId();
        if(id==R.id.btn){
            comment();
        }
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // The loading state covers the page until getDet reports success or failure.
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        View headView = LayoutInflater.from(actContext).inflate(R.layout.headview_share_det, null);
        // The header is added before any adapter is set, which ListView requires on older Android
        // versions.
        lv.addHeaderView(headView);
        mTvTitle = (TextView)headView.findViewById(R.id.tv_title);
        mTvAddTime = (TextView)headView.findViewById(R.id.tv_add_time);
        mTvName = (TextView)headView.findViewById(R.id.tv_name);
        mTvContent = (TextView)headView.findViewById(R.id.tv_content);
        mIvImage = (SimpleDraweeView)headView.findViewById(R.id.iv_share_det_pic);
        tvSum = (TextView)headView.findViewById(R.id.tv_share_det_pic_sum);
        fl = (FrameLayout) headView.findViewById(R.id.fl_share_det_pic);
        //初始化数据
        getDet();
    }


    /**
     * Each call refills the header's content, time and name from a fresh DiaryDetModel.
     */
    private void getDet() {
        UtilApi.getInstance().getDiaryDet(actContext, id, new NetListener<DiaryDetModel>() {
            @Override
            public void onSuccess(DiaryDetModel object) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                mTvContent.setText(object.content);
                mTvAddTime.setText(object.add_time);
                mTvName.setText(object.nick_name);
            }

            @Override
            public void onFaild(String msg) {
                // On failure the layout switches to the network error state, and the header keeps
                // whatever it showed before.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        }, false);
    }

    private void comment() {
        // The text is sent exactly as typed, including an empty string.
        String str = mEtReply.getText().toString();
        UtilApi.getInstance().ShareComment(actContext, id, str, new NetListener<String>() {
            @Override
            public void onSuccess(String object) {
                // On success the server's reply string is toasted, the input is cleared, the
                // keyboard is hidden and the detail is reloaded. On failure nothing changes, so
                // the typed text stays for another try.
                ViewInject.toast(object);
                mEtReply.setText("");
                KeyBoardUtil.hideSoftInput(actContext);
                getDet();
            }

            @Override
            public void onFaild(String msg) {
            }
        }, true);
    }

}
