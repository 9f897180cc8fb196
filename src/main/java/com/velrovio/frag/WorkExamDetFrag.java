/*
 * Shows one approval request, loaded by the id passed in the launch bundle, and lets a permitted
 * approver approve or reject it. tabposition 1 gives the applicant's view: a result panel only,
 * titled as application details. Any other value gives the approver's view, with an opinion box
 * and buttons while the request is still pending. getDet fills model and calls setInfo. SubmitExam
 * sends a decision, writes it into the same model, posts a Modify_Event and renders again without
 * another fetch.
 */
package com.velrovio.frag;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.GvPicAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.Modify_Event;
import com.velrovio.model.ExamDetModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.UtilApi;
import com.velrovio.util.DateUtil;
import com.velrovio.util.ToastUtil;
import com.velrovio.util.UserCache;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.view.DrawableTextView;
import com.velrovio.view.EmptyLayout;
import com.velrovio.view.MyFullGridView;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.ui.BindView;

public class WorkExamDetFrag extends TitleBarFragment {

    @BindView(id = R.id.iv_avatar)
    private SimpleDraweeView sdvAvatar;
    @BindView(id  = R.id.tv_work_exam_name)
    private TextView tvExamName;
    @BindView(id = R.id.tv_work_exam_date)
    private TextView tvExamDate;
    @BindView(id = R.id.tv_work_exam_type)
    private TextView tvExamType;
    @BindView(id = R.id.tv_work_exam_content)
    private TextView tvContent;
    @BindView(id = R.id.gv_exam_det)
    private MyFullGridView gridView;
    @BindView(click = true,id = R.id.tv_work_exam_no)
    private DrawableTextView tvNo;
    @BindView(click = true, id = R.id.tv_work_exam_ok)
    private DrawableTextView tvOk;
    @BindView(id = R.id.et_work_exam_opinion)
    private EditText etOpinion;
    @BindView(id = R.id.tv_work_exam_reveive_name)
    private TextView tvReveiveName;
    @BindView(id = R.id.tv_work_exam_approval_type)
    private TextView tvApprovalType;
    @BindView(id = R.id.tv_work_exam_opinion)
    private TextView tvOpinion;
    @BindView(id = R.id.iv_work_exam_type)
    private ImageView ivType;
    @BindView(id = R.id.ll_work_see_det_info)
    private LinearLayout llInfo;
    @BindView(id = R.id.ll_work_exam_opinion)
    private LinearLayout llOpinion;
    @BindView(id = R.id.ll_work_exam_operation)
    private LinearLayout llOperation;
    @BindView(id = R.id.ll_work_exam_result)
    private LinearLayout llResult;
    @BindView(id = R.id.error_layout)
    private EmptyLayout mEmptyLayout;

    /**
     * Null until getDet succeeds. SubmitExam later writes into this object and passes it back to
     * setInfo.
     */
    private ExamDetModel model;
    int id ;
    /**
     * Read from the bundle key "type". The value 1 selects the applicant view in both the title
     * and setInfo.
     */
    private int tabposition;
    int type;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.frag_work_exam_det,null);
        // The bundle is read while the view is inflated, so id and tabposition are set before
        // initIntentData uses them. A launch without this bundle would fail here.
        Bundle bundle = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY);
        id = bundle.getInt("ID");
        tabposition = bundle.getInt("type");
        return view;
    }

    @Override
    protected void setActionBarRes(ActionBarRes actionBarRes) {
        super.setActionBarRes(actionBarRes);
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
        if (tabposition==1){
            setTitleText("申请详情");
        }else {
            setTitleText("审批详情");
        }
        // The loading state covers the page until getDet's callback either hides it or shows the
        // network error state.
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        getDet();
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.tv_work_exam_no:
                // Reject sends 2 and approve sends 1. These are the same codes setInfo reads from
                // approval_type.
                SubmitExam(2);
                break;
            case R.id.tv_work_exam_ok:
                SubmitExam(1);
                break;
        }
    }

    private void getDet(){
        String token = UserCache.getInstance(actContext).getToken();
        UtilApi.getInstance().getExamDet(actContext,id,token, new NetListener<ExamDetModel>() {
            @Override
            public void onSuccess(ExamDetModel examDetModel) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                model = examDetModel;
                setInfo(model);
            }

            @Override
            public void onFaild(String errormsg) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        },false);
    }

    /**
     * Fills the fields common to both views, then picks which sections to show from tabposition
     * and approval_type. It is called with model each time, so lists and model are the same object
     * here.
     */
    private void setInfo(ExamDetModel lists){

        sdvAvatar.setImageURI(Uri.parse(lists.employee_pic));
        tvExamName.setText(lists.nick_name);
        // add_time is in seconds and is multiplied by 1000 for milliseconds, for example
        // 1500000000 becomes 1500000000000.
        tvExamDate.setText(DateUtil.getDateToString(lists.add_time * 1000L));
        tvExamType.setText(lists.title);
        tvContent.setText(lists.content);
        gridView.setAdapter(new GvPicAdp(actContext,lists.image));

        // The applicant never gets the operation or opinion sections. 0 means waiting for the
        // named receiver, 1 means approved with the type icon shown, and 2 means rejected with the
        // icon hidden.
        if(tabposition==1){
            llOperation.setVisibility(View.GONE);
            llOpinion.setVisibility(View.GONE);
            llResult.setVisibility(View.VISIBLE);
            switch (lists.approval_type){
                case 0:
                    tvReveiveName.setVisibility(View.GONE);
                    tvApprovalType.setText("等待"+model.receive_name+"审批");
                    ivType.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    tvReveiveName.setVisibility(View.VISIBLE);
                    tvApprovalType.setText("已批准");
                    // approval_time is a string of seconds. It must be numeric, or Long.parseLong
                    // throws, and it is scaled to milliseconds.
                    tvReveiveName.setText(lists.receive_name+" "+DateUtil.getDateToString(Long.parseLong(lists.approval_time)*1000));
                    tvOpinion.setText(lists.approval_opinion);
                    ivType.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    tvReveiveName.setVisibility(View.VISIBLE);
                    tvApprovalType.setText("已拒绝");
                    tvReveiveName.setText(lists.receive_name+" "+DateUtil.getDateToString(Long.parseLong(lists.approval_time)*1000));
                    tvOpinion.setText(lists.approval_opinion);
                    ivType.setVisibility(View.INVISIBLE);
                    break;
            }
        }else {
            // A pending request in the approver view shows the opinion box. The approve and reject
            // buttons appear only when UserPermissionUtil grants the code below.
            if (lists.approval_type==0){
                if (UserPermissionUtil.getInstance().hasPermission("165-02")){
                    llOperation.setVisibility(View.VISIBLE);
                }else {
                    llOperation.setVisibility(View.GONE);
                }
                llOpinion.setVisibility(View.VISIBLE);
                llResult.setVisibility(View.GONE);
            }else {
                llOperation.setVisibility(View.GONE);
                llOpinion.setVisibility(View.GONE);
                llResult.setVisibility(View.VISIBLE);
                switch (lists.approval_type){
                    case 0:
                        tvReveiveName.setVisibility(View.GONE);
                        tvApprovalType.setText("等待"+model.receive_name+"审批");
                        ivType.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        tvReveiveName.setVisibility(View.VISIBLE);
                        tvApprovalType.setText("已批准");
                        tvReveiveName.setText(lists.receive_name+" "+DateUtil.getDateToString(Long.parseLong(lists.approval_time)*1000));
                        tvOpinion.setText(lists.approval_opinion);
                        ivType.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        tvReveiveName.setVisibility(View.VISIBLE);
                        tvApprovalType.setText("已拒绝");
                        tvReveiveName.setText(lists.receive_name+" "+DateUtil.getDateToString(Long.parseLong(lists.approval_time)*1000));
                        tvOpinion.setText(lists.approval_opinion);
                        ivType.setVisibility(View.INVISIBLE);
                        break;
                }
            }
        }

    }

    /**
     * approval_type is 1 for approve and 2 for reject, and it is sent with the typed opinion and
     * this request's id.
     */
    private void SubmitExam(final int approval_type){
        UtilApi.getInstance().SubmitExam(actContext, id, etOpinion.getText().toString(), approval_type, new NetListener<String>() {
            @Override
            public void onSuccess(String s) {
                // The model is updated locally with the decision, the opinion, the current user's
                // nickname and the current time in seconds. setInfo then sees a non-zero
                // approval_type and swaps the buttons for the result panel.
                model.approval_type = approval_type;
                model.approval_opinion = etOpinion.getText().toString();
                model.receive_name = UserCache.getInstance(actContext).getNickName();
                // Stored as seconds, matching the server format, so setInfo's multiply by 1000
                // gives the right time.
                long l = System.currentTimeMillis() / 1000;
                model.approval_time = l+"";
                // Makes the list fragment refresh, so the changed status shows there too.
                EventBus.getDefault().post(new Modify_Event(true));
                setInfo(model);
            }

            @Override
            public void onFaild(String errormsg) {
                ToastUtil.showmToast(actContext,errormsg);
            }
        },true);

    }

}
