/*
 * Shows one task's details and lets the user act on each handler's part of it. The task id, a
 * screen type and the sender id come from the launch bundle, and getTaskDet sends them to TaskApi.
 * setDet then fills the header and builds one row per process entry. Finished entries show their
 * result and either an existing review or a review entry. Unfinished entries show a reminder
 * control. A review is posted through the dialog and then reloads the whole task. A reminder is
 * posted directly and updates only its own row.
 */
package com.velrovio.frag;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.GvPicAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.TaskDetModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.TaskApi;
import com.velrovio.util.DateUtil;
import com.velrovio.util.InputMethodUtil;
import com.velrovio.util.StringUtils;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.view.EmptyLayout;
import com.velrovio.view.MyFullGridView;
import com.velrovio.view.dialog.AlertDialogHelp;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * E办公--办理任务详情
 *
 */
public class WorkTaskResolveDetFrag extends TitleBarFragment {

    private String commentId;

    /**
     * view
     */
    @BindView(id = R.id.error_layout)
    private EmptyLayout mEmptyLayout;
    @BindView(id = R.id.sdv_work_task_resolve_det)
    private SimpleDraweeView simpleDraweeView;
    @BindView(id = R.id.tv_task_title)
    private TextView mTvTitle;
    @BindView(id = R.id.tv_publish)
    private TextView mTvPublish;
    @BindView(id = R.id.tv_accpet)
    private TextView mTvAccpet;
    @BindView(id = R.id.tv_start_date)
    private TextView mTvStartDate;

    @BindView(id = R.id.tv_task_cotent)
    private TextView mTvTaskCotent;
    @BindView(id = R.id.mfgv_task_resolve_det)
    private MyFullGridView gridView;
    @BindView(id = R.id.tv_end_date)
    private TextView tvEndDate;
    @BindView(id = R.id.layout_comment)
    private LinearLayout mLayoutComment;
    @BindView(id = R.id.layout_comment_content)
    private LinearLayout llTask;
    @BindView(id = R.id.et_judge_content)
    private EditText mEtJudgeContent;
    @BindView(id = R.id.tv_judge_content)
    private TextView mTvJudgeContent;
    @BindView(id = R.id.ll_task_manager)
    private LinearLayout llTaskManager;

    /**
     * data
     */
    int id;
    /**
     * Read from the launch bundle. A value of 1 makes getTaskDet request status 0, and it is the
     * only value that leaves the review entry visible in the rows. Any other value requests status
     * 1.
     */
    private int type;
    /**
     * Sent unchanged with every detail request.
     */
    private int sendUserId; // 发起人ID
    String imageurl = "";
    boolean mCanSubmit = false;
    int checkResult;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View  view = View.inflate(getActivity(),R.layout.frag_work_task_resolve_det, null);
        // The host activity must supply a bundle under DATA_KEY. Int keys that are absent read as
        // 0, and getTaskDet relies on these three fields being set.
        Bundle bundle = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY);
        id = bundle.getInt("pID");
        type = bundle.getInt("type");
        sendUserId = bundle.getInt("userId");
        return view;
    }



    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.title = "任务详情";
        res.backImageId = R.drawable.top_back;
    }

    /**
     * 覆盖顶部工具条后退事件
     */
    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // Shows the loading state until setDet hides it or the failure callback switches it to the
        // error state.
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        getTaskDet();
    }

    private void getTaskDet() {
        // Maps the screen type to the request status, so type 1 sends 0 and type 2 sends 1. The
        // same id and sendUserId are sent on every call, so calling this again after a review
        // reloads the same task.
        int status =1;
        if (type == 1)
            status = 0;
        else
            status = 1;
        TaskApi.getInstance().getTaskDet(actContext, id, status, sendUserId, new NetListener<TaskDetModel>() {
            @Override
            public void onSuccess(final TaskDetModel detail) {
                setDet(detail);
            }

            @Override
            public void onFaild(String errMsg) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        }, false);
    }

    /**
     * Fills the header from the response, then rebuilds the handler rows. It runs on the first
     * load and again after each successful review.
     */
    private void setDet(final TaskDetModel detail){
        mCanSubmit = true;
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

        mTvTitle.setText(detail.title);
        mTvPublish.setText(detail.employee_name);
        mTvAccpet.setText("办理人员："+detail.process_employee_names);
        // Times arrive in seconds. The long literal keeps the multiplication in long, because a
        // seconds value above about 2.1 million multiplied by 1000 would exceed the int range.
        mTvStartDate.setText("创建于"+ DateUtil.getDateToString(detail.add_time*1000L));
        mTvTaskCotent.setText(detail.content);
        // The header picture grid is hidden when the task has no pictures.
        if (detail.pic.size() > 0) {
            gridView.setVisibility(View.VISIBLE);
            gridView.setAdapter(new GvPicAdp(actContext, detail.pic));
        } else {
            gridView.setVisibility(View.GONE);
        }
        // 完成时间
        tvEndDate.setText(DateUtil.getDateToString(detail.deadline*1000L)+"前完成");
        simpleDraweeView.setImageURI(Uri.parse(detail.employee_pic));

        // 任务办理基本信息
        llTaskManager.removeAllViews();
        // The container is emptied just before this loop, so a reload after a review does not
        // append a second copy of every row. Each process entry then gets one newly inflated row.
        for (int i = 0; i < detail.process.size(); i++) {
            final TaskDetModel.process process = detail.process.get(i);
            LinearLayout mLayout = (LinearLayout) LayoutInflater.from(actContext).inflate(R.layout.item_task_manager, null);
            TextView nameTv = (TextView) mLayout.findViewById(R.id.tv_task_manager_name);
            TextView dateTv = (TextView) mLayout.findViewById(R.id.tv_task_manager_date);
            TextView resultTv = (TextView) mLayout.findViewById(R.id.tv_task_manager_result);

            TextView summaryTv = (TextView) mLayout.findViewById(R.id.tv_task_manager_summary);
            TextView reviewTv = (TextView) mLayout.findViewById(R.id.tv_task_manager_review);
            TextView opinionTv = (TextView) mLayout.findViewById(R.id.tv_task_manager_opinion);
            SimpleDraweeView pic = (SimpleDraweeView) mLayout.findViewById(R.id.iv_task_manager_pic);
            MyFullGridView gridView=(MyFullGridView)mLayout.findViewById(R.id.mfgv_task_manager_pic);
            TextView dateTv2=(TextView)mLayout.findViewById(R.id.tv_task_manager_review_date);

            LinearLayout kindLayout = (LinearLayout) mLayout.findViewById(R.id.ll_task_manager_review);
            LinearLayout pushLayout = (LinearLayout) mLayout.findViewById(R.id.ll_task_manager_reminder);
            final TextView pushTv = (TextView) mLayout.findViewById(R.id.tv_task_manager_reminder);
            final ImageView pushImg = (ImageView)mLayout.findViewById(R.id.iv_task_manager_reminder);
            pic.setImageURI(Uri.parse(process.process_employee_pic));

            // 已办理
            if (process.status == 1) {
                resultTv.setVisibility(View.VISIBLE);
                summaryTv.setVisibility(View.VISIBLE);
                pushLayout.setVisibility(View.GONE);
                dateTv.setText(DateUtil.getDateToString(process.done_time * 1000L));
                resultTv.setText("办理结果：" + process.result_name);
                summaryTv.setText("任务总结：" + process.result_content);
                nameTv.setText(process.nick_name);
                dateTv2.setText(DateUtil.getDateToString(process.reply_time*1000L));
                // Extra images are converted to a URL list for the row's own grid. With no images,
                // that grid gets no adapter.
                if(process.image!=null&&process.image.length>0){
                    List<String> imageurllist = StringUtils.converStrToList(process.image);
                    gridView.setAdapter(new GvPicAdp(actContext,imageurllist));
                }

                // 已经点评，则显示点评结果
                if (!StringUtils.isEmpty(process.review)) {
                    reviewTv.setText(process.reply_nick_name + "：" + process.review);
                    opinionTv.setVisibility(View.GONE);
                    kindLayout.setVisibility(View.VISIBLE);
                    // 未点评，且该用户有点评权限，则显示可点评的按钮
                } else if (UserPermissionUtil.getInstance().hasPermission("162-02")) {
                    opinionTv.setVisibility(View.VISIBLE);
                    kindLayout.setVisibility(View.GONE);
                    opinionTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The row's process_id is captured here, so the dialog's text is
                            // posted against this entry.
                            showDialogInfo(process.process_id);
                        }
                    });
                    // 未点评，且该用户没有点评权限，则都不显示
                } else {
                    opinionTv.setVisibility(View.GONE);
                    kindLayout.setVisibility(View.GONE);
                }
                // 未办理
            } else {
                kindLayout.setVisibility(View.GONE);
                resultTv.setVisibility(View.GONE);
                opinionTv.setVisibility(View.GONE);
                reviewTv.setVisibility(View.GONE);
                summaryTv.setVisibility(View.GONE);
                dateTv.setText("未办理");
                nameTv.setText(process.nick_name);
                // The reminder control's visibility depends only on this permission code, but its
                // label, icon and click listener below are set either way.
                if (UserPermissionUtil.getInstance().hasPermission("162-03")) {
                    pushLayout.setVisibility(View.VISIBLE);
                } else {
                    pushLayout.setVisibility(View.GONE);
                }
                // 已催办
                if (process.is_replied != 0) {
                    pushImg.setImageResource(R.drawable.task_yes);
                    pushTv.setText("已催办");
                    pushLayout.setOnClickListener(null);
                    // 未催办
                } else {
                    pushImg.setImageResource(R.drawable.task_no);
                    pushTv.setText("催办");
                    pushLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // After a successful reminder, comment() changes this label in place
                            // without rebuilding the row. This text check therefore stops a second
                            // dialog from opening for the same row.
                            if ("已催办".equals(pushTv.getText().toString())) return;
                            AlertDialogHelp.getConfirmDialog(actContext, "确定发送催办提醒吗？", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Passes this row's label and icon so the success callback can
                                    // update them directly.
                                    comment(process.process_id, pushTv, pushImg);
                                }
                            }).show();
                        }
                    });
                }
            }
            // type 不为 1 时不显示点评入口
            if (type != 1) {
                opinionTv.setVisibility(View.GONE);
            }
            llTaskManager.addView(mLayout);
        }

    }

    // 催办
    private void comment(final int process_id,final TextView tv,final ImageView img) {
        // Sends empty text and a final int argument of 1, whereas the review call below sends the
        // typed text and 0. Success changes only this row and does not reload the task.
        TaskApi.getInstance().commentTask(actContext, process_id, 0, "", 1, new NetListener<String>() {
            @Override
            public void onSuccess(String result) {
                tv.setText("已催办");
                img.setImageResource(R.drawable.task_yes);
                ViewInject.toast("催办成功");
            }

            @Override
            public void onFaild(String errMsg) {
                ViewInject.toast(errMsg);
            }
        }, true);
    }

    /**
     * 添加点评内容
     */
    private void showDialogInfo(final int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(actContext);
        final EditText et = new EditText(actContext);
        // The keyboard is requested for the new field before the dialog is built and shown.
        InputMethodUtil.showInputForced(actContext, et);
        builder.setView(et);
        builder.setMessage("点评");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The text is sent exactly as typed, with no check for an empty string here.
                comment(et.getText().toString(), id);
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * 任务点评
     */
    private void comment(String info, final int id) {
        // A successful review calls getTaskDet, which rebuilds every row so the new review text
        // replaces the review entry.
        TaskApi.getInstance().commentTask(actContext, id, 0, info, 0, new NetListener<String>() {
            @Override
            public void onSuccess(String result) {
                getTaskDet();
                ViewInject.toast("点评成功");
            }

            @Override
            public void onFaild(String errMsg) {
                ViewInject.toast(errMsg);
            }
        }, true);
    }

}
