/*
 * Shows one visit record's details and lets the viewer add a comment when the record has none. The
 * record id comes from the launching intent's "pId". getDet fills the views once, and comment
 * posts text for that same id. Whether the comment input or the existing comment is shown depends
 * on whether the record already has a comment. A successful submission switches to the comment
 * display without reloading. imageUrl, taken from the record's first picture, is what a tap on the
 * image opens in ImagePreviewActivity.
 */
package com.velrovio.frag;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.aty.ImagePreviewActivity;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.VisitRecordDetModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.VisitsApi;
import com.velrovio.util.DateUtil;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ToastUtil;
import com.velrovio.view.EmptyLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.kymjs.kjframe.ui.BindView;

public class WorkVistDetFrag extends TitleBarFragment {


    @BindView(id = R.id.error_layout)
    private EmptyLayout mEmptyLayout;

    @BindView(id = R.id.tv_name)
    private TextView mTvName;

    @BindView(id = R.id.tv_date)
    private TextView mTvDate;

    @BindView(id = R.id.tv_vist_name)
    private TextView mTvVistName;

    @BindView(id = R.id.tv_det)
    private TextView mTvDet;

    @BindView(id = R.id.tv_result)
    private TextView mTvResult;

    @BindView(id = R.id.tv_comment_nickname)
    private TextView mTvCommentNickName;

    @BindView(id = R.id.tv_comment_time)
    private TextView mTvCommentTime;

    @BindView(id = R.id.et_content)
    private EditText mEtContent;

    @BindView(id = R.id.layout_comment)
    private LinearLayout mLayoutComment;

    @BindView(id = R.id.layout_comment_content)
    private LinearLayout mLayoutCommentContent;

    @BindView(click = true, id = R.id.btn_submit)
    private Button mBtnSubmit;
    @BindView(id = R.id.ll_visit_det_pic)
    private LinearLayout llDetPic;
    @BindView(click = true,id = R.id.iv_image)
    private ImageView mIvImage;
    @BindView(id = R.id.tv_vist_theme)
    private TextView tvTheme;

    /**
     * Stays empty until a record with pictures loads, and image taps are ignored while it is
     * empty.
     */
    String imageUrl = "";
    int id;

    @Override
    protected View inflaterView(LayoutInflater arg0, ViewGroup arg1,
                                Bundle arg2) {
        View view = View.inflate(getActivity(), R.layout.frag_work_vist_det, null);
        Bundle bundle = new Bundle();
        Bundle b = actContext.getIntent().getBundleExtra(
                SimpleBackActivity.DATA_KEY);
        // The launching intent must carry the DATA_KEY bundle; its "pId" is used for both loading
        // and commenting.
        id = b.getInt("pId");
        return view;
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.title = "拜访详情";
        res.backImageId = R.drawable.top_back;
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
            case R.id.btn_submit:
                comment();
                break;
            case R.id.iv_image:
                // The single URL is wrapped in an array because ImagePreviewActivity is handed a
                // list of URLs.
                if (!StringUtils.isEmpty(imageUrl)) {
                    String[] urls={imageUrl};
                    Intent intent = new Intent(actContext, ImagePreviewActivity.class);
                    intent.putExtra("image_urls", urls);
                    intent.putExtra("image_index", 1 );
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // The empty layout covers the details in its loading state until getDet's callback hides
        // it or shows the error.
        mEmptyLayout.setVisibility(View.VISIBLE);
        // 加载中
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        getDet();
    }

    private void getDet() {
        VisitsApi.getInstance().getVisitDet(actContext, id, new NetListener<VisitRecordDetModel>() {

            @Override
            public void onSuccess(VisitRecordDetModel m) {
                // 隐藏
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                mTvName.setText(m.customer_name);
                // add_time, and comment_time below, are treated as seconds and scaled by 1000 to
                // milliseconds before formatting.
                mTvDate.setText(DateUtil.getDateToString(m.add_time*1000));
                mTvVistName.setText(m.visit_name);
                mTvDet.setText(m.content);
                // The record's comment text goes into mTvResult, the same view comment() later
                // fills locally.
                mTvResult.setText(m.comment);
                mTvCommentNickName.setText(m.comment_nick_name);
                mTvCommentTime.setText(DateUtil.getDateToString(m.comment_time*1000));
                tvTheme.setText(m.title);
                // An empty comment shows the input and submit button. Otherwise the existing
                // comment is shown and submit is hidden, so this screen allows one comment per
                // record.
                if (StringUtils.isEmpty(m.comment)) {
                    mLayoutComment.setVisibility(View.VISIBLE);
                    mLayoutCommentContent.setVisibility(View.GONE);
                    mBtnSubmit.setVisibility(View.VISIBLE);
                } else {
                    mLayoutComment.setVisibility(View.GONE);
                    mLayoutCommentContent.setVisibility(View.VISIBLE);
                    mBtnSubmit.setVisibility(View.GONE);
                }
                // Only the first picture is shown and kept for preview; a record without pictures
                // hides the picture row.
                if (m.pic.length>0){
                    llDetPic.setVisibility(View.VISIBLE);
                    imageUrl = m.pic[0].toString();
                    ImageLoader.getInstance().displayImage(imageUrl,mIvImage);
                }else{
                    llDetPic.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFaild(String msg) {
                // 网络错误
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        }, false);
    }

    private void comment() {
        final String comment = mEtContent.getText().toString();
        // Empty input is rejected with a toast before any request is made.
        if (StringUtils.isEmpty(comment)) {
            ToastUtil.showmToast(actContext, "请输入评论内容");
            return;
        }
        VisitsApi.getInstance().CommentVisitRecord(actContext, id, comment, new NetListener<String>() {
            @Override
            public void onSuccess(String msg) {
                // The server's message is toasted. The typed text is written into mTvResult
                // locally and the input is cleared. The nickname and time views keep whatever
                // getDet set.
                ToastUtil.showmToast(actContext, msg);
                mTvResult.setText(comment);
                mLayoutComment.setVisibility(View.GONE);
                mLayoutCommentContent.setVisibility(View.VISIBLE);
                mBtnSubmit.setVisibility(View.GONE);
                mEtContent.setText("");
            }

            @Override
            public void onFaild(String msg) {
                // The input is left as typed, so the user can submit again.
                ToastUtil.showmToast(actContext, "评论失败");
            }
        }, true);
    }
}
