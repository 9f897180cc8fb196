/*
 * Builds and submits a new approval request. The type comes from a server-loaded list shown in an
 * action sheet, and the receivers come from a separate receiver page that answers through a
 * Receiver_Event on EventBus. Pictures come from PicSelectUtil, which reports each one through the
 * handler into the picture grid adapter. The title-bar submit button runs AddExam. It checks type,
 * receiver and content, sends the request, pushes a notification for the new record, posts a
 * Modify_Event and closes the page. EventBus registration is opened in initIntentData and closed
 * in onDestroy.
 */
package com.velrovio.frag;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.PicChooseAdapter;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.Modify_Event;
import com.velrovio.event.Receiver_Event;
import com.velrovio.model.ApprovalTypeModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.FileApi;
import com.velrovio.net.NetListener;
import com.velrovio.net.PushApi;
import com.velrovio.net.UtilApi;
import com.velrovio.util.PicSelectUtil;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ToastUtil;
import com.velrovio.view.ActionSheet;
import com.velrovio.view.MyFullGridView;
import com.velrovio.view.dialog.AlertDialogHelp;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.KJLoger;

public class WorkExamAddFrag extends TitleBarFragment {

    @BindView(id = R.id.tv_work_exam_add_type)
    private TextView tvType;
    @BindView(id = R.id.et_content)
    private EditText mEtContent;
    @BindView(id = R.id.tv_receiver)
    private TextView mTvReceiver;
    @BindView(id = R.id.gv_work_exam_add)
    private MyFullGridView gridView;
    /**
     * click = true sends taps on this row and the next one to widgetClick.
     */
    @BindView(click = true,id = R.id.ll_work_exam_add_type)
    private LinearLayout llType;
    @BindView(click = true,id = R.id.ll_work_exam_add_people)
    private LinearLayout llPeople;
    /**
     * Holds the chosen picture addresses. On submit its list is joined with "|", and onBackPressed
     * checks whether it is empty.
     */
    PicChooseAdapter picAdapter;
    /**
     * Id of the chosen approval type, set only from the action sheet. It stays null until a choice
     * is made, and AddExam rejects that.
     */
    private String type;
    /**
     * Receiver ids from the last Receiver_Event. It starts empty so AddExam rejects it until a
     * choice is made, and it is sent back to the receiver page under "allReceiverIDs".
     */
    String receiver = "";
    /**
     * Created anew on each add-picture tap. onActivityResult forwards results to whichever
     * instance was created last.
     */
    private PicSelectUtil util;
    private List<String> lists = new ArrayList<>();
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.frag_work_exam_add,null);
    }



    @Override
    protected void setActionBarRes(ActionBarRes actionBarRes) {
        super.setActionBarRes(actionBarRes);
        actionBarRes.title="发起申请";
        actionBarRes.backImageId = R.drawable.top_back;
        // The menu text makes the title bar show a menu button, whose click runs onMenuClick and
        // so AddExam.
        actionBarRes.menuText="提交";
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        AddExam();
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.ll_work_exam_add_type:
                approvalTypeList();
                break;
            case R.id.ll_work_exam_add_people:
                // The receiver page does not answer through onActivityResult. Its choice comes
                // back as a Receiver_Event handled by onEventMainThread.
                Bundle bundle = new Bundle();
                bundle.putBoolean("boolean",true);
                bundle.putBoolean("isAll",true);
                bundle.putString("allReceiverIDs",receiver);
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.RECEIVER,bundle);
                break;
        }
    }


    @Override
    protected void initIntentData() {
        super.initIntentData();
        // Registering before the receiver page can be opened means its Receiver_Event is not
        // missed. The matching unregister in onDestroy stops events reaching a destroyed fragment.
        EventBus.getDefault().register(this);
        picAdapter = new PicChooseAdapter(getActivity(),
                lists, 3, new PicChooseAdapter.OnPicClick() {

            @Override
            public void onClick(View v) {
                // Each tap binds a fresh picker to this fragment and to the handler below, so
                // picked results flow back into picAdapter.
                util = new PicSelectUtil(handler, actContext, WorkExamAddFrag.this);
                util.handleSelectPicture();
            }
        });
        gridView.setAdapter(picAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Handler created with the fragment and tied to the looper of the thread that builds it. Each
     * message's obj is appended to a fixed server address prefix and added to the picture grid.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            picAdapter.adddata("http://www.server.example" + msg.obj);
        }
    };
    /**
     * EventBus calls this on the main thread for each posted Receiver_Event. That makes it safe to
     * set the receiver text view here, and the ids are kept for submission.
     */
    public void onEventMainThread(Receiver_Event event){
        receiver = event.getReceiverIds();
        mTvReceiver.setText(event.getReceiverNames());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is handed to util so it can finish the picture pick it started.
        util.OnResult(requestCode, resultCode, data);
    }

    /**
     * Sends one file through FileApi and shows a toast with either a success message or the error
     * text.
     */
    private void uploadimg(File file){
        FileApi.getInstance().upload(getActivity(), file, new NetListener<String>() {
            @Override
            public void onSuccess(String s) {
                ViewInject.toast("上传成功");
            }

            @Override
            public void onFaild(String errormsg) {
                ViewInject.toast(errormsg);
            }
        },true);
    }

    //获取审批类别
    private void approvalTypeList(){
        // The type list is fetched again on every tap of the type row, and the result goes
        // straight into the action sheet.
        UtilApi.getInstance().approvalTypeList(actContext, new NetListener<List<ApprovalTypeModel>>() {
            @Override
            public void onSuccess(List<ApprovalTypeModel> response) {
                showPicActionSheet(response);
            }

            @Override
            public void onFaild(String errormsg) {
                ToastUtil.showmToast(actContext,errormsg);
            }
        },false);
    }

    private void showPicActionSheet(final  List<ApprovalTypeModel> response){
        // The activity theme is switched to the action sheet style before the sheet is built.
        getActivity().setTheme(R.style.ActionSheetStyleIOS7);
        // names is parallel to response, so button index i stands for response.get(i). For
        // example, tapping the second button gives index 1, which shows names[1] and stores
        // response.get(1).id.
        final String [] names = new String[response.size()];
        for (int i=0;i<response.size();i++){
            names[i] = response.get(i).name;
        }
        ActionSheet.createBuilder(getActivity(),
                getActivity().getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles(names)
                .setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {

            @Override
            public void onOtherButtonClick(ActionSheet actionSheet,
                                           int index) {
                // The switch has only a default branch, so every button index sets both the label
                // and the type id.
                switch (index){
                    default:
                        tvType.setText(names[index]);
                        type = response.get(index).id;
                        break;
                }

            }

            @Override
            public void onDismiss(ActionSheet actionSheet,
                                  boolean isCancel) {
            }
        }).show();
    }

    /**
     * The checks run in order: type, then receiver, then content. The first empty one shows its
     * toast and stops, so nothing is sent until all three are filled.
     */
    private void AddExam(){
        String content = mEtContent.getText().toString();
        if (StringUtils.isEmpty(type)){
            ToastUtil.showmToast(actContext,"申请类型不能为空");
            return;
        }
        if (StringUtils.isEmpty(receiver)){
            ToastUtil.showmToast(actContext,"审批人员不能为空");
            return;
        }
        if (StringUtils.isEmpty(content)){
            ToastUtil.showmToast(actContext,"申请事由不能为空");
            return;
        }
        // The picture list is joined with the "|" separator. The final true is passed through to
        // UtilApi.
        UtilApi.getInstance().AddExam(actContext, content, receiver, StringUtils.converListToStr(picAdapter.getList(),"|"), type, new NetListener<String>() {
            @Override
            public void onSuccess(String s) {
                ToastUtil.showmToast(actContext,"发布审批成功");
                try {
                    // The response text must be JSON holding an integer data_id. If it is not, the
                    // JSONException is printed and no push is sent, but the Modify_Event is still
                    // posted and the page still closes.
                    JSONObject jsonObject = new JSONObject(s);
                    int data_id = jsonObject.getInt("data_id");
                    pushMessage(data_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The list fragment listens for Modify_Event and refreshes, so the new request
                // shows up there.
                EventBus.getDefault().post(new Modify_Event(true));
                actContext.finish();
            }

            @Override
            public void onFaild(String errormsg) {
                ToastUtil.showmToast(actContext,errormsg);
            }
        },true);
    }

    //推送消息
    private void pushMessage(int dataId){
        // Push category 3 with the new record id. A failed push is silently ignored and only
        // success is logged.
        PushApi.getInstance().pushMessage(actContext, 3, dataId, new NetListener<String>() {
            @Override
            public void onSuccess(String s) {
                KJLoger.debug("推送成功");
            }

            @Override
            public void onFaild(String errormsg) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The receiver check reads the displayed names, not the receiver id field. The page closes
        // at once only when all three text fields and the picture list are empty.
        if (StringUtils.isEmpty(tvType.getText().toString()) && StringUtils.isEmpty(mEtContent.getText().toString()) && StringUtils.isEmpty(mTvReceiver.getText().toString())
        && picAdapter.getList().size()<=0){
            actContext.finish();
        }else {
            // With any unsaved input, a confirmation dialog is shown first, and only its listener
            // closes the page.
            AlertDialogHelp.getMessageDialog(actContext, "您有未提交的数据，退出将会清除当前所填数据", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    actContext.finish();
                }
            }).show();
        }
    }
}
