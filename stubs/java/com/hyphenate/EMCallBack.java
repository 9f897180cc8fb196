// Stand-in for the Hyphenate IM SDK (cloud service that can't be had here): told how a chat call such as login ended.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
