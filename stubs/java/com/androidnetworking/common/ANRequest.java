// Stand-in for android-networking 1.0.x (not served by any registry): a multipart POST sent with OkHttp; callbacks come on the main thread.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.UploadProgressListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class ANRequest {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String url;
    private final MultipartBody body;
    private final Object tag;
    private UploadProgressListener uploadProgressListener;

    private ANRequest(MultiPartBuilder builder) {
        url = builder.url;
        body = builder.body.build();
        tag = builder.tag;
    }

    public ANRequest setUploadProgressListener(UploadProgressListener listener) {
        uploadProgressListener = listener;
        return this;
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        Request request = new Request.Builder().url(url).tag(tag).post(new ProgressBody(body)).build();
        AndroidNetworking.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> listener.onError(new ANError(0, null, "connectionError", e)));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = response.code();
                String text = response.body() == null ? "" : response.body().string();
                response.close();
                if (code >= 400) {
                    MAIN.post(() -> listener.onError(new ANError(code, text, "responseFromServerError", null)));
                    return;
                }
                try {
                    JSONObject json = new JSONObject(text);
                    MAIN.post(() -> listener.onResponse(json));
                } catch (JSONException e) {
                    MAIN.post(() -> listener.onError(new ANError(0, text, "parseError", e)));
                }
            }
        });
    }

    /** Counts the bytes written and reports them to the upload progress listener. */
    private class ProgressBody extends RequestBody {
        private final RequestBody delegate;

        ProgressBody(RequestBody delegate) {
            this.delegate = delegate;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    final long done = written;
                    final UploadProgressListener l = uploadProgressListener;
                    if (l != null) MAIN.post(() -> l.onProgress(done, total));
                }
            });
            delegate.writeTo(counting);
            counting.flush();
        }
    }

    public static class MultiPartBuilder {
        private final String url;
        private final MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        private Object tag;

        public MultiPartBuilder(String url) {
            this.url = url;
        }

        public MultiPartBuilder addMultipartParameter(String key, String value) {
            body.addFormDataPart(key, value == null ? "" : value);
            return this;
        }

        public MultiPartBuilder addMultipartFile(String key, File file) {
            // Every file part is sent as application/octet-stream in this stub, whereas the
            // library takes the type from the file name's extension and falls back to
            // application/octet-stream only when none is known.
            body.addFormDataPart(key, file.getName(),
                    RequestBody.create(file, MediaType.parse("application/octet-stream")));
            return this;
        }

        public MultiPartBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        /** Requests run in the order OkHttp takes them; the priority is kept for callers only. */
        public MultiPartBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
