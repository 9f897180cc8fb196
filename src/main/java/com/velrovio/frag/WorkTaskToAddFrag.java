/*
 * Collects a new task and submits it. The title and content are typed in, the handler ids come
 * back from the receiver page as a Receiver_Event, and the deadline comes from a wheel picker
 * popup. Pictures are chosen through PicSelectUtil and arrive on the Handler, which feeds the grid
 * adapter. Submit validates the fields and posts them with the user token to TaskApi. On success
 * it sends a push for the new id, posts Modify_Event and closes the page. EventBus registration in
 * initIntentData is paired with unregistration in onDestroy.
 */
package com.velrovio.frag;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.PicChooseAdapter;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.Modify_Event;
import com.velrovio.event.Receiver_Event;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.NetListener;
import com.velrovio.net.PushApi;
import com.velrovio.net.TaskApi;
import com.velrovio.util.PicSelectUtil;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ToastUtil;
import com.velrovio.util.UserCache;
import com.velrovio.view.DatePickerPopWindow;
import com.velrovio.view.MyFullGridView;

import de.greenrobot.event.EventBus;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * E办公--新建任务
 *
 */
public class WorkTaskToAddFrag extends TitleBarFragment implements DatePickerPopWindow.OnWheelClickListener {

    @BindView(id = R.id.et_title)
    private EditText mEtTitle;
    @BindView(id = R.id.et_content)
    private EditText mEtContent;
    @BindView(id = R.id.tv_name, click = true)
    private TextView mTvName;
    @BindView(id = R.id.tv_date, click = true)
    private TextView mTvDate;
    @BindView(id = R.id.mfgv_task_add)
    private MyFullGridView gridView;
    PicChooseAdapter picAdapter;
    /**
     * Receives picture results from PicSelectUtil in msg.obj and appends each one, prefixed with a
     * fixed server host, to the grid adapter. The Handler uses the looper of the thread that
     * creates the fragment.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            picAdapter.adddata("http://www.app-server.example" + msg.obj);
        }
    };
    /**
     * 选择日期PopupWindow
     */
    DatePickerPopWindow popWindow;

    private PicSelectUtil util;

    /**
     * Sent as the task level; nothing in this file changes it from 0.
     */
    int level = 0;
    /**
     * Holds the receiver ids from the last Receiver_Event. Submit refuses an empty value, and the
     * value is passed back to the receiver page as allReceiverIDs.
     */
    String receiver = "";
    private List<String> lists = new ArrayList<>();

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
           return View.inflate(getActivity(),R.layout.frag_work_task_add, null);
    }



    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.title = "新建任务";
        res.backImageId = R.drawable.top_back;
        res.menuText = "提交";
    }

    /**
     * 提交事件
     */
    @Override
    public void onMenuClick() {
        super.onMenuClick();
        Submit();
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
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            // 日期
            case R.id.tv_date:
                chooseDate();
                break;
            // 处理人员
            case R.id.tv_name:
                // Opens the receiver page. The chosen ids and names come back through
                // onEventMainThread rather than through an activity result.
                Bundle bundle = new Bundle();
                bundle.putBoolean("boolean", false);
                bundle.putBoolean("isAll", true);
                bundle.putString("allReceiverIDs", receiver);
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.RECEIVER, bundle);
                break;
        }
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // Registration has to happen before the receiver page posts its event, or the selection is
        // not delivered here.
        EventBus.getDefault().register(this);
        picAdapter = new PicChooseAdapter(getActivity(), lists, 3, new PicChooseAdapter.OnPicClick() {
            @Override
            public void onClick(View v) {
                // A new PicSelectUtil is built on each add-picture tap and kept in util, which
                // onActivityResult forwards to. Its results come back through handler.
                util = new PicSelectUtil(handler, actContext, WorkTaskToAddFrag.this);
                util.handleSelectPicture();
            }
        });
        gridView.setAdapter(picAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        util.OnResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread, so the name view can be set directly.
     */
    public void onEventMainThread(Receiver_Event event) {
        receiver = event.getReceiverIds();
        mTvName.setText(event.getReceiverNames());
    }

    /**
     * 提交任务
     */
    private void Submit() {
        // The checks run in the order title, receiver, date, content. The first one that fails
        // shows its message and stops the submission.
        String blockName = mEtTitle.getText().toString();
        String date = mTvDate.getText().toString();
        String content = mEtContent.getText().toString();
        if (StringUtils.isEmpty(blockName)) {
            ToastUtil.showmToast(actContext, "请输入任务标题");
            return;
        }
        if(receiver.equals("")){
            ViewInject.toast("请选择办理人");
            return;
        }
        if (StringUtils.isEmpty(date)) {
            ToastUtil.showmToast(actContext, "请选择截止时间");
            return;
        }
        if (StringUtils.isEmpty(content)) {
            ToastUtil.showmToast(actContext, "请输入任务内容");
            return;
        }
        // The adapter's list is joined into one string with a | separator for the request.
        String imageurl = StringUtils.converListToStr(picAdapter.getRemoveList(), "|");
        final String token = UserCache.getInstance(actContext).getToken();
        TaskApi.getInstance().AddTask(actContext, blockName, level, date, content, receiver, token, imageurl, new NetListener<String>() {
            @Override
            public void onSuccess(String result) {
                ViewInject.toast("发布任务成功");
                // If the result is not JSON or lacks data_id, the push is skipped, but the
                // Modify_Event post and the page closing still happen.
                int data_id = 0;
                try {
                    JSONObject object = new JSONObject(result);
                    data_id = object.getInt("data_id");
                    pushMessage(data_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Posts Modify_Event(true) for any subscribers before this page closes.
                EventBus.getDefault().post(new Modify_Event(true));
                actContext.finish();
            }

            @Override
            public void onFaild(String errMsg) {
                ViewInject.toast(errMsg);
            }
        }, true);
    }

    private void pushMessage(int data_id) {
        // Push failures are not reported, because the task has already been created by this point.
        PushApi.getInstance().pushMessage(actContext, 2, data_id, new NetListener<String>() {
            @Override
            public void onSuccess(String result) {
                KJLoger.debug("推送成功");
            }

            @Override
            public void onFaild(String errMsg) {

            }
        });
    }

    /**
     * 选择截止日期
     */
    private void chooseDate() {
        Date mDate = new Date();
        // The current time, in the 14-digit year-to-second form, sets the picker's starting
        // position.
        DateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmss");
        popWindow = new DatePickerPopWindow(getActivity(), fmt.format(mDate));
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // Dims the window to half opacity while the picker is open. The dismiss listener restores
        // full opacity, and it runs for both onSure and onCancle because both of them dismiss the
        // picker.
        lp.alpha = 0.5f;
        getActivity().getWindow().setAttributes(lp);
        popWindow.showAtLocation(mTvDate, Gravity.BOTTOM, 0, 0);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
        popWindow.setOnWheelClickListener(this);
    }

    @Override
    public void onSure() {
        // The picker's current value becomes the date text that Submit later validates and sends.
        mTvDate.setText(popWindow.currentTime());
        popWindow.dismiss();
    }

    @Override
    public void onCancle() {
        popWindow.dismiss();
    }
}
