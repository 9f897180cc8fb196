/*
 * Lets the user attach photos to each visit item for one customer and upload them together.
 * Start-up is a chain: initIntentData reads the customer and sign ids, name, distance and address
 * from the launch bundle, getOrderConfigSetting loads settings, and only then does getVisitItem
 * build the CustomerPhotoAdp, so the adapter sees the visitNoWater setting. The adapter asks
 * genWaterBitmap for watermark images rendered from water_layout. Submitting from the menu
 * serialises every item that has photos, saves them for sign_id and then updates that sign's
 * status. Both back paths ask for confirmation while unsent photos exist.
 */
package com.velrovio.frag;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.CustomerPhotoAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.RefreshEvent;
import com.velrovio.exs.IConsumer;
import com.velrovio.model.OrderConfigSettingModel;
import com.velrovio.model.VisitItemModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.SysApi;
import com.velrovio.net.VisitsApi;
import com.velrovio.util.BitmapUtil;
import com.velrovio.util.DateUtil;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ToastUtil;
import com.velrovio.util.UserCache;
import com.velrovio.view.MyFullListView;
import com.velrovio.view.dialog.AlertDialogHelp;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

public class CustomerPhotoFrag extends TitleBarFragment {

    @BindView(id = R.id.mlv_customer_photo)
    private MyFullListView mLv;

    /**
     * water_layout and the four text views below are filled by genWaterBitmap, and the layout is
     * then drawn into a watermark bitmap.
     */
    @BindView(id = R.id.water_layout)
    private View water_layout;
    @BindView(click = true,id = R.id.tv_customer_photo_name)
    private TextView tvName;//客户名称

    @BindView(id = R.id.customer_name)
    private TextView customer_name;
    @BindView(id = R.id.user_name)
    private TextView user_name;
    @BindView(id = R.id.photo_type)
    private TextView photo_type;
    @BindView(id = R.id.photo_time)
    private TextView photo_time;

    /**
     * Both ids come from the launch bundle; sign_id is passed to savePhoto and to
     * updateSignStatus.
     */
    private int customer_id;
    private int sign_id;
    private CustomerPhotoAdp adapter;
    private String customerName;
    private String distance;
    /**
     * Stays null until the settings request succeeds and parses, in which case getVisitItem treats
     * visitNoWater as 0.
     */
    private OrderConfigSettingModel settingModel;
    private String lat="";
    private String lon="";
    private String address="";

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(actContext, R.layout.frag_customer_photo, null);
        return view;
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.title = "拍照上传";
        res.backImageId = R.drawable.top_back;
        res.menuText = "提交";
        res.menuTextColor = "#f9761b";
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        // A non-empty getInfo means at least one item holds a photo, so the user must confirm
        // before the page closes and drops them.
        if(!StringUtils.isEmpty(getInfo())){
            AlertDialogHelp.getConfirmDialog(actContext, "您有未提交的数据，退出将会清除当前所填数据", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    actContext.finish();
                }
            }).show();
        }else{
            actContext.finish();
        }

    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // Every extra comes from the same SimpleBackActivity.DATA_KEY bundle; a missing int key
        // reads as 0 and a missing string key as null.
        customer_id = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("customerId");
        customerName = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getString("customerName");
        distance = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getString("distance");
        lat=actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getString("lat");
        lon=actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getString("lon");
        address=actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getString("address");
        sign_id = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("sign_id");
        tvName.setText(customerName);
        // Starts the load chain; the visit item list only appears after this settings request
        // finishes.
        getOrderConfigSetting();
    }
    private void getOrderConfigSetting() {
        SysApi.getInstance().getOrderConfigSetting(actContext, new NetListener<String>() {
            @Override
            public void onSuccess(String msg) {
                try {
                    JSONObject obj = null;
                    // The settings JSON sits in the response's detail field and is mapped to
                    // OrderConfigSettingModel by fastjson.
                    obj = new JSONObject(msg);
                    String result = obj.getString("detail");
                    settingModel = JSONArray.parseObject(result, OrderConfigSettingModel.class);
                    getVisitItem();
                } catch (JSONException | com.alibaba.fastjson.JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFaild(String msg) {
               // A failed settings request still loads the items, with settingModel left null.
               getVisitItem();
            }
        });
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
    }

    private void getVisitItem(){
        VisitsApi.getInstance().getVisitItem(actContext, new NetListener<List<VisitItemModel>>() {
            @Override
            public void onSuccess(List<VisitItemModel> msg) {
                // The first response creates the adapter with the watermark setting and a supplier
                // that routes watermark requests to genWaterBitmap; later responses only swap the
                // list in the same adapter.
                if(adapter==null){
                    int visitNoWater = settingModel != null ? settingModel.visitNoWater : 0;
                    adapter = new CustomerPhotoAdp(CustomerPhotoFrag.this.actContext, msg, actContext,
                            CustomerPhotoFrag.this, customerName, address, distance, visitNoWater,
                            new CustomerPhotoAdp.IWaterSupplier() {
                        @Override
                        public void getWaterBitmap(String text, IConsumer<Bitmap> consumer) {
                            genWaterBitmap(text,consumer);
                        }
                    });
                    mLv.setAdapter(adapter);
                }else{
                    adapter.setList(msg);
                }

            }

            @Override
            public void onFaild(String msg) {

            }
        },false);
    }

    /**
     * Fills the watermark views with the customer name, the cached user nickname, the item type
     * text and the current time. It then posts to water_layout so the new text is laid out before
     * drawMeasureView captures it. The bitmap is handed to the callback, not returned.
     */
    private void genWaterBitmap(String type, final IConsumer<Bitmap> callBack) {

        customer_name.setText(customerName);
        String name = UserCache.getInstance(getActivity()).getNickName();
        user_name.setText(name);
        photo_type.setText(type);
        String currentTime = DateUtil.getCurrentTimeSs();
        photo_time.setText(currentTime);
        water_layout.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = BitmapUtil.drawMeasureView(water_layout);
                callBack.accept(bitmap);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The adapter is given this fragment, so results of activities started for it arrive here
        // and are forwarded; they are dropped if no adapter exists yet.
        if (adapter != null) {
            adapter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        // The menu is disabled before saving to stop repeat submits; savaitem turns it back on at
        // every exit that does not finish the page.
        actContext.mTvMenu.setEnabled(false);
        savaitem();
    }
    private void savaitem(){

        // Each item with at least one photo becomes one object: type_id, its photo paths joined by
        // "|", its remark as content, and the current time. For example, item 3 with photos a and
        // b gives type_id 3 and pic "a|b".
        JSONArray jsonArray = new JSONArray();
        if(adapter==null){actContext.mTvMenu.setEnabled(true);return;}
        if(adapter.getList()!=null){
            for (int i=0;i<adapter.getList().size();i++){
                VisitItemModel model = adapter.getList().get(i);
                if(model.list.size()>0){
                    String pics = StringUtils.converListToStr(model.list, "|");
                    com.alibaba.fastjson.JSONObject obj = new com.alibaba.fastjson.JSONObject();
                    obj.put("type_id",model.id);
                    obj.put("pic",pics);
                    obj.put("content",model.remark);
                    obj.put("add_date",DateUtil.getCurrentTime());
                    jsonArray.add(obj);
                }

            }
        }
        // An empty array means no item has a photo, so nothing is sent.
        if(jsonArray.size()<=0){
            ToastUtil.showmToast(actContext,"至少提交一张照片");
            actContext.mTvMenu.setEnabled(true);
            return;
        }

       VisitsApi.getInstance().savePhoto(actContext, customer_id,sign_id,jsonArray.toString(), new NetListener<String>() {
            @Override
            public void onSuccess(String msg) {
                ViewInject.toast("提交成功");
                // updateSignStatus runs asynchronously and the page finishes without waiting for
                // it; its RefreshEvent is posted only if that call succeeds.
                updateSignStatus();
                actContext.finish();
            }

            @Override
            public void onFaild(String msg) {
                // allow another submit attempt
                actContext.mTvMenu.setEnabled(true);
                ViewInject.toast(msg);
            }
        },true);

    }
    /**
     * Builds the same array as savaitem and returns it as text. It returns an empty string when no
     * item has a photo, the adapter is missing or building throws; the back handlers only test the
     * result for emptiness.
     */
    private String getInfo(){
        String data = "";
        if(adapter==null) return data;
        if(adapter.getList()!=null){
            try{
                JSONArray jsonArray = new JSONArray();
                for (int i=0;i<adapter.getList().size();i++){
                    VisitItemModel model = adapter.getList().get(i);
                    if(model.list.size()>0){
                        String pics = StringUtils.converListToStr(model.list, "|");
                        com.alibaba.fastjson.JSONObject obj = new com.alibaba.fastjson.JSONObject();
                        obj.put("type_id",model.id);
                        obj.put("pic",pics);
                        obj.put("content",model.remark);
                        obj.put("add_date",DateUtil.getCurrentTime());
                        jsonArray.add(obj);
                    }

                }
                data = jsonArray.size()>0 ? jsonArray.toString() : "";
            }catch (Exception e){

            }
        }
        return data;
    }
    private void updateSignStatus() {
        // Sets the status of sign_id to 1; on success RefreshEvent(1) lets subscribers reload, and
        // a failure is silent.
        VisitsApi.getInstance().updateSignStatus(actContext, sign_id, 1, new NetListener<String>() {
            @Override
            public void onSuccess(String msg) {
                EventBus.getDefault().post(new RefreshEvent(1));
            }

            @Override
            public void onFaild(String msg) {

            }
        },false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Mirrors onBackClick for the system back key: with unsent photos, the activity finishes
        // only after the dialog is confirmed.
        if(!StringUtils.isEmpty(getInfo())){
            AlertDialogHelp.getConfirmDialog(actContext, "您有未提交的数据，退出将会清除当前所填数据", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    actContext.finish();
                }
            }).show();
        }else{
            actContext.finish();
        }
    }
}
