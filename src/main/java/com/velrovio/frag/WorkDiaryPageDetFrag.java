/*
 * Shows one work diary entry fetched with UtilApi.getDiaryDet and lets the user rate it good,
 * middle or poor, with optional text, through UtilApi.DiaryComment. The title depends on the
 * "type" extra. initIntentData reads ID, type and position from the DATA_KEY bundle and starts the
 * fetch. A successful fetch sets mCanSubmit, which gates the title-bar submit. The three option
 * rows set checkResult to 1, 2 or 3 and tick only the matching CheckBox, and comment() refuses any
 * other value. When the entry is already rated, or a comment succeeds, the input area is hidden
 * and setTvRight is called with an empty string.
 */
package com.velrovio.frag;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.aty.ImagePreviewActivity;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.DiaryDetModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.UtilApi;
import com.velrovio.util.StringUtils;
import com.velrovio.util.UserCache;
import com.velrovio.view.EmptyLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class WorkDiaryPageDetFrag extends TitleBarFragment {

    @BindView(id = R.id.tv_name)
    private TextView mTvName;
    @BindView(id = R.id.tv_date)
    private TextView mTvDate;

    @BindView(id = R.id.tv_plan)
    private TextView mTvPlan;
    @BindView(id = R.id.tv_summarize)
    private TextView mTvSummarize;
    @BindView(id = R.id.tv_taste)
    private TextView mTvTaste;

    @BindView(id = R.id.tv_judge_name)
    private TextView mTvJudgeName;
    @BindView(id = R.id.tv_judge_time)
    private TextView mTvJudgeTime;
    @BindView(id = R.id.tv_judge_state)
    private TextView mTvJudgeState;

    @BindView(id = R.id.tv_judge_content)
    private TextView mTvJudgeContent;
    @BindView(id = R.id.et_content)
    private EditText mEtJudgeContent;

    @BindView(id = R.id.cb_good)
    private CheckBox mCbGood;
    @BindView(id = R.id.cb_middle)
    private CheckBox mCbMiddle;
    @BindView(id = R.id.cb_poor)
    private CheckBox mCbPoor;

    @BindView(id = R.id.linyout_good, click = true)
    private LinearLayout mLinyoutGood;
    @BindView(id = R.id.linyout_middle, click = true)
    private LinearLayout mLinyoutMiddle;
    @BindView(id = R.id.linyout_poor, click = true)
    private LinearLayout mLinyoutPoor;
    @BindView(id = R.id.iv_img, click = true)
    private ImageView mIvImag;


    @BindView(id = R.id.tv_into)
    private TextView tvInto;
    @BindView(id = R.id.layout_comment)
    private LinearLayout mLayoutComment;
    @BindView(id = R.id.layout_comment_content)
    private LinearLayout mLayouCommentContent;
    @BindView(id = R.id.error_layout)
    private EmptyLayout mEmptyLayout;
    @BindView(id = R.id.ll_workd_dairy_det_pic)
    private LinearLayout llPic;


    /**
     * Stays 0 until a rating row is tapped. Values 1, 2 and 3 carry the same labels that the
     * response's comment_type uses.
     */
    int checkResult;
    /**
     * False until the detail loads, so submit does nothing while loading or after a failed fetch.
     */
    boolean mCanSubmit = false;
    /**
     * Empty means no picture, and a tap on the image then opens nothing.
     */
    String imageUrl = "";
    int id;
    int type;
    int position;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.frag_work_dairy_det, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        // Types 1, 2 and 3 choose the title; any other value leaves it unset here.
        if (type == 1) {
            res.title = "日报详情";
        } else if (type == 2) {
            res.title = "周报详情";
        } else if (type == 3) {
            res.title = "月报详情";
        }
        res.backImageId = R.drawable.top_back;
        // The submit label is set for every type; onMenuClick still ignores taps until mCanSubmit
        // is true.
        res.menuText = "提交";
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        if (mCanSubmit) {
            comment();
        }
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.linyout_good:
                // Each row sets the rating and ticks only its own box. For example, tapping middle
                // gives checkResult 2 and the states (false, true, false).
                checkResult = 1;
                checkBoxState(true, false, false);
                break;
            case R.id.linyout_middle:
                checkResult = 2;
                checkBoxState(false, true, false);
                break;
            case R.id.linyout_poor:
                checkResult = 3;
                checkBoxState(false, false, true);
                break;
            case R.id.iv_img:
                // The preview receives a one-element url array, with image_index passed as 1.
                if (!StringUtils.isEmpty(imageUrl)) {
                    String[] imageUrls = new String[1];
                    imageUrls[0] = imageUrl;
                    Intent intent = new Intent(actContext, ImagePreviewActivity.class);
                    intent.putExtra("image_urls", imageUrls);
                    intent.putExtra("image_index", 1);
                    startActivity(intent);
                }
                break;
        }
    }


    /**
     * All three boxes are set together, so the previous choice is unticked.
     */
    private void checkBoxState(boolean good, boolean middle, boolean poor) {
        mCbGood.setChecked(good);
        mCbMiddle.setChecked(middle);
        mCbPoor.setChecked(poor);
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // The bundle is read three times; a missing key gives 0, as Bundle.getInt does.
        id = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("ID");
        type = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("type");
        position = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("position");

        // Only position 1 keeps the rating input; any other value hides it before the data loads.
        if (position != 1) {
            mLayoutComment.setVisibility(View.GONE);
        }
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        getDet();
    }

    private void getDet() {
        UtilApi.getInstance().getDiaryDet(actContext, id, new NetListener<DiaryDetModel>() {
            @Override
            public void onSuccess(DiaryDetModel data) {
                // Set even when the entry is already rated; the rated branches then hide the input
                // area instead.
                mCanSubmit = true;
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                mTvDate.setText(data.add_time);
                mTvName.setText(data.nick_name);
                mTvPlan.setText(data.plan_content);
                mTvSummarize.setText(data.content);
                mTvTaste.setText(data.result_content);
                mTvJudgeName.setText(data.apply_employee_name);
                mTvJudgeTime.setText(data.comment_time);
                tvInto.setText(data.apply_employee_name);
                // Made visible first, so only comment_type 0 needs to hide it; the rated types
                // keep it shown and hide the input.
                mLayouCommentContent.setVisibility(View.VISIBLE);
                switch (data.comment_type) {
                    case 0:
                        mTvJudgeState.setText("未点评");
                        mLayouCommentContent.setVisibility(View.GONE);
                        break;
                    case 1:
                        mTvJudgeState.setText("好");
                        setTvRight("");
                        mLayoutComment.setVisibility(View.GONE);
                        break;
                    case 2:
                        mTvJudgeState.setText("中");
                        setTvRight("");
                        mLayoutComment.setVisibility(View.GONE);
                        break;
                    case 3:
                        mTvJudgeState.setText("差");
                        setTvRight("");
                        mLayoutComment.setVisibility(View.GONE);
                        break;
                    // Other values leave the state text unset and both areas as they were.
                    default:
                        break;
                }
                mTvJudgeContent.setText(data.comment_content);
                // Only pic[0] is displayed and stored in imageUrl for the preview tap; further
                // pictures are not shown.
                if (data.pic.length > 0) {
                    llPic.setVisibility(View.VISIBLE);
                    imageUrl = data.pic[0].toString();
                    ImageLoader.getInstance().displayImage(imageUrl, mIvImag);
                } else {
                    llPic.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFaild(String msg) {
                // mCanSubmit stays false, so submit remains inactive after this failure.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        }, false);
    }


    private void comment() {
        // checkResult is still 0 if no row was tapped, so submitting without choosing shows this
        // toast.
        if (checkResult != 1 && checkResult != 2 && checkResult != 3) {
            ViewInject.toast("请选择点评");
        } else {
            // Final so the success callback can show the exact text that was sent; an empty text
            // is sent as it is.
            final String content = mEtJudgeContent.getText().toString();
            // The token comes from UserCache for this context and is sent alongside id, rating and
            // text.
            String token = UserCache.getInstance(actContext).getToken();
            UtilApi.getInstance().DiaryComment(actContext, id, checkResult, content, token, new NetListener<String>() {
                @Override
                public void onSuccess(String data) {
                    // The screen is updated in place to the same rated state getDet would show:
                    // comment area shown, input hidden, label taken from checkResult.
                    ViewInject.toast(data);
                    mLayouCommentContent.setVisibility(View.VISIBLE);
                    mLayoutComment.setVisibility(View.GONE);
                    setTvRight("");
                    if (checkResult == 1) mTvJudgeState.setText("好");
                    else if (checkResult == 2) mTvJudgeState.setText("中");
                    else if (checkResult == 3) mTvJudgeState.setText("差");
                    mTvJudgeContent.setText(content);
                }
                @Override
                public void onFaild(String msg) {
                    // The selection and typed text stay, so the user can submit again.
                    ViewInject.toast(msg);
                }
            },true);
        }
    }

}
