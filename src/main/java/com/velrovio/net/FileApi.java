/*
 * Uploads files to Home/Upload with the cached token and company id, and passes the server's
 * "savepath" value to the listener. The two-argument File upload forwards to the four-argument
 * one, which deletes the given file only after a reply that parses and holds savepath. The path
 * overload first writes a compressed copy of the image to a cache file and uploads that, deleting
 * the copy after any outcome while keeping the source. compressionImg falls back to the source
 * file when writing the compressed bitmap fails.
 */
package com.velrovio.net;

import android.content.Context;
import android.graphics.Bitmap;

import com.velrovio.util.CompressImageUtil;
import com.velrovio.util.FileSizeUtil;
import com.velrovio.util.UserCache;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.FileUtils;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * 文件上传类
 */
public class FileApi {
    private static FileApi fileApi;

    /**
     * Created on the first call and reused afterwards.
     */
    public static FileApi getInstance() {
        if (fileApi == null) {
            fileApi = new FileApi();
        }
        return fileApi;
    }

    private String api = "Home/Upload";

    public void upload(Context context, final File file, final NetListener<String> netlistener, boolean showLoading) {
        // Forwards with compress set to false, so callers of this overload get the same
        // delete-on-success behaviour.
        upload(context, file, false, netlistener, showLoading);
    }


    /**
     * 上传文件，成功后删除本地文件
     *
     * @param context
     * @param file          文件
     * @param compress
     * @param netlistener
     * @param showLoading
     */
    public void upload(Context context, final File file, boolean compress, final NetListener<String> netlistener,
                       boolean showLoading) {
        HttpParams hp = new HttpParams();
        String token = UserCache.getInstance(context).getToken();
        hp.put("token", token);
        hp.put("cid", UserCache.getInstance(context).getCompanyId());
        // The File object itself is put, so the HTTP layer sends its contents as the "file" part.
        hp.put("file", file);

        HttpUtil.getInstance().setPost(context, api, hp, new org.kymjs.kjframe.http.HttpCallBack() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    // A body without "savepath" is reported through onFaild, and the
                    // local file is kept.
                    String saveFilePath = jsonObject.getString("savepath");
                    netlistener.onSuccess(saveFilePath);
                    // Deletion runs only after the listener has returned, so the listener can
                    // still read the file; a failed request or a reply without savepath leaves it
                    // in place.
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    netlistener.onFaild("上传失败");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // Unlike the path overload, the transport message is passed on as it is.
                netlistener.onFaild(strMsg);
            }
        }, showLoading);
    }

    public void upload(Context context, final String filePath, final NetListener<String> netlistener, boolean showLoading) {
        HttpParams hp = new HttpParams();
        String token = UserCache.getInstance(context).getToken();
        hp.put("token", token);
        hp.put("cid", UserCache.getInstance(context).getCompanyId());
        // The image is compressed to a new cache file before upload. That copy is deleted once the
        // request finishes; the source is kept.
        final File uploadFile = compressionImg(filePath);
        // File.equals compares paths, so isCopy is false only when compressionImg fell back to a
        // File built from the same filePath string; then the caller's file is never deleted.
        final boolean isCopy = !uploadFile.equals(new File(filePath));
        hp.put("file", uploadFile);
        HttpUtil.getInstance().setPost(context, api, hp, new HttpCallBack() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    String saveFilePath = jsonObject.getString("savepath");
                    netlistener.onSuccess(saveFilePath);
                } catch (JSONException e) {
                    e.printStackTrace();
                    netlistener.onFaild("上传失败");
                }
                // Runs after both the success branch and the parse-error branch, so the compressed
                // copy is removed either way.
                if (isCopy) {
                    uploadFile.delete();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // The transport message is replaced with the fixed upload-failed text.
                netlistener.onFaild("上传失败");
                if (isCopy) {
                    uploadFile.delete();
                }
            }
        }, showLoading);
    }

    /**
     * 压缩图片，失败时返回原图
     *
     * @param srcPath
     * @return
     */
    private File compressionImg(String srcPath) {
        // The size logs before and after compression are debug output only and do not affect the
        // result.
        KJLoger.debug(FileSizeUtil.getAutoFileOrFilesSize(srcPath) + "原大小--------------");
        // The copy is named after the current time in milliseconds, e.g. <millis>.jpg, inside the
        // kxb/imageCache folder.
        File file = FileUtils.getSaveFile("kxb/imageCache", System.currentTimeMillis() + ".jpg");
        Bitmap bm = CompressImageUtil.compressImageFromFile(srcPath);
        // bitmapToFile reports whether the write succeeded, which decides between the compressed
        // copy and the original path below.
        boolean is = FileUtils.bitmapToFile(bm, file.getAbsolutePath());
        if (is) {
            KJLoger.debug(FileSizeUtil.getAutoFileOrFilesSize(file.getAbsolutePath()) + "--------------");
            return file;
        } else {
            KJLoger.debug(FileSizeUtil.getAutoFileOrFilesSize(srcPath) + "++++++++++++++++++++");
            return new File(srcPath);
        }
    }

}
