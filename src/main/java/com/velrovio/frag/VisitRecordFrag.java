/*
 * Fills in and submits a visit record for one customer, showing the customer name, the current
 * user's nickname and the current time. A photo is optional. selectCamera starts the camera with a
 * fixed output file, and onActivityResult then builds a small preview bitmap and a captioned
 * thumbnail file on a worker thread. The handler shows the preview and uploads the thumbnail, and
 * the server path it returns is stored in imageUrl. AddRecord checks the title and content, then
 * saves through VisitsApi.SaveVisitRecord with that path. A location listener started in
 * initIntentData keeps the address and coordinates updated until onDestroy stops it.
 */
package com.velrovio.frag;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.velrovio.AppContext;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.aty.ImagePreviewActivity;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.net.FileApi;
import com.velrovio.net.NetListener;
import com.velrovio.net.VisitsApi;
import com.velrovio.util.DateUtil;
import com.velrovio.util.FileUtil;
import com.velrovio.util.ImageUtils;
import com.velrovio.util.LocationUtil;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ToastUtil;
import com.velrovio.util.UserCache;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 功能描述：拜访记录
 */
public class VisitRecordFrag extends TitleBarFragment {

    @BindView(id = R.id.tv_name)
    private TextView mTvName;
    @BindView(id = R.id.tv_vist_name)
    private TextView mTvVisitName;
    @BindView(id = R.id.tv_date)
    private TextView mTvDate;
    @BindView(id = R.id.et_title)
    private EditText mEtTitle;
    @BindView(id = R.id.et_content)
    private EditText mEtContent;
    @BindView(click = true, id = R.id.btn_submit)
    private Button mBtnubmit;
    @BindView(id = R.id.iv_pic, click = true)
    private ImageView mIvPic;
    @BindView(click = true, id = R.id.iv_pic_close)
    private ImageView ivPicClose;
    @BindView(click = true, id = R.id.iv_pic_restart)
    private ImageView ivRestart;
    int customerId;
    /**
     * A non-empty value marks a local file that AddRecord must upload before saving; it is cleared
     * once that upload succeeds.
     */
    String takePhotoSavePath = "";
    /**
     * Server-relative path of the uploaded photo, joined to the site's base address for display;
     * an empty value means no photo is attached.
     */
    String imageUrl = "";
    /**
     * Filled by the location callback in getAddress; address keeps its previous value when a fix
     * carries none.
     */
    String address = "";
    String longitude = "";
    String latitude = "";
    String customerName;

    /**
     * Thumbnail file built in onActivityResult; this is the file that gets uploaded, and the retry
     * button uploads it again.
     */
    private File imgFile;
    /**
     * Full path the camera writes to, kept so that onActivityResult knows which file to read.
     */
    private String theLarge;
    private String theThumbnail;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {

        View view = View.inflate(getActivity(), R.layout.frag_vist_record, null);
        Bundle data = new Bundle();
        // The launching bundle must carry the customer id and name; initIntentData displays
        // customerName.
        data = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY);
        customerId = data.getInt("customerId");
        customerName = data.getString("customerName");


        return view;
    }

    @Override
    protected void setActionBarRes(ActionBarRes actionBarRes) {
        super.setActionBarRes(actionBarRes);
        actionBarRes.title = "拜访记录";
        actionBarRes.backImageId = R.drawable.top_back;
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    protected void widgetClick(View view) {
        super.widgetClick(view);
        switch (view.getId()) {
            case R.id.iv_pic:

                // Once a photo has been uploaded, tapping it opens the preview screen with its
                // full address; before that, tapping starts the camera.
                if (!StringUtils.isEmpty(imageUrl)) {
                    String[] imgs = new String[]{"http://www.visit-app.example/" + imageUrl};
                    Intent i = new Intent(actContext, ImagePreviewActivity.class);
                    i.putExtra("image_urls", imgs);
                    i.putExtra("image_index", 1);
                    startActivity(i);

                } else {
                    selectCamera();
                }

                break;
            case R.id.btn_submit:

                AddRecord();
                break;

            case R.id.iv_pic_close:

                // Clearing imageUrl detaches the photo from the next save and brings back the add
                // placeholder; the local files are left as they are.
                imageUrl = "";
                ivPicClose.setVisibility(View.GONE);
                mIvPic.setImageResource(R.drawable.add_pic);
                break;

            case R.id.iv_pic_restart:
                // Uploads the same thumbnail again; the retry button reappears if this attempt
                // also fails.
                uploadimg(imgFile);
                ivRestart.setVisibility(View.GONE);
                break;
        }

    }

    private void uploadimg(File imgFile) {

        System.out.println(imgFile.toString());
        // On success the returned path is both shown in the image view and stored in imageUrl; on
        // failure the retry button appears.
        FileApi.getInstance().upload(getActivity(), imgFile, new NetListener<String>() {

            @Override
            public void onSuccess(String e) {
                ViewInject.toast("上传成功");
                ImageLoader.getInstance().displayImage(
                        "http://www.visit-app.example/" + e,
                        mIvPic,
                        AppContext.getInstance().getOptions());
                imageUrl = e;
            }

            @Override
            public void onFaild(String msg) {
                ViewInject.toast(msg);
                ivRestart.setVisibility(View.VISIBLE);
            }
        }, true);

    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // Starts location updates as the form opens; address and the coordinates stay empty
        // strings until the first fix arrives.
        getAddress();
        mTvName.setText(customerName);

        mTvVisitName.setText(UserCache.getInstance(actContext).getNickName());
        mTvDate.setText(DateUtil.getCurrentTime());

    }


    private void AddRecord() {
        String content = mEtContent.getText().toString();
        String title = mEtTitle.getText().toString();
        // The title is checked before the content, so when both are empty only the title message
        // appears.
        if (StringUtils.isEmpty(title)) {
            ViewInject.toast("拜访主题不能为空!");
            return;
        }
        if (StringUtils.isEmpty(content)) {
            ViewInject.toast("拜访描述不能为空!");
            return;
        }

        // With no pending local file, the record is saved at once using imageUrl as it stands,
        // which is empty when no photo was uploaded.
        if (StringUtils.isEmpty(takePhotoSavePath)) {
            VisitsApi.getInstance().SaveVisitRecord(actContext, customerId,
                    title, imageUrl, content,

                    new NetListener<String>() {

                        @Override
                        public void onSuccess(String e) {
                            ToastUtil.showmToast(actContext, "添加成功");
                            actContext.finish();
                        }

                        @Override
                        public void onFaild(String msg) {
                            ToastUtil.showmToast(actContext, "添加失败");
                        }

                    }, true);

        } else {
            // The pending file is uploaded first. Its success handler stores the path, clears
            // takePhotoSavePath and calls AddRecord again, which then takes the save branch
            // instead of uploading a second time.
            uploadimg(takePhotoSavePath);

        }


    }

    private void uploadimg(String imageUrl) {

        FileApi.getInstance().upload(actContext, imageUrl, new NetListener<String>() {

            @Override
            public void onSuccess(String e) {
                // The parameter shadows the field of the same name, so the field is reached
                // through the outer instance.
                VisitRecordFrag.this.imageUrl = e;
                takePhotoSavePath = "";
                AddRecord();
            }

            @Override
            public void onFaild(String msg) {
                ViewInject.toast(msg);
            }
        }, true);

    }

    //拍照
    private void selectCamera() {
        String savePath = "";
        // 确保外部存储可用（sd卡已装载）
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            // Photos go to a fixed folder on external storage, which is created the first time it
            // is needed.
            savePath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/kxb/imagePath/";
            File saveDir = new File(savePath);
            if (!saveDir.exists()) {
                saveDir.mkdirs();
            }
        }
        // savePath stays empty only when external storage is not mounted, so the camera is never
        // started without a place to write.
        if (StringUtils.isEmpty(savePath)) {
            ViewInject.toast("无法保存照片，请检查SD卡是否挂载");
            return;
        }
        // The file name is a timestamp to the second, with a fixed prefix and a .jpg suffix.
        String imagename = "kxb_"
                + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                + ".jpg";

        Uri imageUri = Uri.fromFile(new File(savePath, imagename));

        theLarge = savePath + imagename;
        Intent imageCaptureIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Request code 1 is the code onActivityResult checks before it builds the preview.
        startActivityForResult(imageCaptureIntent, 1);

    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode,
                                 final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
        // A cancelled or failed capture leaves the form unchanged.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        // Decoding the photo and writing the thumbnail run off the main thread, and the results
        // come back through the handler.
        new Thread() {
            @Override
            public void run() {
                super.run();
                Bitmap mImageBitmap = null;
                // 拍照图片
                if (requestCode == 1 && !StringUtils.isEmpty(theLarge)) {
                    // Small preview bitmap for the image view, separate from the thumbnail file
                    // that gets uploaded.
                    mImageBitmap = ImageUtils.loadImgThumbnail(theLarge,
                            100, 100);
                }

                // 创建小图
                if (mImageBitmap != null) {

                    String savePath = Environment
                            .getExternalStorageDirectory()
                            .getAbsolutePath() + "/kxb/imagePath/";
                    File saveDir = new File(savePath);
                    if (!saveDir.exists()) {
                        saveDir.mkdirs();
                    }
                    String imageName = FileUtil.getFileName(theLarge);
                    String savePathName = savePath + imageName;
                    // Camera files here start with kxb_, so a fresh shot such as kxb_X.jpg leads
                    // to thumb_kxb_X.jpg in the same folder. The else branch is reached only for a
                    // name that already starts with thumb_ and whose file exists.
                    if (!imageName.startsWith("thumb_")
                            || !new File(savePathName).exists()) {
                        String imageOther = "thumb_" + imageName;
                        theThumbnail = savePath + imageOther;
                        // A thumbnail that already exists under that name is reused rather than
                        // rebuilt.
                        if (new File(theThumbnail).exists()) {

                            imgFile = new File(theThumbnail);
                        } else {
                            try {
                                // Caption strings handed to the thumbnail builder: the user's
                                // nickname, a fixed label and the current date.
                                String[] arr = new String[3];
                                arr[0] = UserCache.getInstance(
                                        getActivity()).getNickName();
                                arr[1] = "拜访记录";
                                arr[2] = ""
                                        + DateUtil.getDateToString(System
                                        .currentTimeMillis());

                                // 生成缩略图
                                ImageUtils.createImageThumbnail(
                                        getActivity(), theLarge,
                                        theThumbnail, 1200, 90, arr);
                                imgFile = new File(theThumbnail);

                            } catch (IOException e) {
                                // If thumbnail creation fails, imgFile keeps whatever value it had
                                // before and nothing is shown or uploaded.
                                e.printStackTrace();
                                return;
                            }
                        }
                    } else {
                        theThumbnail = savePathName;
                        imgFile = new File(theThumbnail);
                    }
                    // Only a non-null preview reaches the handler, so without one nothing is shown
                    // or uploaded.
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = mImageBitmap;
                    handler.sendMessage(msg);
                }
            }
        }.start();

    }

    /**
     * handleMessage runs on the looper this handler was created with, which lets the worker
     * thread's result update views and start the upload.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {

                if (msg.obj != null) {
                    mIvPic.setImageBitmap((Bitmap) msg.obj);
                    ivPicClose.setVisibility(View.VISIBLE);
                    // The upload sends imgFile, the thumbnail, rather than the full-size photo.
                    uploadimg(imgFile);
                }

            }
        }
    };

    private void getAddress() {

        LocationUtil.getInstance().setOnGetInfo(new LocationUtil.onGetInfo() {
            @Override
            public void ongetInfo(AMapLocation aMapLocation) {
                // A fix with an empty address keeps the previous one, while longitude and latitude
                // are overwritten on every callback.
                if (!TextUtils.isEmpty(aMapLocation.getAddress())) {
                    address = aMapLocation.getAddress();
                }
                longitude = "" + aMapLocation.getLongitude();
                latitude = "" + aMapLocation.getLatitude();
            }
        });

        LocationUtil.getInstance().initLocation(actContext);
    }


    @Override
    public void onDestroy() {
        // Stops the location updates started in initIntentData before the base class tears down.
        LocationUtil.getInstance().stopLocation();
        super.onDestroy();
    }
}
