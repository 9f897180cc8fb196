// Stand-in for android-networking 1.0.x (not served by any registry): upload progress, on the main thread.
package com.androidnetworking.interfaces;

public interface UploadProgressListener {
    void onProgress(long bytesUploaded, long totalBytes);
}
