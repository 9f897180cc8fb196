// Stand-in for Umeng push (cloud service that cannot be had here): the outcome of registering the device.
package com.umeng.message.api;

public interface UPushRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
