/*
 * A photo-upload screen that records a photo against a customer. On start it reads the customer
 * from the launch bundle, registers for customer-choice events, starts location and shows the date
 * and the user's nickname. A tap on the picture opens the camera. The result is shown at once and
 * uploaded, and the name the server returns is kept in imageUrl. Submit sends the customer, image
 * name, coordinates, address and text as a visit record.
 */
package com.velrovio.frag;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.amap.api.location.AMapLocation;
import com.velrovio.AppConfig;
import com.velrovio.AppContext;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.aty.ImagePreviewActivity;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.C_ChooseEvent;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.FileApi;
import com.velrovio.net.NetListener;
import com.velrovio.net.VisitsApi;
import com.velrovio.util.DateUtil;
import com.velrovio.util.LocationUtil;
import com.velrovio.util.StringUtils;
import com.velrovio.util.UserCache;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.FileUtils;

/**
 * 拍照上传
 */

public class TakePhotoFrag extends TitleBarFragment {
    @BindView(id = R.id.et_content)
    private EditText etContent;
    @BindView(id = R.id.tv_take_pic_name)
    private TextView tvName;
    @BindView(id = R.id.tv_date)
    private TextView tvDate;
    @BindView(id = R.id.tv_position)
    private TextView tvAddress;
    @BindView(id = R.id.tv_accpet)
    private TextView tvAccpet;
    @BindView(click = true, id = R.id.iv_take_photo_pic)
    private ImageView ivPic;
    @BindView(click = true, id = R.id.btn_selecet_customer)
    private TextView tvSelect;
    @BindView(click = true, id = R.id.btn_take_photo_submit)
    private Button btnSubmit;
    @BindView(click = true, id = R.id.btn_refresh_address)
    private Button btnRefresh;
    /**
     * The location callback sets these as strings, e.g. a longitude of 116.39 becomes "116.39".
     * They stay empty until a fix arrives and are sent as they are on submit.
     */
    private String longitude = "";// 经度
    private String latitude = "";// 纬度
    private String address = "";// 地址
    /**
     * Holds the value returned by the upload, not the local path. It stays empty until an upload
     * succeeds and decides whether a tap on the picture previews it or opens the camera.
     */
    String imageUrl = "";//图片的名字
    /**
     * 0 means no customer; submit refuses to run while it is 0.
     */
    private int customer_id;// 客户id
    private String customerName;//客户名字

    /**
     * Absolute path of the file the camera writes to. It is set before the camera starts so
     * onActivityResult can find it.
     */
    private String takePhotoSavePath = "";//拍照的路径


    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup group,
                                Bundle bundle) {
        return View.inflate(actContext, R.layout.frag_main_one_take_photo,
                null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.backImageId = R.drawable.top_back;
        res.title = "拍照上传 ";
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // Expects the launching page to put customerId and customerName under DATA_KEY. A
        // customerId of 0 leaves the name label unchanged.
        Bundle bd = actContext.getIntent().getBundleExtra(
                SimpleBackActivity.DATA_KEY);
        customer_id = bd.getInt("customerId");
        customerName = bd.getString("customerName");

        if (customer_id != 0) {
            tvName.setText(customerName);
        }
        // This registration pairs with the unregister in onDestroy and lets onEventMainThread
        // receive customer choices.
        EventBus.getDefault().register(this);
        getAddress();//开始定位
        tvDate.setText(
                DateUtil.getDateTo3String(System.currentTimeMillis()));//不用再进行转换
        tvAccpet.setText(UserCache.getInstance(actContext).getNickName());
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btn_refresh_address:
                getAddress();
                break;
            case R.id.btn_selecet_customer:
                Bundle bundle = new Bundle();
                // Opens the customer list page with ctype 2; onEventMainThread takes whatever
                // C_ChooseEvent arrives afterwards.
                bundle.putInt("ctype", 2);
                SimpleBackActivity.postShowWith(actContext, SimpleBackPage.CLIENT, bundle);
                break;

            case R.id.btn_take_photo_submit:
                savaitem();
                break;

            case R.id.iv_take_photo_pic:
                // Once an upload has succeeded, a tap previews the stored image; before that it
                // starts the camera.
                if (!StringUtils.isEmpty(imageUrl)) {
                    String photos[] = {imageUrl};
                    Intent intent = new Intent(actContext,
                            ImagePreviewActivity.class);
                    intent.putExtra("image_urls", photos);
                    intent.putExtra("image_index", 1);
                  startActivity(intent);
                } else {
                    selectCamera();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the location updates started by getAddress and removes the EventBus registration
        // made in initIntentData.
        LocationUtil.getInstance().stopLocation();//停止定位
        EventBus.getDefault().unregister(this);
    }
    /**
     * Runs on the main thread, so it can update tvName directly. It replaces any customer given at
     * launch.
     */
    public void onEventMainThread(C_ChooseEvent event) {//客户选择事件
        tvName.setText(event.getName());
        customer_id = event.getcId();
    }
    /**
     * 获取定位信息
     */
    private void getAddress() {
        // Each call replaces the listener and starts locating again; the refresh button reuses
        // this. The address is kept only when non-empty, but the coordinates are overwritten on
        // every callback.
        LocationUtil.getInstance().setOnGetInfo(new LocationUtil.onGetInfo() {
            //最后经纬度
            @Override
            public void ongetInfo(AMapLocation loc) {
                if (!TextUtils.isEmpty(loc.getAddress())) {//获取地址信息
                    address = loc.getAddress();
                    tvAddress.setText(loc.getAddress() + "");
                }
                longitude = loc.getLongitude() + "";
                latitude = loc.getLatitude() + "";
            }
        });
        LocationUtil.getInstance().initLocation(actContext);//开启定位
    }

    /*上传图片文件*/
    private void uploadimg(String url) {
        FileApi.getInstance().upload(actContext, url, new NetListener<String>() {
            @Override
            public void onSuccess(String t) {
                ViewInject.toast("上传成功");
                imageUrl = t;
            }
            @Override
            public void onFaild(String msg) {
                ViewInject.toast(msg);
            }
        }, true);
    }


    /**
     * 打开相机选择图片
     */
    private void selectCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file is named by the current time in milliseconds plus ".jpg", so each shot gets a
        // new file.
        File saveFile = FileUtils.getSaveFile("kxb/imagePath", System.currentTimeMillis() + ".jpg");

        File file = saveFile;
        //获取当前系统的android版本号
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        Uri uri;
        takePhotoSavePath = file.getAbsolutePath();
        // From Android N on, a file URI cannot be handed to another app, so a FileProvider content
        // URI with a read grant is used; older versions use a plain file URI.
        if ( currentapiVersion >= Build.VERSION_CODES.N) {
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            uri = FileProvider.getUriForFile(actContext,"com.velrovio" +".FileProvider",file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }else {
            uri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, AppConfig.CAMERA_WITH_DATA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity act = getActivity();
        // A cancelled or failed capture returns here without touching the view or starting an
        // upload.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        if (requestCode == AppConfig.CAMERA_WITH_DATA && takePhotoSavePath != null) {
            KJBitmap kjBitmap = new KJBitmap();
            ImageLoader.getInstance().displayImage("file://" + takePhotoSavePath, ivPic, AppContext.getInstance().getOptions());//需填充控件
            uploadimg(takePhotoSavePath);//上传后imageUrl会得到图片名字
        }
    }
    /*拍照上传图片*/
    private void savaitem() {
        if (customer_id == 0) {
            ViewInject.toast("请选择客户");
            return;
        }
        String content = etContent.getText().toString();
        //复用拜访记录
        VisitsApi.getInstance().saveItem(actContext, customer_id, 1, -1, imageUrl, longitude, latitude, address, 0, content, new NetListener<String>() {
            @Override
            public void onSuccess(String t) {
                ViewInject.toast("提交成功");
                actContext.finish();
            }

            @Override
            public void onFaild(String msg) {
                ViewInject.toast(msg);
            }
        }, true);
    }
}
