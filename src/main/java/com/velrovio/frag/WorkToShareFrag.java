/*
 * Composes and publishes a work share: the user types text, adds pictures through a grid, picks
 * who can see it, then sends it from the title-bar menu button. PicSelectUtil does the picture
 * picking and reports each picture to the Handler, which adds it to the adapter. addShare later
 * reads the adapter's list back and joins it into one string. On a successful publish, the
 * returned record id is pushed, a RefreshEvent is posted and the activity finishes. The visibility
 * picked in the action sheet lives in receive_type and is sent with the post.
 */
package com.velrovio.frag;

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
import com.velrovio.event.RefreshEvent;
import com.velrovio.net.FileApi;
import com.velrovio.net.NetListener;
import com.velrovio.net.PushApi;
import com.velrovio.net.UtilApi;
import com.velrovio.util.PicSelectUtil;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ToastUtil;
import com.velrovio.view.ActionSheet;
import com.velrovio.view.MyFullGridView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.KJLoger;

public class WorkToShareFrag extends TitleBarFragment {

    @BindView(click = true, id = R.id.ll_work_share_receiver)
    private LinearLayout llShareReveiver;

    @BindView(id = R.id.gv_work_share_add)
    private MyFullGridView gridView;

    @BindView(id = R.id.et_content)
    private EditText mEtContent;

    @BindView(id = R.id.tv_receiver)

    private TextView mTvName;
    String receiver;

    private PicSelectUtil util;

    PicChooseAdapter picAdapter;


    /**
     * Backing list handed to PicChooseAdapter; addShare reads the pictures back through
     * picAdapter.getList() rather than from this field.
     */
    private List<String> lists = new ArrayList<>();
    /**
     * Visibility code sent with the post: 1, 2 or 3, matching the three action sheet buttons in
     * order. The default of 1 agrees with the label initIntentData writes into mTvName.
     */
    int receive_type=1;
    @Override
    protected View inflaterView(LayoutInflater arg0, ViewGroup arg1,
                                Bundle arg2) {
        View view = View.inflate(getActivity(), R.layout.frag_work_share, null);
        return view;
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.title = "发分享";
        res.backImageId = R.drawable.top_back;
        res.menuText="发送";
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        // The menu text set in setActionBarRes makes this the send button, so publishing starts
        // here.
        addShare();
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        // Despite its name, showPicActionSheet offers the three visibility choices, not a picture
        // picker.
        if (v.getId()==R.id.ll_work_share_receiver){
            showPicActionSheet();
        }
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        picAdapter = new PicChooseAdapter(getActivity(), lists, 3, new PicChooseAdapter.OnPicClick() {
            @Override
            public void onClick(View v) {
                // A new PicSelectUtil is created on each tap of the add slot, so util stays null
                // until the first tap.
                util=new PicSelectUtil(handler,actContext,WorkToShareFrag.this);
                util.handleSelectPicture();
            }
        });
        gridView.setAdapter(picAdapter);
        mTvName.setText("仅自己和领导可见");
    }
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj carries the picture reference from PicSelectUtil. A fixed host prefix is put
            // in front of it before the entry is appended to the grid.
            picAdapter.adddata("http://www.photohost.example"+msg.obj);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to util, so this relies on a picture selection having set util
        // first.
        util.OnResult(requestCode, resultCode, data);
    }
    private void uploadimg(File file) {
        FileApi.getInstance().upload(actContext,file, new NetListener<String>() {
            @Override
            public void onSuccess(String msg) {
                ViewInject.toast("上传成功");
            }

            @Override
            public void onFaild(String msg) {
                ViewInject.toast(msg);
            }
        },true);
    }
    private void showPicActionSheet() {
        // The activity theme is switched before the builder runs so the sheet takes that style.
        getActivity().setTheme(R.style.ActionSheetStyleIOS7);
        ActionSheet.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("仅自己和领导可见", "所在部门可见", "全公司可见")
                .setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {

            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                // The index follows the order of the button titles, and each case sets
                // receive_type to index + 1. For example, tapping the second button gives
                // receive_type 2 and shows its label in mTvName.
                switch (index) {
                    case 0:
                        receive_type=1;
                        mTvName.setText("仅自己和领导可见");
                        break;
                    case 1:
                        receive_type=2;
                        mTvName.setText("所在部门可见");
                        break;
                    case 2:
                        receive_type=3;
                        mTvName.setText("全公司可见");
                        break;
                }

            }

            @Override
            public void onDismiss(ActionSheet actionSheet, boolean isCancle) {
            }
        }).show();
    }
    public void addShare(){
        String content=mEtContent.getText().toString();
        // Empty text blocks sending with a toast, even when pictures were added.
        if (!StringUtils.isEmpty(content)){
            // Picture entries are joined into one string with "|" between them. The constant 4
            // passed here is also the one passed to pushMessage.
            String img=StringUtils.converListToStr(picAdapter.getList(),"|");
            UtilApi.getInstance().webPublish(getActivity(), 4, content, "", img,receive_type, new NetListener<String>() {
                @Override
                public void onSuccess(String msg) {
                    ToastUtil.showmToast(actContext,"分享内容好成功");
                    try {
                        // A non-JSON reply or one without data_id only skips the push. The event
                        // and finish below sit outside the try, so they still run.
                        JSONObject json = new JSONObject(msg);
                        int id=json.getInt("data_id");
                        pushMessage(id);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Posted on the default EventBus for any RefreshEvent subscriber before this
                    // screen closes.
                    EventBus.getDefault().post(new RefreshEvent(1));
                    actContext.finish();
                }

                @Override
                public void onFaild(String msg) {
                    ToastUtil.showmToast(actContext,msg);
                }
            },false);
        }else {
            ToastUtil.showmToast(actContext,"分享内容不能为空。") ;
        }
    }
    private void pushMessage(int id){
        // Success is only logged and failure is ignored, so a failed push never undoes or reports
        // against the share already published.
        PushApi.getInstance().pushMessage(actContext, 4, id, new NetListener<String>() {
            @Override
            public void onSuccess(String msg) {
                KJLoger.debug("推送成功");
            }

            @Override
            public void onFaild(String msg) {

            }
        });
    }
}
