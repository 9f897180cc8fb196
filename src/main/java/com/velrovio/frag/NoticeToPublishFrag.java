/*
 * Collects a notice's title, content, receivers, type, pinned flag and pictures, then publishes
 * it. Receivers come back from the receiver page as a Receiver_Event, the type comes from
 * NoticeTypePresenter, and picture paths arrive through the handler fed by PicSelectUtil.
 * PublishNotice checks the fields and sends them with UtilApi.AddNotice. On success it pushes a
 * message for the new id, posts Modify_Event(true) so the notice list reloads, and closes the
 * page. initIntentData also starts location updates, which onDestroy stops along with the EventBus
 * registration.
 */
package com.velrovio.frag;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.amap.api.location.AMapLocation;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.PicChooseAdapter;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.controler.NoticeTypePresenter;
import com.velrovio.event.Modify_Event;
import com.velrovio.event.Receiver_Event;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.FileApi;
import com.velrovio.net.NetListener;
import com.velrovio.net.PushApi;
import com.velrovio.net.UtilApi;
import com.velrovio.util.LocationUtil;
import com.velrovio.util.PicSelectUtil;
import com.velrovio.util.StringUtils;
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

public class NoticeToPublishFrag extends TitleBarFragment
{
    @BindView(id = R.id.et_title)
    private EditText mEtTitle;
    @BindView(id = R.id.et_content)
    private EditText mEtContent;

    /**
     * Backing list handed to the picture adapter, whose contents PublishNotice later joins into
     * imageUrl.
     */
    private List<String> lists = new ArrayList<String>();

    PicChooseAdapter picAdapter;
    @BindView(id = R.id.mfgv_notice_publish)
    private MyFullGridView gvPublish;
    @BindView(id = R.id.swb_notice_piblish)
    private ToggleButton swbNotice;
    @BindView(click = true, id = R.id.tv_receiver)
    private TextView mTvReceiver;
    private PicSelectUtil util;
    /**
     * Receiver ids from the latest Receiver_Event; PublishNotice refuses to send while this is
     * empty.
     */
    String receiver = "";
    String takePhotoSavePath = "";
    String baiduuserid = "";
    String baiduchannelid = "";
    String imageUrl = "";
    String address = "";
    String longitude = "";
    String latitude = "";
    @BindView(click = true, id = R.id.tv_type)
    private TextView mTvType;
    NoticeTypePresenter mNoticeTypePresenter;
    /**
     * 1 while the pin toggle is on, else 0; the default 0 is sent if the toggle is never touched.
     */
    private int isTop;
    // Receives the path of a selected picture and adds it to the grid
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The path in msg.obj is joined to a fixed server prefix before it is added to the
            // grid.
            picAdapter.adddata("http://www.server.example" + msg.obj);
        }
    };

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        return View.inflate(getActivity(), R.layout.frag_notice_publish, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.title = "发布公告";
        res.backImageId = R.drawable.top_back;
        res.menuText = "发布";
        res.menuTextColor = "#ffae46";
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        PublishNotice();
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
            case R.id.tv_receiver:
                Bundle b = new Bundle();
                b.putBoolean("boolean", false);
                b.putBoolean("isAll", true);
                // The current receiver ids are passed under "allReceiverIDs"; the chosen set comes
                // back later through onEventMainThread.
                b.putString("allReceiverIDs", receiver);
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.RECEIVER, b);
                break;
            case R.id.tv_type:
                GetNoticeType();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picture-click callback creates util just before handleSelectPicture, and the result
        // is handed to that same instance.
        util.OnResult(requestCode, resultCode, data);

    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        getAddress();
        EventBus.getDefault().register(this);
        picAdapter = new PicChooseAdapter(getActivity(), lists, 3,
                new PicChooseAdapter.OnPicClick() {

                    @Override
                    public void onClick(View view) {
                        // A new PicSelectUtil is made for each tap, bound to this fragment and to
                        // handler, which receives the chosen picture path.
                        util = new PicSelectUtil(handler, actContext, NoticeToPublishFrag.this);
                        util.handleSelectPicture();
                    }
                });
        gvPublish.setAdapter(picAdapter);
        swbNotice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isTop = 1;
                } else {
                    isTop = 0;
                }
            }
        });
    }

    private void uploadimg(File file) {
        FileApi.getInstance().upload(actContext, file, new NetListener<String>() {
            @Override
            public void onSuccess(String result) {
                ViewInject.toast("上传成功");
                // The path returned by the server is joined to the same server prefix used by
                // handler.
                picAdapter.adddata("http://www.server.example/" + result);
            }

            @Override
            public void onFaild(String msg) {
                ViewInject.toast(msg);
            }
        }, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocationUtil.getInstance().stopLocation();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread for each Receiver_Event. The ids feed the publish request, the names
     * fill the receiver field, and the push ids are kept in fields.
     */
    public void onEventMainThread(Receiver_Event params) {
        receiver = params.getReceiverIds();
        mTvReceiver.setText(params.getReceiverNames());
        baiduchannelid = params.getBaidu_channel_id();
        baiduuserid = params.getBaidu_user_id();

    }

    private void GetNoticeType() {
        // Created once and reused, so the chosen type survives reopening the dialog and can still
        // be read in PublishNotice.
        if (mNoticeTypePresenter == null) {
            mNoticeTypePresenter = new NoticeTypePresenter(actContext, mTvType);
        }
        mNoticeTypePresenter.chooseDialog();
    }

    private void PublishNotice() {
        String title = mEtTitle.getText().toString();
        String content = mEtContent.getText().toString();
        // The checks run in the order title, content, receiver; the first empty one shows a toast
        // and nothing is sent.
        if (StringUtils.isEmpty(title)) {
            ViewInject.toast("请入公告标题");
            return;
        }
        if (StringUtils.isEmpty(content)) {
            ViewInject.toast("请入公告内容");
            return;
        }
        if (StringUtils.isEmpty(receiver)) {
            ViewInject.toast("请选择发布范围");
            return;
        }
        // Stays 0 when the type dialog was never opened; otherwise the presenter's id string is
        // parsed as an int.
        int type = 0;
        if (mNoticeTypePresenter != null) {
            type = Integer.valueOf(mNoticeTypePresenter.getReceiverId());
        }
        // Picture URLs are joined with "|", so two pictures a and b become "a|b".
        imageUrl = StringUtils.converListToStr(picAdapter.getList(), "|");
        UtilApi.getInstance().AddNotice(actContext, title, content, imageUrl, receiver, isTop, type, new NetListener<String>() {
            @Override
            public void onSuccess(String result) {
                ViewInject.toast("发布成功");
                try {
                    // The reply is read as a JSON object with an int data_id. If parsing fails,
                    // the push is skipped, but the event and finish below still run.
                    JSONObject json = new JSONObject(result);
                    int dataid = json.getInt("data_id");
                    pushMessage(dataid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The notice list listens for Modify_Event and refreshes when it receives one,
                // before this page closes.
                EventBus.getDefault().post(new Modify_Event(true));
                actContext.finish();
            }

            @Override
            public void onFaild(String msg) {
                ViewInject.toast(msg);
            }
        }, true);
    }

    private void pushMessage(int id) {
        // Sends the fixed value 5 with the new notice id; a failure is ignored and success is only
        // logged.
        PushApi.getInstance().pushMessage(actContext, 5, id, new NetListener<String>() {
            @Override
            public void onSuccess(String result) {
                KJLoger.debug("推送成功");
            }

            @Override
            public void onFaild(String msg) {
            }
        });
    }

    private void getAddress() {
        // Each callback keeps the address only when it is not empty, but always overwrites
        // longitude and latitude as strings.
        LocationUtil.getInstance().setOnGetInfo(new LocationUtil.onGetInfo() {
            @Override
            public void ongetInfo(AMapLocation mapLocation) {

                if (!TextUtils.isEmpty(mapLocation.getAddress())) {
                    address = mapLocation.getAddress();
                }
                longitude = mapLocation.getLongitude() + "";
                latitude = mapLocation.getLatitude() + "";
            }
        });
        LocationUtil.getInstance().initLocation(actContext);
    }
}
