/*
 * Shows the signed-in employee's profile and lets them replace the avatar. The profile is fetched
 * when intent data is initialised and written straight into the bound views. Tapping the avatar
 * area offers gallery or camera, and the camera path checks the camera permission first. Either
 * picker returns through onActivityResult, which passes a local file path to uploadimg. A
 * successful upload then calls setAvatar, and the two callbacks share imgUrl: the cache gets the
 * prefixed address, while the server gets the returned path.
 */
package com.velrovio.frag;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.easeui.grantor.PermissionListener;
import com.hyphenate.easeui.grantor.PermissionsUtil;
import com.velrovio.AppConfig;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.model.EmployeesInfoModel;
import com.velrovio.net.EmployeeApi;
import com.velrovio.net.FileApi;
import com.velrovio.net.NetListener;
import com.velrovio.net.UserApi;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ToastUtil;
import com.velrovio.util.Uri2PathUtil;
import com.velrovio.util.UserCache;
import com.velrovio.view.dialog.AlertDialogHelp;

import java.io.File;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.FileUtils;

public class LeftMyInfoFrag extends TitleBarFragment {
    @BindView(id = R.id.iv_avatar)
    private SimpleDraweeView mIvAvatar;
    @BindView(id = R.id.tv_department)
    private TextView tvDepartment;
    @BindView(id = R.id.tv_phone)
    private TextView tvPhone;
    @BindView(id = R.id.layout_avatar, click = true)
    private FrameLayout mLayout;
    @BindView(id = R.id.tv_username)
    private TextView mTvUserName;
    @BindView(id = R.id.tv_role)
    private TextView mTvRole;

    /**
     * Absolute path of the file the camera is asked to write. selectCamera sets it before the
     * capture starts and onActivityResult reads it back, so the two must run in that order on the
     * same fragment instance.
     */
    String takePhotoSavePath = "";
    /**
     * Written by the upload success handler and read later by setAvatar's success handler; it
     * holds the returned path with the server base prefixed.
     */
    String imgUrl = "";

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(actContext, R.layout.frag_main_left_info, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes actionBarRes) {
        super.setActionBarRes(actionBarRes);
        actionBarRes.title = "我的信息";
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
        getInfo();
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        int id = v.getId();
        if (id == R.id.layout_avatar) {
            // Item 0 of the choose_picture array opens the gallery; any other index takes the
            // camera branch.
            String items[] = actContext.getResources().getStringArray(R.array.choose_picture);
            AlertDialogHelp.getSelectDialog(actContext, items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        selectFromGallery();
                    } else {
                        // Without the camera grant, an explanation dialog comes first and the
                        // system request is made only from its listener. A denial does nothing, so
                        // the user stays on this screen.
                        boolean persssion = PermissionsUtil.hasPermission(actContext, Manifest.permission.CAMERA);
                        //不具备获取权限，需要进行权限申请
                        if (!persssion) {
                            AlertDialogHelp.getTwoDialog(actContext, "取消", "确认", "为了您能正常使用拍照功能，需要您授权使用拍照功能", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    PermissionsUtil.TipInfo tipInfo = new PermissionsUtil.TipInfo("提示:", "需要允许" + getResources().getString(R.string.app_name) + "获取手机状态?", "取消", "打开权限");
                                    PermissionsUtil.requestPermission(actContext, new PermissionListener() {
                                        @Override
                                        public void permissionGranted(String[] permission) {
                                            selectCamera();
                                        }

                                        @Override
                                        public void permissionDenied(String[] permission) {
                                        }
                                    }, new String[]{Manifest.permission.CAMERA}, false, tipInfo);
                                }
                            }).show();

                        } else {
                            selectCamera();
                        }
                    }
                }
            }).show();
        }
    }

    private void getInfo() {
        // The cached user id is parsed as an int for the request, so it must be a numeric string
        // or parseInt throws.
        EmployeeApi.getInstance().detail(actContext, Integer.parseInt(UserCache.getInstance(actContext).getUserId()), "", new NetListener<EmployeesInfoModel>() {
            @Override
            public void onSuccess(EmployeesInfoModel infoModel) {
                Uri uri = Uri.parse(infoModel.pic);
                mIvAvatar.setImageURI(uri);
                // Empty job or department names fall back to placeholder text instead of leaving
                // the field blank.
                if (StringUtils.isEmpty(infoModel.job_name)) {
                    mTvRole.setText("暂无职务");
                } else {
                    mTvRole.setText(infoModel.job_name);
                }
                if (StringUtils.isEmpty(infoModel.office_name)) {
                    tvDepartment.setText("无部门信息");
                } else {
                    tvDepartment.setText(infoModel.office_name);
                }
                mTvUserName.setText(infoModel.nick_name);
                tvPhone.setText(infoModel.phone);
            }

            @Override
            public void onFaild(String error) {
                ViewInject.toast(error);
            }
        }, true);
    }


    private void uploadimg(final String takePhotoSavePath) {
        FileApi.getInstance().upload(actContext, takePhotoSavePath, new NetListener<String>() {
            @Override
            public void onSuccess(String avatarUrl) {
                ViewInject.toast("上传成功");
                // The upload returns a server-relative path. The full address built here is kept
                // only for the local cache, while setAvatar sends the unprefixed value.
                imgUrl = "http://www.app-server.example/"+avatarUrl;
                setAvatar(avatarUrl);
            }

            @Override
            public void onFaild(String error) {
                ViewInject.toast(error);
            }
        }, true);
    }

    private void setAvatar(final String avatarUrl) {
        UserApi.getInstance().setFace(actContext, avatarUrl, new NetListener<String>() {
            @Override
            public void onSuccess(String s) {
                // The cached avatar changes only after the server accepts the new face, and it
                // uses the full address stored by the upload handler.
                UserCache.getInstance(actContext).setAvatar(imgUrl);
            }

            @Override
            public void onFaild(String error) {
                ToastUtil.showmToast(actContext, error);
            }
        }, true);
    }

    private void selectCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 启动照相程序
        // The millisecond timestamp gives each capture a new file name, so earlier shots are not
        // overwritten.
        File file = FileUtils.getSaveFile("kxb/imagePath", System.currentTimeMillis() + ".jpg");
        takePhotoSavePath = file.getAbsolutePath();
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //  通过FileProvider创建一个content类型的Uri
            imageUri = FileProvider.getUriForFile(actContext, "com.velrovio.FileProvider", file);
            //授权
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            imageUri = Uri.fromFile(file);
        }
        // With EXTRA_OUTPUT set, the camera writes the image to this file, so the result is later
        // read from takePhotoSavePath rather than from the returned Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, AppConfig.CAMERA_WITH_DATA);
    }

    private void selectFromGallery() {
        Intent intent;
        // Before KitKat a generic GET_CONTENT for image types is used; later versions pick
        // directly from the external images collection.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");

        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, 222);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        // A cancelled or failed picker returns early, so nothing is uploaded and the current
        // avatar stays.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case AppConfig.CAMERA_WITH_DATA:
                if (takePhotoSavePath != null) {
                    uploadimg(takePhotoSavePath);
                }
                break;
            case 222:
                if (data != null) {
                    Uri imgUri = data.getData();
                    // The picked content Uri is resolved to a file path because the upload takes a
                    // path. The view previews the Uri at once, before the upload finishes.
                    String path = Uri2PathUtil.getImageAbsolutePath(actContext, imgUri);
                    mIvAvatar.setImageURI(imgUri);
                    uploadimg(path);
                }
                break;
        }
    }


}
