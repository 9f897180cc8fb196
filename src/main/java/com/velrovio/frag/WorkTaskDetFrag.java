/*
 * Shows one work task and lets the user submit a result for it. The task id comes from the host
 * activity's intent bundle. initIntentData shows a loading view, requests the detail, and sets up
 * a picture grid whose picks return through PicSelectUtil and the handler. Tapping the result row
 * fetches the possible results once, caches them, and offers them in an action sheet that sets
 * taskId. The menu button calls SaveTask only after the detail has loaded. SaveTask also needs
 * summary text and a chosen result, and on success it posts a Modify_Event and closes the
 * activity.
 */
package com.velrovio.frag;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.GvPicAdp;
import com.velrovio.adp.PicChooseAdapter;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.Modify_Event;
import com.velrovio.model.TaskDetModel;
import com.velrovio.model.TaskResultListModel;
import com.velrovio.net.FileApi;
import com.velrovio.net.NetListener;
import com.velrovio.net.TaskApi;
import com.velrovio.util.DateUtil;
import com.velrovio.util.PicSelectUtil;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ToastUtil;
import com.velrovio.util.UserCache;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.view.ActionSheet;
import com.velrovio.view.EmptyLayout;
import com.velrovio.view.MyFullGridView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class WorkTaskDetFrag extends TitleBarFragment {

    @BindView(id = R.id.tv_task_title)
    private TextView mTvTitle;
    @BindView(id = R.id.tv_publish)
    private TextView mTvPublish;
    @BindView(id = R.id.tv_accpet)
    private TextView mTvAccpet;
    @BindView(id = R.id.tv_start_date)
    private TextView mTvAdddate;
    @BindView(id = R.id.tv_end_date)
    private TextView mTvEndDate;
    @BindView(id = R.id.tv_task_cotent)
    private TextView mTvTaskContet;
    @BindView(id = R.id.sdv_work_task_det)
    private SimpleDraweeView sdvTaskDet;
    @BindView(id = R.id.mfgv_work_task_det)
    private MyFullGridView myFullGridView;
    @BindView(id = R.id.layout_comment_content)
    private LinearLayout llTask;
    @BindView(id = R.id.layout_comment)
    private LinearLayout mLayoutComment;
    @BindView(id = R.id.et_content)
    private EditText mEtContent;
    @BindView(id = R.id.ll_task_manager)
    private LinearLayout llTaskManager;
    @BindView(id = R.id.et_judge_content)
    private EditText mEtJudgeContent;
    @BindView(id = R.id.tv_judge_content)
    private TextView mTvJudgeContent;
    @BindView(id = R.id.tv_work_task_det_result)
    private TextView tvResult;
    @BindView(id = R.id.ll_result,click = true)
    private LinearLayout llResult;
    @BindView(id = R.id.mfgv_task_det)
    private MyFullGridView gridView;
    @BindView(id =R.id.error_layout)
    private EmptyLayout mEmptyLayout;


    private PicChooseAdapter adapter;
    private PicSelectUtil picSelectUtil;
    int id;
    /**
     * Stays false until getTaskDet succeeds, so the submit menu does nothing while the detail is
     * loading or after loading has failed.
     */
    boolean mCanSubmit=false;
    /**
     * Holds the chosen execution result's id as a string. "0" means no result has been picked, and
     * SaveTask refuses to submit in that state. Only the action sheet listener changes it.
     */
    private String taskId="0";

    @Override
    protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view=View.inflate(getActivity(), R.layout.frag_work_task_det,null);
        // Reads "pID" from the bundle stored under SimpleBackActivity.DATA_KEY. Both getTaskDet
        // and SaveTask send this id to the server.
        id=actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("pID");
        return view;
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.title = "任务详情";

        // The submit text appears only with "161-02"; onMenuClick itself checks only mCanSubmit.
        if(UserPermissionUtil.getInstance().hasPermission("161-02")){
            res.menuText = "提交";
        }
        res.backImageId = R.drawable.top_back;
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        if(mCanSubmit){
            SaveTask();
        }
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        if(v.getId()==R.id.ll_result){
            getTaskResultList();
        }
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // The loading view covers the form until getTaskDet's callback either hides it or switches
        // it to the network-error state.
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        getTaskDet();
        // The adapter is built over lists. PicSelectUtil is created on the first picture tap and
        // reused afterwards. It receives handler and this fragment, and that fragment later
        // forwards its onActivityResult calls.
        adapter=new PicChooseAdapter(getActivity(), lists, 3, new PicChooseAdapter.OnPicClick() {
            @Override
            public void onClick(View v) {
                if (picSelectUtil == null) {
                    picSelectUtil = new PicSelectUtil(handler, actContext, WorkTaskDetFrag.this);
                }
                picSelectUtil.handleSelectPicture();
            }
        });
        myFullGridView.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to picSelectUtil, which is created by the first picture
        // tap in the grid.
        picSelectUtil.OnResult(requestCode, resultCode, data);
    }

    /**
     * Receives a picked-picture path in msg.obj, prefixes it with a fixed host, and adds the
     * resulting URL to the picture adapter.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            adapter.adddata("http://www.app.example" + msg.obj);
        }
    };
    /**
     * Backing list for the picture adapter. Its field initializer runs when the fragment is
     * constructed, so it already exists when initIntentData passes it to PicChooseAdapter.
     */
    private List<String> lists=new ArrayList<>();


    /**
     * Uploads one file through FileApi and toasts either a success message or the failure text
     * from the listener.
     */
    private void uploadimg(File file){
        FileApi.getInstance().upload(actContext, file, new NetListener<String>() {
            @Override
            public void onSuccess(String response) {
                ViewInject.toast("上传成功");
            }

            @Override
            public void onFaild(String msg) {
                ViewInject.toast(msg);
            }
        },true);
    }

    private void getTaskDet(){
        TaskApi.getInstance().getTaskDet(actContext, id, 1, 0, new NetListener<TaskDetModel>() {
            @Override
            public void onSuccess(TaskDetModel response) {
                // Only a successful detail load enables submitting; the failure branch leaves this
                // false.
                mCanSubmit=true;
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                mTvTitle.setText(response.title);
                mTvPublish.setText(response.employee_name);
                mTvAccpet.setText("办理人员："+response.process_employee_names);
                // Times arrive in seconds and are multiplied by 1000 as a long before formatting.
                // The long multiplier matters: add_time 1,700,000,000 gives 1,700,000,000,000 ms,
                // which would overflow int arithmetic.
                mTvAdddate.setText("创建于"+DateUtil.getDateToString(response.add_time*1000l));
                mTvEndDate.setText(DateUtil.getDateToString(response.deadline*1000l)+"前完成");
                mTvTaskContet.setText(response.content);
                sdvTaskDet.setImageURI(Uri.parse(response.employee_pic));
                // Shows the attachment grid only when the task has pictures and hides it
                // otherwise.
                if(response.pic.size()>0){
                    gridView.setVisibility(View.VISIBLE);
                    gridView.setAdapter(new GvPicAdp(actContext, response.pic));
                }else {
                    gridView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFaild(String msg) {
                // After a failure mCanSubmit stays false, so the submit menu remains inert.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        },false);
    }

    private void SaveTask(){
        String content=mEtContent.getText().toString();
        if(StringUtils.isEmpty(content)){
            ToastUtil.showmToast(actContext, "请输入总结内容");
            return;
        }
        // taskId starts as "0", so this check fails until a result is picked from the action
        // sheet.
        if(StringUtils.isEmpty(taskId) || taskId.equals("0")){
            ToastUtil.showmToast(actContext, "请选择执行结果");
            return;
        }
        // The adapter's getRemoveList result is joined with "|" into one string for the request.
        String pic= StringUtils.converListToStr(adapter.getRemoveList(), "|");
        String employeeid= UserCache.getInstance(actContext).getToken();
        // Integer.valueOf parses the id taken from the chosen TaskResultListModel and throws
        // NumberFormatException if that id is not numeric. employeeid carries the cached user
        // token.
        TaskApi.getInstance().SaveTask(actContext, id, Integer.valueOf(taskId),pic, content,employeeid, new NetListener<String>() {
            @Override
            public void onSuccess(String response) {
                ViewInject.toast(response);
                // Posting Modify_Event(true) notifies EventBus subscribers of the change before
                // this activity finishes.
                EventBus.getDefault().post(new Modify_Event(true));
                actContext.finish();

            }

            @Override
            public void onFaild(String msg) {
                ViewInject.toast(msg);
            }
        },false);
    }

    /**
     * Cached result options. This stays null until the first successful fetch, so after a failed
     * fetch the next tap on the result row requests the list again.
     */
    List<TaskResultListModel> response;
    private void getTaskResultList(){
        if(response==null){
            TaskApi.getInstance().getTaskResultList(actContext, new NetListener<List<TaskResultListModel>>() {
                @Override
                public void onSuccess(List<TaskResultListModel> response) {
                    WorkTaskDetFrag.this.response=response;
                    showPicActionSheet(response);
                }

                @Override
                public void onFaild(String msg) {

                }
            },false);
        }else {
            showPicActionSheet(response);
        }
    }

    private void showPicActionSheet(List<TaskResultListModel> response) {
        // The option labels follow the list's order, so button index i matches response.get(i).
        String[] strings = new String[response.size()];
        for (int i = 0; i < response.size(); i++) {
            strings[i] = response.get(i).name;
        }
        // The theme is set on the activity before the builder is created, so the sheet is built
        // under ActionSheetStyleIOS7.
        getActivity().setTheme(R.style.ActionSheetStyleIOS7);
        ActionSheet
                .createBuilder(getActivity(),
                        getActivity().getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles(strings)
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // Both values come from the same index. Tapping the second option, for
                        // example, shows strings[1] and sets taskId to response.get(1).id.
                        tvResult.setText(strings[index]);
                        taskId= response.get(index).id;
                    }

                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }
                }).show();
    }
}
