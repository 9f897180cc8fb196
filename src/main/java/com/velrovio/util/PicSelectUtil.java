/*
 * Lets a user pick or shoot images, processes them, uploads each file and reports each returned
 * server path to a Handler. select or handleSelectPictureNew route into PictureSelector for the
 * gallery or camera, with nested engines for sandbox copying, watermarking, Luban compression and
 * permission prompts. onCallbackUpload then picks each result's most processed path and sends it
 * to FileApi. A second flow uses showCamera or ImageGridFrag with OnResult: it rotates the image,
 * makes a thumbnail, uploads it, and shares the fields theLarge, theThumbnail, imgFile and
 * timeStamp between those calls. uploadimg is the shared sink, posting a message with what 1 for
 * each success.
 */
package com.velrovio.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.velrovio.R;
import com.velrovio.choosepic.ImageGridFrag;
import com.velrovio.choosepic.PhotoHelper;
import com.velrovio.exs.IConsumer;
import com.velrovio.exs.LifecycleHelp;
import com.velrovio.net.FileApi;
import com.velrovio.net.NetListener;
import com.velrovio.view.dialog.AlertDialogHelp;
import com.luck.picture.lib.basic.PictureSelectionCameraModel;
import com.luck.picture.lib.basic.PictureSelectionModel;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.MediaExtraInfo;
import com.luck.picture.lib.interfaces.OnBitmapWatermarkEventListener;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnPermissionsInterceptListener;
import com.luck.picture.lib.interfaces.OnRequestPermissionListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.luck.picture.lib.permissions.PermissionConfig;
import com.luck.picture.lib.utils.MediaUtils;
import com.luck.picture.lib.utils.PictureFileUtils;
import com.luck.picture.lib.utils.SandboxTransformUtils;
import com.tbruyelle.rxpermissions3.RxPermissions;

import io.reactivex.rxjava3.functions.Consumer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;
import top.zibin.luban.OnRenameListener;

/**
 * 方法带来几步操作：
 * 1、拉起照片选择或拍照控件，供客户选择
 * 2、拿到选择好的路径，利用压缩工具将图片压缩显示并生成临时图
 * 3、拿到图片本地路径进行批量上传
 * 4、获取返回路径给调用方使用
 */
public class PicSelectUtil {

    /**
     * Also the index of the first entry in the choose_picture dialog, so a tap on it maps straight
     * to the gallery.
     */
    public static final int ACTION_TYPE_ALBUM = 0;//相册选择
    /**
     * Also the request code passed by showCamera, which is why OnResult treats type 1 as a camera
     * result.
     */
    public static final int ACTION_TYPE_PHOTO = 1;//拍照
    private static final String TAG = "PicSelectUtil";
    /**
     * Set by setImageFromPath: the path that is thumbnailed and then uploaded.
     */
    private String theThumbnail;//临时文件路径
    /**
     * Only showCamera assigns it; setImageFromPath uses it to name the fallback thumbnail.
     */
    private String  timeStamp;//相片名字
    /**
     * Keeps its last value across calls; setImageFromPath uploads whatever it holds at the end.
     */
    private File imgFile;//待上传文件
    /**
     * Written by showCamera and by the type-222 loop in OnResult; OnResult reads it back for
     * camera results, so showCamera must run first.
     */
    private String theLarge;//原始文件路径
    private Activity activity;
    private Fragment fragment;
    /**
     * Receives one Message per successful upload, with what 1 and obj set to the returned path.
     */
    private Handler handler;
    /**
     * When non-null and not recycled, it turns on the watermark step in both pickers and sets the
     * watermark flag sent with each upload.
     */
    private Bitmap waterBitmap;

    /**
     * Returns a new bitmap rotated about the origin and leaves the input unrecycled; for example,
     * angle 90 on a 100x200 bitmap yields 200x100.
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        //旋转图片 动作
        Matrix matrix = new Matrix();
        ;
        matrix.postRotate(angle);
        System.out.println("angle2=" + angle);
        // 创建新的图片
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return resizedBitmap;
    }

    /**
     * @param handler  接收上传结果
     * @param activity 页面接口
     * @param fm       可为空，非空时由其发起拍照
     */
    public PicSelectUtil(Handler handler, Activity activity, Fragment fm) {
        this.handler = handler;
        this.activity = activity;
        this.fragment = fm;
    }

    /**
     * 设置水印
     */
    public void setWaterBitmap(Bitmap waterBitmap) {
        // The old watermark is recycled before it is replaced, so a caller must not draw with a
        // bitmap it has already passed in once it sets a new one.
        if (null != this.waterBitmap && !this.waterBitmap.isRecycled()) {
            this.waterBitmap.recycle();
            this.waterBitmap = null;
        }
        this.waterBitmap = waterBitmap;
    }

    //------------------------------新版本
    public void select(int actionType) {
        // Single selection; any actionType other than the two constants does nothing.
        if (actionType == ACTION_TYPE_ALBUM) {//相册单选
            goToSelectPicture(ACTION_TYPE_ALBUM, 1);
        } else if (ACTION_TYPE_PHOTO == actionType) {
            goToSelectPicture(ACTION_TYPE_PHOTO, 1);
        }
    }

    public void select(int actionType, int maxSelectCount) {
        // Same routing with a caller-chosen limit, which only the gallery applies through
        // setMaxSelectNum; the camera path ignores it.
        if (actionType == ACTION_TYPE_ALBUM) {
            goToSelectPicture(ACTION_TYPE_ALBUM, maxSelectCount);
        } else if (ACTION_TYPE_PHOTO == actionType) {
            goToSelectPicture(ACTION_TYPE_PHOTO, maxSelectCount);
        }
    }

    //------------------------------新版本
    // ------------------------弹出dialog供客户选择从相册还是拍照获得图片
    public void handleSelectPicture() {
        handleSelectPictureNew(1);
    }

    public void handleSelectPictureNew(int maxSelectCount) {
        // Without storage permission the call ends after showing the explanation dialog; granting
        // it does not reopen the chooser, so the caller must call again.
        if (!checkPermissions()) {
            FuckDialogUtil.showStoragePermissionDialog(new IConsumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) {
                    requestStoragePermissions();
                }
            });
            return;
        }
        // The tapped index is used as the action type, so the choose_picture array must list
        // gallery first and camera second.
        AlertDialogHelp.getSelectDialog(activity, activity.getResources().getStringArray(R.array.choose_picture), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int actionType = which;
                goToSelectPicture(actionType, maxSelectCount);
            }
        }).show();

    }

    /**
     * 去选择图片
     *
     * @param actionType
     */
    private void goToSelectPicture(int actionType, int maxSelectCount) {
        switch (actionType) {
            case ACTION_TYPE_ALBUM: {
                imageSelect(maxSelectCount);
                break;
            }
            case ACTION_TYPE_PHOTO: {
                // Camera permission is checked on the top activity from LifecycleHelp, not on the
                // stored activity.
                boolean isCheckCamera = PermissionChecker.isCheckCamera(LifecycleHelp.INSTANCE.topActivity());
                if (isCheckCamera) {
                    imageCamera();
                } else {
                    // Shows the explanation dialog first; confirming it triggers the system
                    // request, and only a full grant opens the camera.
                    FuckDialogUtil.showCameraPermissionDialog(new IConsumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) {
                            requestCameraPermissions(PermissionConfig.CAMERA, new OnRequestPermissionListener() {
                                @Override
                                public void onCall(String[] permissions, boolean isResult) {
                                    if (isResult) {
                                        imageCamera();
                                    } else {
                                        ToastUtil.show("授权失败，你已禁止相册访问权限，请到相册权限功能中打开允许才可使用该功能哦");
                                    }
                                }
                            });
                        }
                    });
                }
                break;
            }
        }

    }

    private boolean checkPermissions() {
        // From API 30 on, storage permission is assumed and this check always passes.
        if (isAdapterSandBox()){
            return true;
        }
        // The stored activity must be a FragmentActivity, or this cast throws.
        RxPermissions rxPermissions = new RxPermissions((FragmentActivity) activity);
        boolean allGranted = rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE);
        return allGranted;
    }

    private void requestStoragePermissions() {
        RxPermissions rxPermissions = new RxPermissions((FragmentActivity) activity);
        // RxPermissions emits one Boolean that is true only when both permissions are granted; a
        // refusal ends silently here.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                F.out("accept aBoolean=" + aBoolean);
                if (aBoolean) {
                    ToastUtil.show("授权成功");
                }
            }
        });
    }

    /**
     * Static so the permission interceptor can use it as well; the combined grant result goes to
     * call along with the requested array.
     */
    private static void requestCameraPermissions(String[] permissions, OnRequestPermissionListener call) {
        Activity topActivity = LifecycleHelp.INSTANCE.topActivity();
        RxPermissions rxPermissions = new RxPermissions((FragmentActivity) topActivity);
        rxPermissions.request(permissions).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                F.out("accept aBoolean=" + aBoolean);
                call.onCall(permissions, aBoolean);
            }
        });
    }

    private String getSandboxCameraOutputPath() {
        // Camera captures go to a Sandbox folder under the app's external files directory, which
        // is made on demand; the trailing separator lets the picker append a file name.
        File externalFilesDir = activity.getExternalFilesDir("");
        File sandboxFile = new File(externalFilesDir.getAbsolutePath(), "Sandbox");
        if (!sandboxFile.exists()) {
            sandboxFile.mkdirs();
        }
        return sandboxFile.getAbsolutePath() + File.separator;
    }


    /**
     * Return whether it is SDK 30 or more.
     */
    public static boolean isAdapterSandBox() {
        // Build.VERSION_CODES.R is API 30, the level where scoped storage is enforced.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /**
     * start image select by activity
     */
    private void imageSelect(int maxSelectCount) {
            // Gallery limited to images; each setting below configures the same selectionModel
            // before forResult opens it.
            PictureSelectionModel selectionModel = PictureSelector.create(activity)
                    .openGallery(SelectMimeType.ofImage());
            //沙盒环境适配
            if (isAdapterSandBox()) {
                selectionModel.setSandboxFileEngine(new MeSandboxFileEngine());
            }
            //水印加图
            if (null != waterBitmap && !waterBitmap.isRecycled()) {
                // The watermark step is only wired when a live bitmap was supplied through
                // setWaterBitmap.
                selectionModel.setAddBitmapWatermarkListener(new MeBitmapWatermarkEventListener(getSandboxMarkDir(), waterBitmap));
            }
            //其他属性配置
            selectionModel
                    .setSandboxFileEngine(new MeSandboxFileEngine())
                    .setCompressEngine(new ImageFileCompressEngine())
                    .setPermissionsInterceptListener(new CameraPermissionsInterceptListener())
                    .setMaxSelectNum(maxSelectCount)
                    .setOutputCameraDir(getSandboxCameraOutputPath())
                    .setImageEngine(GlideEngine.createGlideEngine()).forResult(new OnResultCallbackListener<LocalMedia>() {
                @Override
                public void onResult(ArrayList<LocalMedia> result) {
                    onCallbackUpload(result);
                }

                @Override
                public void onCancel() {

                }
            });
    }

    /**
     * start to camera
     */
    private void imageCamera() {
        // Camera counterpart of imageSelect: it configures sandbox, watermark and compression the
        // same way, but without a permission interceptor or a selection limit.
        PictureSelectionCameraModel cameraModel = PictureSelector.create(activity)
                .openCamera(SelectMimeType.ofImage());
        //沙盒环境适配
        if (isAdapterSandBox()) {
            cameraModel.setSandboxFileEngine(new MeSandboxFileEngine());
        }
        //水印加图
        if (null != waterBitmap && !waterBitmap.isRecycled()) {
            cameraModel.setAddBitmapWatermarkListener(new MeBitmapWatermarkEventListener(getSandboxMarkDir(), waterBitmap));
        }
        //其他属性配置
        cameraModel.setCompressEngine(new ImageFileCompressEngine()).setOutputCameraDir(getSandboxCameraOutputPath()).forResult(new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                onCallbackUpload(result);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 水印图片保存目录（应用外部存储下的 Mark 目录）
     */
    private String getSandboxMarkDir() {
        // Uses the app context from FuckCommonUtils rather than the stored activity, so it can be
        // reached by the listener, which holds no activity.
        Context context = FuckCommonUtils.getContext();
        File externalFilesDir = context.getExternalFilesDir("");
        File extenalFile = new File(externalFilesDir.getAbsolutePath(), "Mark");
        if (!extenalFile.exists()) {
            extenalFile.mkdirs();
        }
        return extenalFile.getAbsolutePath() + File.separator;
    }

    /**
     * 自定义水印事件
     */
    private static class MeBitmapWatermarkEventListener implements OnBitmapWatermarkEventListener {

        /**
         * The directory that receives the watermarked JPEGs, ending in a separator.
         */
        private final String targetPath;
        /**
         * Shared with the outer instance, so replacing it through setWaterBitmap recycles this
         * same bitmap.
         */
        private Bitmap waterBitmap;

        public MeBitmapWatermarkEventListener(String targetPath, Bitmap waterBitmap) {
            this.targetPath = targetPath;
            this.waterBitmap = waterBitmap;
        }

        @Override
        public void onAddBitmapWatermark(Context context, String srcPath, String mimeType, OnKeyValueResultCallbackListener call) {
            // Remote sources and videos are passed through with an empty path, which leaves them
            // unwatermarked.
            if (PictureMimeType.isHasHttp(srcPath) || PictureMimeType.isHasVideo(mimeType)) {
                call.onCallback(srcPath, "");
                return;
            }
            // Glide loads the source at 0.6 of its size, so the watermarked output is smaller than
            // the original.
            Glide.with(context)
                    .asBitmap()
                    .sizeMultiplier(0.6F)
                    .load(srcPath)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            FileOutputStream fos = null;
                            String absolutePath = null;
                            try {
                                // Draws the watermark along the bottom of the loaded image; the
                                // composite is encoded as JPEG at quality 60 and recycled at once,
                                // because only the bytes are needed afterwards.
                                Bitmap createWaterMaskBottom = ImageUtils.createWaterMaskBottom(resource, waterBitmap);
                                createWaterMaskBottom.compress(Bitmap.CompressFormat.JPEG, 60, baos);
                                createWaterMaskBottom.recycle();
                                // A generated name with the WaterMark_ prefix keeps each output
                                // separate in the Mark directory.
                                File file = new File(targetPath, com.luck.picture.lib.utils.DateUtils.getCreateFileName("WaterMark_") + ".jpg");
                                fos = new FileOutputStream(file);
                                fos.write(baos.toByteArray());
                                fos.flush();
                                absolutePath = file.getAbsolutePath();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                // Both streams are closed whether or not the write succeeded.
                                PictureFileUtils.close(fos);
                                PictureFileUtils.close(baos);
                            }
                            // 写入失败时回调空路径
                            if (call != null) {
                                // If an IOException hit, absolutePath is still null and that is
                                // what the picker receives.
                                call.onCallback(srcPath, absolutePath);
                            }
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            if (call != null) {
                                call.onCallback(srcPath, "");
                            }
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                            // A cleared load also reports an empty path so that the picker's wait
                            // for this source ends.
                            if (call != null) {
                                call.onCallback(srcPath, "");
                            }
                        }
                    });
        }
    }

    /**
     * 自定义压缩
     */
    private static class ImageFileCompressEngine implements CompressFileEngine {
        @Override
        public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
            // ignoreBy(100) makes Luban skip files under 100 KB; every source in the list is
            // processed in one batch.
            Luban.with(context).load(source).ignoreBy(100).setRenameListener(new OnRenameListener() {
                @Override
                public String rename(String filePath) {
                    F.out("onStartCompress.rename." + "originFileSize=" + new File(filePath).length() / 1024.0f + "KB");
                    // Keeps the source's extension on the new CMP_ name, falling back to .jpg; for
                    // example, "/x/img.jpeg" gives ".jpeg".
                    int indexOf = filePath.lastIndexOf(".");
                    String postfix = indexOf != -1 ? filePath.substring(indexOf) : ".jpg";
                    return com.luck.picture.lib.utils.DateUtils.getCreateFileName("CMP_") + postfix;
                }
            }).filter(new CompressionPredicate() {
                @Override
                public boolean apply(String path) {
                    F.out("onStartCompress.apply.path=" + path);
                    // Local image paths are always compressed, and otherwise only GIFs are left
                    // out.
                    if (PictureMimeType.isUrlHasImage(path) && !PictureMimeType.isHasHttp(path)) {
                        return true;
                    }
                    return !PictureMimeType.isUrlHasGif(path);
                }
            }).setCompressListener(new OnNewCompressListener() {
                @Override
                public void onStart() {
                    F.out("onStartCompress.onStart");
                }

                @Override
                public void onSuccess(String source, File compressFile) {
                    F.out("onStartCompress.onSuccess" + " sourceUri=" + source + ",thread=" + Thread.currentThread().getName());
                    F.out("onStartCompress.onSuccess" + " compressFilePath=" + compressFile.getAbsolutePath() + ",compressFileSize=" + compressFile.length() / 1024.0f + "KB");

                    // Size in whole KB, rounded down: 102400 bytes gives 100 and takes the second
                    // pass, while 102399 bytes gives 99 and is returned as is.
                    if ((int) (compressFile.length() / 1024.0f) < 100) {
                        F.out("onStartCompress.onSuccess 小于100K，直接回调");
                        if (call != null) {
                            call.onCallback(source, compressFile.getAbsolutePath());
                        }
                    } else {
                        F.out("onStartCompress.onSuccess 大于100K,二次压缩至100K以内");
                        // The second pass through CompressorUtil reports its own file, and that
                        // path replaces the Luban output.
                        CompressorUtil.compress(compressFile, new IConsumer<File>() {
                            @Override
                            public void accept(File file) {
                                if (call != null) {
                                    call.onCallback(source, file.getAbsolutePath());
                                }
                            }
                        });
                    }
                }

                @Override
                public void onError(String s, Throwable e) {
                    F.out("onStartCompress.onError");
                    if (call != null) {
                        // A null path tells the picker that compression failed for this source.
                        call.onCallback(s, null);
                    }
                }
            }).launch();
        }
    }

    /**
     * 自定义拦截权限
     */
    private static class CameraPermissionsInterceptListener implements OnPermissionsInterceptListener {

        @Override
        public void requestPermission(Fragment fragment, String[] permissions, OnRequestPermissionListener call) {
            // Already granted permissions go straight back as true; otherwise the explanation
            // dialog comes before the system request.
            if (hasPermissions(fragment, permissions)) {
                call.onCall(permissions, true);
            } else {
                FuckDialogUtil.showCameraPermissionDialog(new IConsumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        requestCameraPermissions(permissions, call);
                    }
                });
            }

        }

        @Override
        public boolean hasPermissions(Fragment fragment, String[] permissions) {
            // The fragment argument is not used; the check runs on the top activity.
            return PermissionChecker.isCheckSelfPermission(LifecycleHelp.INSTANCE.topActivity(), permissions);
        }
    }

    /**
     * 沙盒
     */
    private static class MeSandboxFileEngine implements UriToFileTransformEngine {

        @Override
        public void onUriToFileAsyncTransform(Context context, String srcPath, String mineType, OnKeyValueResultCallbackListener call) {
            if (null != call) {
                // Copies the source into the app sandbox and reports the copy's path, so later
                // steps can read it under scoped storage.
                call.onCallback(srcPath, SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType));
            }
        }
    }

    /**
     * 自定义结果回调监听器
     */
    private class MeOnResultCallbackListener implements OnResultCallbackListener<LocalMedia> {

        @Override
        public void onResult(ArrayList<LocalMedia> result) {
            // Fills in missing sizes and logs the results, with no upload.
            analyticalSelectResults(result);
        }

        @Override
        public void onCancel() {
            Log.i("PicSelectUtil", "PictureSelector Cancel");
        }
    }
    /**
     * 处理选择结果
     */
    private void onCallbackUpload(ArrayList<LocalMedia> result) {
        // A null list is ignored; otherwise sizes are filled in first, then each item is uploaded
        // on its own, so three picks cause three uploads and up to three handler messages.
        if (result != null) {
            analyticalSelectResults(result);
            for (LocalMedia media : result) {
                String path = "";
                // Prefers the last processing step: watermark, then compressed, then sandbox copy,
                // then the real path.
                if (!StringUtils.isEmpty(media.getWatermarkPath())) {
                    path = media.getWatermarkPath();//如果加水印直接用水印后得路径
                } else if (!StringUtils.isEmpty(media.getCompressPath())) {
                    path = media.getCompressPath();//可能压缩后得路径
                } else if (!StringUtils.isEmpty(media.getSandboxPath())) {
                    path = media.getSandboxPath();//其次沙盒后得路径
                } else {
                    path = media.getRealPath();
                }
                String uploadPath = path;
                File file = new File(uploadPath);
                F.out("onCallbackUpload" + " uploadPath=" + uploadPath + ",fileSize=" + file.length() / 1024.0f + "KB");
                uploadImgNew(file);
            }
        }
    }

    private void analyticalSelectResults(ArrayList<LocalMedia> result) {
        for (LocalMedia media : result) {
            // Width or height 0 means the picker did not record the size, so it is read from the
            // file according to its MIME type.
            if (media.getWidth() == 0 || media.getHeight() == 0) {
                if (PictureMimeType.isHasImage(media.getMimeType())) {
                    MediaExtraInfo imageExtraInfo = MediaUtils.getImageSize(activity, media.getPath());
                    media.setWidth(imageExtraInfo.getWidth());
                    media.setHeight(imageExtraInfo.getHeight());
                } else if (PictureMimeType.isHasVideo(media.getMimeType())) {
                    MediaExtraInfo videoExtraInfo = MediaUtils.getVideoSize(activity, media.getPath());
                    media.setWidth(videoExtraInfo.getWidth());
                    media.setHeight(videoExtraInfo.getHeight());
                }
            }
            // Logs every path and attribute the picker can report, to help trace which step
            // produced the file.
            Log.i("PicSelectUtil", "文件名: " + media.getFileName());
            Log.i("PicSelectUtil", "是否压缩:" + media.isCompressed());
            Log.i("PicSelectUtil", "压缩:" + media.getCompressPath());
            Log.i("PicSelectUtil", "初始路径:" + media.getPath());
            Log.i("PicSelectUtil", "绝对路径:" + media.getRealPath());
            Log.i("PicSelectUtil", "是否裁剪:" + media.isCut());
            Log.i("PicSelectUtil", "裁剪路径:" + media.getCutPath());
            Log.i("PicSelectUtil", "是否开启原图:" + media.isOriginal());
            Log.i("PicSelectUtil", "原图路径:" + media.getOriginalPath());
            Log.i("PicSelectUtil", "沙盒路径:" + media.getSandboxPath());
            Log.i("PicSelectUtil", "水印路径:" + media.getWatermarkPath());
            Log.i("PicSelectUtil", "视频缩略图:" + media.getVideoThumbnailPath());
            Log.i("PicSelectUtil", "原始宽高: " + media.getWidth() + "x" + media.getHeight());
            Log.i("PicSelectUtil", "裁剪宽高: " + media.getCropImageWidth() + "x" + media.getCropImageHeight());
            Log.i("PicSelectUtil", "文件大小: " + PictureFileUtils.formatAccurateUnitFileSize(media.getSize()));
            Log.i("PicSelectUtil", "文件时长: " + media.getDuration());
        }
    }

    // ---------拍照
    private void showCamera() {
        // Stores the capture time, which names the fallback thumbnail in setImageFromPath.
        timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        Uri imageUri;
        // Each capture writes to the same tempfile.png, so a new one overwrites the last.
        File outputImage = new File(activity.getExternalFilesDir(null), "/tempfile.png");
        theLarge = activity.getExternalFilesDir(null) + "/tempfile.png";

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(activity, "com.velrovio.FileProvider", outputImage);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//临时赋予app访问Uri的权限。
        } else {
            imageUri = Uri.fromFile(outputImage);
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        System.out.println(
                "theLarge = " + theLarge + "out = " + outputImage.length());

        // Launching from the fragment when there is one sends the result to the fragment's
        // onActivityResult.
        if (fragment == null) {
            activity.startActivityForResult(intent, ACTION_TYPE_PHOTO);
        } else {
            fragment.startActivityForResult(intent, ACTION_TYPE_PHOTO);
        }
    }


    /**
     * 获得选择图片之后的结果
     *
     * @param type 请求码 222 相册 1 照相机
     */
    public void OnResult(int type, int resultCode, Intent data) {
        // Same as the four-argument form with no aspect values.
        OnResult(type, resultCode, data, null);
    }

    public void OnResult2(int type, int resultCode, Intent data, String flag) {
        // Same as the five-argument form with no aspect values.
        OnResult2(type, resultCode, data, null, flag);
    }

    public void OnResult(int type, int resultCode, Intent data, String[] aspectXY) {
        // 返回码 如果不对都返回
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        // 相册 type == 222
        if (type == 222) {
            // Request code 222 reads the selection from ImageGridFrag's adapter and processes and
            // uploads each path in turn, leaving theLarge set to the last path.
            for (int index = 0; index < ImageGridFrag.getAdapter().getSelectString().size(); index++) {
                theLarge = ImageGridFrag.getAdapter().getSelectString().get(index);
                setImageFromPath(ImageGridFrag.getAdapter().getSelectString().get(index), aspectXY);
            }
        } else if (type == ACTION_TYPE_PHOTO) {
            // Depends on theLarge being set by showCamera before the camera was launched.
            setImageFromPath(theLarge, aspectXY);
        }
    }

    public void OnResult2(int type, int resultCode, Intent data, String[] aspectXY, String flag) {
        // 返回码 如果不对都返回
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        // 相册 type == 222
        if (type == 222) {
            // Same as OnResult except that each path goes through setImageFromPath2.
            for (int index = 0; index < ImageGridFrag.getAdapter().getSelectString().size(); index++) {
                theLarge = ImageGridFrag.getAdapter().getSelectString().get(index);
                setImageFromPath2(ImageGridFrag.getAdapter().getSelectString().get(index), aspectXY);
            }
        } else if (type == ACTION_TYPE_PHOTO) {
            setImageFromPath2(theLarge, aspectXY);
        }
    }

    /**
     * Rotates the image if needed, makes or reuses a thumbnail, then uploads imgFile; an empty
     * path returns before any of that.
     */
    private void setImageFromPath(String theLarge, String[] aspectXY) {
        //新建保存文件夹
        File savedir = new File(theLarge);
        if (TextUtils.isEmpty(theLarge)) {
            return;
        }

        // 是否需要旋转它
        if (PhotoHelper.getBitmapDegree(theLarge) > 0) {
            // 旋转
            Bitmap bitmap = null;
            try {
                // If the image has a rotation angle, the corrected bitmap overwrites the original
                // file so the thumbnail is built upright.
                bitmap = PhotoHelper.revitionImage(theLarge);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                BitmapUtil.saveBitmapFile(bitmap, theLarge);
            }
        }

        try {
            // 生成缩略图
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
            String names = FileUtil.getFileName(theLarge);
            String obj = theLarge + names;
            // An existing thumb_ file is reused instead of being created again.
            if (names.startsWith("thumb_") && new File(obj).exists()) {
                theThumbnail = obj;
                imgFile = new File(theThumbnail);

            } else {
                theThumbnail = theLarge + "thumb_" + names;

                // Two or more ".png" in the thumbnail path selects the timeStamp-named file under
                // kxb/imagePath; for example, "a.png" with thumb_ and the name appended counts 2.
                if (IsExit(".png", theThumbnail) > 1) {
                    theThumbnail = activity.getExternalFilesDir(null) + "/kxb/imagePath" + "/" + timeStamp + ".png";
                }
                if (new File(theThumbnail).exists()) {
                    imgFile = new File(theThumbnail);
                } else {
                    try {
                        // If thumbnail creation throws, imgFile keeps whatever it held before, and
                        // that is what gets uploaded.
                        ImageUtils.createImageThumbnail(activity, theLarge, theThumbnail, 1200, 92, aspectXY);
                        imgFile = new File(theThumbnail);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        uploadimg(imgFile);
    }

    /**
     * Same steps as setImageFromPath, but it builds the thumbnail with
     * ImageUtils.createImageThumbnail2.
     */
    private void setImageFromPath2(String theLarge, String[] aspectXY) {
        //新建保存文件夹
        File savedir = new File(theLarge);
        if (TextUtils.isEmpty(theLarge)) {
            return;
        }
        // 是否需要旋转它
        if (PhotoHelper.getBitmapDegree(theLarge) > 0) {
            // 旋转
            Bitmap bitmap = null;
            try {
                bitmap = PhotoHelper.revitionImage(theLarge);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                BitmapUtil.saveBitmapFile(bitmap, theLarge);
            }
        }

        try {
            // 生成缩略图
            System.out.println("path = " + theLarge + "  savedir = " + savedir.length());
            if (!savedir.exists()) {
                savedir.mkdirs();
            }

            String names = FileUtil.getFileName(theLarge);
            String obj = theLarge + names;
            if (names.startsWith("thumb_") && new File(obj).exists()) {
                theThumbnail = obj;
                imgFile = new File(theThumbnail);

            } else {
                theThumbnail = theLarge + "thumb_" + names;
                System.out.println("first theThumbnail==" + theThumbnail);
                if (IsExit(".png", theThumbnail) > 1) {
                    theThumbnail = activity.getExternalFilesDir(null) + "/kxb/imagePath" + "/" + timeStamp + ".png";
                }
                if (new File(theThumbnail).exists()) {
                    imgFile = new File(theThumbnail);
                } else {
                    try {
                        // The only step that differs from setImageFromPath.
                        ImageUtils.createImageThumbnail2(activity, theLarge, theThumbnail, 1200, 92, aspectXY);
                        imgFile = new File(theThumbnail);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        uploadimg(imgFile);
    }

    /**
     * 处理字符串中包含子字符串txt的个数
     *
     * @param txt
     * @param text
     * @return
     */
    private int IsExit(String txt, String text) {
        // Counts occurrences of txt in text at every start index, overlapping ones included; for
        // example, "aa" in "aaa" gives 2.
        Integer len_text = text.length();
        Integer len_txt = txt.length();
        Integer number = 0;

        ArrayList<Boolean> list = new ArrayList<Boolean>();
        // A text shorter than txt, or an empty txt, gives 0.
        if (text == null || len_text < len_txt || txt.equals("") || txt == null) {
            return number;
        }

        char[] chars = text.toCharArray();
        // The last start index is length minus len_txt, so compare never reads past the array.
        for (int i = 0; i < chars.length - len_txt + 1; i++) {
            Integer flag = compare(chars, txt, i);
            if (flag == 1) {
                list.add(true);
            } else {
                list.add(false);
            }
        }
        for (Boolean b : list) {
            if (b) {
                number++;
            }
        }
        return number;
    }

    /**
     * 比较子字符串跟txt是否一致
     *
     * @param c   比较的字符串
     * @param txt 模板字符串
     * @param i   字符串索引开始的位置
     * @return 1 相同；0 不同
     */
    private Integer compare(char[] c, String txt, int i) {
        // Builds the window of txt.length() chars starting at i; the caller must keep i plus that
        // length within c.
        String str = "";

        for (int j = 0; j < txt.length(); j++) {
            str = str + String.valueOf(c[i + j]);
        }
        System.out.println("第" + (i + 1) + "截取的字符串为：" + str);
        // Returns 1 for a match and 0 otherwise, which IsExit turns into a count.
        if (txt.equals(str)) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * 上传图片【文件】
     */
    private void uploadimg(File file) {
        // The watermark flag sent with the upload matches the state of the bitmap at the time of
        // upload, not at the time of selection.
        boolean isAddWaterMark = null != waterBitmap && !waterBitmap.isRecycled();
        FileApi.getInstance().upload(activity, file, isAddWaterMark, new NetListener<String>() {
            @Override
            public void onSuccess(String imgPath) {
                ToastUtil.showmToast(activity, "上传成功");
                // Each success posts what 1 with the server path as obj; failures show a toast
                // only and send nothing to the handler.
                Message message = new Message();
                message.what = 1;
                StringBuilder sb = new StringBuilder(imgPath); // construct a StringBuilder from a String
                sb.toString().startsWith("/");
                message.obj = sb.toString();
                handler.sendMessage(message);
            }

            @Override
            public void onFaild(String error) {
                ToastUtil.show("网络环境差，上传失败，请切换网络后再试! ERROR=" + error);
            }
        }, true);
    }

    //上传：针对新的选择图片控件
    private void uploadImgNew(File file) {
        // Both flows now share one upload path.
        uploadimg(file);
    }

}
