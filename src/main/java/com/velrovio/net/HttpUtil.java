/*
 * Sends app requests in two ways. setGet issues a GET through a KJHttp client. setPost checks
 * connectivity, then hands off to setPostV2, which sends every request as a multipart POST through
 * AndroidNetworking with the params and an optional file. The JSON reply comes back as text
 * through V2UploadJSONObjectRequestListener, and setPost parses it again to route by ret, opening
 * the login screen on -97. Both setGet and setPost can show the shared progress dialog and cancel
 * it in their callbacks. Upload errors are logged and reported through BuglyUtil.
 */
package com.velrovio.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.UploadProgressListener;
import com.velrovio.aty.LoginAty;
import com.velrovio.util.BuglyUtil;
import com.velrovio.util.F;
import com.velrovio.util.ProgressDialogUtil;
import com.velrovio.util.ToastUtil;
import com.tencent.bugly.crashreport.BuglyLog;

import java.util.Map;

import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.KJLoger;

public class HttpUtil {

    /**
     * Same property and default as in Http2Util; paths are appended directly.
     */
    private final static String URL = System.getProperty("velrovio.api.url", "https://api.service.example/");
    private static HttpUtil httputil;
    private ProgressDialog pdg;

    /**
     * Used only by setGet; setPost goes through AndroidNetworking instead.
     */
    KJHttp kjh = new KJHttp();

    public static HttpUtil getInstance() {
        if (httputil == null) {
            httputil = new HttpUtil();
        }
        return httputil;
    }

    public void setGet(final Context context, final String path, HttpParams params,
                       final HttpCallBack httpcallback, boolean showDialog) {
        if (showDialog) {
            ProgressDialogUtil.getInstance().show(context, "正在处理中...", false);
        }
        kjh.get(URL + path, params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject jsonobject = new JSONObject(t);
                    int ret = jsonobject.getInt("ret");
                    ProgressDialogUtil.getInstance().cancel();
                    // ret 0 passes the body to the callback. ret -97 opens the login screen and
                    // does not call the callback. Any other value calls onFailure with code 0 and
                    // the error field.
                    if (ret == 0) {
                        httpcallback.onSuccess(t);
                    } else if (ret == -97) {
                        Intent intent = new Intent(context, LoginAty.class);
                        context.startActivity(intent);
                    } else {
                        httpcallback.onFailure(0, jsonobject.getString("error"));
                    }
                } catch (Exception e) {
                    KJLoger.exception(e);
                    ProgressDialogUtil.getInstance().cancel();
                    httpcallback.onFailure(1, "json解析异常..");// 内部错误,未知错误
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);

                ProgressDialogUtil.getInstance().cancel();
                httpcallback.onFailure(errorNo, strMsg);
            }
        });

    }

    public void setPost(final Context context, final String path, final HttpParams params,
                        final HttpCallBack httpcallback, boolean showDialog) {
        // With no active network the callback fails at once with code 0, before any dialog is
        // shown or any request is built.
        if (!isNetworkAvailable(context)) {
            httpcallback.onFailure(0, "当前无网络，请检查网络后在进行操作");
            return;
        }
        if (showDialog) {
            ProgressDialogUtil.getInstance().show(context, "正在处理中...", false);
        }
        setPostV2(path, params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject object = new JSONObject(t);
                    int ret = object.getInt("ret");
                    // ret 0, 1 and 2 all pass the raw body on as success. ret -97 opens the login
                    // screen, toasts the error field and skips the callback. Any other ret becomes
                    // onFailure with code -1 and the msg field. That -1 does not go through the
                    // timeout rewording below, which only sees transport failures.
                    if (ret == 0) {
                        httpcallback.onSuccess(t);
                    } else if (ret == -97) {
                        Intent intent = new Intent(context, LoginAty.class);
                        context.startActivity(intent);
                        ToastUtil.show(object.getString("error"));
                    } else if (ret == 1 || ret == 2) {
                        httpcallback.onSuccess(t);// ret为1、2时同样回调成功
                    } else {
                        httpcallback.onFailure(-1, object.getString("msg"));
                    }
                } catch (Exception e) {
                    KJLoger.exception(e);
                    httpcallback.onFailure(1, "json解析异常..");// 内部错误,未知错误
                }
                // Placed after the try block so the dialog closes on every reply, including parse
                // errors. The callback has already run by this point.
                ProgressDialogUtil.getInstance().cancel();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // Transport codes 408 and -1 are reworded. A missing upload file arrives here with
                // code 0 and keeps its own message.
                if (errorNo == 408 || errorNo == -1) {
                    strMsg = "请求时间超时，请稍后重试";
                }
                ProgressDialogUtil.getInstance().cancel();
                httpcallback.onFailure(errorNo, strMsg);
            }
        });
    }

    public void setPostV2(final String path, final HttpParams params,
                          final HttpCallBack httpcallback) {
        // The log object gathers the URL, file and params, so a failed upload can be reported with
        // its full request.
        SetPostV2Log setPostV2Log = new SetPostV2Log();
        setPostV2Log.baseUrl = URL + path;
        // Every call is built as a multipart upload, even with no file attached, so all params go
        // out as multipart parts.
        ANRequest.MultiPartBuilder anRequest = AndroidNetworking
                .upload(setPostV2Log.baseUrl);
        if (params.getUploadFile() != null) {
            // A file path that does not exist ends the call with a toast and onFailure with
            // code 0.
            if(!params.getUploadFile().exists()) {
                ToastUtil.show("文件不存在，请检查路径");
                httpcallback.onFailure(0, "文件不存在，请检查路径");
                return;
            }
            // The file is attached under the part name file.
            anRequest.addMultipartFile("file", params.getUploadFile());
            setPostV2Log.uploadFile = params.getUploadFile();
        }

        // Only the entries of getUrlParamsMap are sent, and each one is mirrored into the log for
        // error reports.
        for (Map.Entry<String, String> item : params.getUrlParamsMap()
                .entrySet()) {
            anRequest.addMultipartParameter(item.getKey(), item.getValue());
            setPostV2Log.params.put(item.getKey(), item.getValue());
        }
        // The request is tagged upload and given HIGH priority. Its reply is read as a JSON object
        // and handed to the listener, which carries the log and the callback.
        anRequest.setTag("upload").setPriority(Priority.HIGH).build()
                .setUploadProgressListener(new UploadProgressListener() {
                    @Override
                    public void onProgress(long bytesUploaded, long totalBytes) {
                        F.out("uploadImgNew onProgress bytesUploaded=" + bytesUploaded + ",totalBytes=" + totalBytes);
                    }
                }).getAsJSONObject(new V2UploadJSONObjectRequestListener(setPostV2Log, httpcallback));

    }

    /**
     * Static, so it holds only the log and callback passed in, with no reference to an HttpUtil
     * instance.
     */
    public static class V2UploadJSONObjectRequestListener implements JSONObjectRequestListener {

        private final SetPostV2Log setPostV2Log;
        private final HttpCallBack httpcallback;

        public V2UploadJSONObjectRequestListener(SetPostV2Log setPostV2Log, HttpCallBack httpcallback) {
            super();

            this.setPostV2Log = setPostV2Log;
            this.httpcallback = httpcallback;
        }

        @Override
        public void onResponse(JSONObject response) {
            F.out("uploadImgNew onResponse=" + response);
            // The parsed object is turned back into text for the HttpCallBack, and setPost then
            // parses it again.
            httpcallback.onSuccess(response.toString());
        }

        @Override
        public void onError(ANError errorInfo) {
            F.out("uploadImgNew onError=" + errorInfo.toString());
            // The callback runs first with the ANError code and detail; the report is sent
            // afterwards.
            httpcallback.onFailure(errorInfo.getErrorCode(),
                    errorInfo.getErrorDetail());
            errorReport(errorInfo);
        }

        private void errorReport(ANError errorInfo) {
            // The log is written with the request URL as its tag, and is also posted as a
            // Throwable whose message is UploadFailure: followed by the log text.
            setPostV2Log.errorInfo = errorInfo;
            BuglyLog.e(setPostV2Log.baseUrl, setPostV2Log.toString());
            BuglyUtil.postBuglyException(new Throwable("UploadFailure:"
                    + setPostV2Log.toString()));
        }
    }

    /**
     * Returns false when there is no active network; otherwise returns the active network's
     * isAvailable result.
     */
    private boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm;
        NetworkInfo ni = null;
        try {
            cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            ni = cm.getActiveNetworkInfo();
            if (ni == null) {
                return false;
            }
        } catch (Exception e) {
        }

        if (ni.isAvailable()) { // 判断当前网络是否可用
            return true;
        } else {
            return false;
        }
    }

}
