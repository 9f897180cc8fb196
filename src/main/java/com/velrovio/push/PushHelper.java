/*
 * Sets up the Umeng push SDK in two steps that read the same key, secret and channel from
 * PushConstants. preInit hands the key and secret to PushAgent and pre-initializes UMConfigure.
 * init then fully initializes UMConfigure, installs the message and click handlers through
 * pushSetting, and registers the device for a token. Every handler first calls the SDK's default
 * behaviour and then only logs the raw message, so behaviour matches the defaults apart from the
 * log output.
 */
package com.velrovio.push;

import android.app.Notification;
import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;

public class PushHelper {
    private static final String TAG = "PushHelper";

    public static void preInit(Context context){
        // PushAgent.setup receives the key and message secret, while UMConfigure.preInit receives
        // the key and channel.
        PushAgent.setup(context,PushConstants.APP_KEY,PushConstants.MESSAGE_SECRET);
        UMConfigure.preInit(context, PushConstants.APP_KEY, PushConstants.CHANNEL);
    }

    public static void init(Context context){
        UMConfigure.init(context, PushConstants.APP_KEY, PushConstants.CHANNEL,
                UMConfigure.DEVICE_TYPE_PHONE, PushConstants.MESSAGE_SECRET);
        PushAgent mPushAgent = PushAgent.getInstance(context);
        // A fixed package name is passed here rather than the one obtained from context.
        mPushAgent.setResourcePackageName("com.umeng.message.sample");
        //设置推送相关配置
        pushSetting(context);
        //获取deviceToken
        mPushAgent.register(new UPushRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                // The token is only logged and is not stored anywhere by this class.
                Log.i(TAG, "deviceToken --> " + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                // s and s1 are logged as the error code and description, in that order.
                Log.e(TAG, "register failure：--> " + "code:" + s + ",desc:" + s1);
            }
        });
    }

    /**
     * Gets PushAgent again from the context and configures it. A display number of 0 is passed, as
     * the comment below describes, so the home-screen count is not gathered.
     */
    private static void pushSetting(Context context) {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        //set this if you do not want to gather the amount of notifications on the home screen
        //if you want to show app message number, please remove it from here.
        mPushAgent.setDisplayNotificationNumber(0);

        //消息接收处理
        UmengMessageHandler messageHandler = new UmengMessageHandler() {

            @Override
            public void dealWithNotificationMessage(Context context, UMessage uMessage) {
                // super runs first so the SDK's default notification handling happens before the
                // raw payload is logged.
                super.dealWithNotificationMessage(context, uMessage);
                Log.i(TAG, "notification receiver:" + uMessage.getRaw().toString());
            }

            @Override
            public Notification getNotification(Context context, UMessage uMessage) {
                // Returns the SDK's default notification unchanged, so the override only marks
                // where a custom layout could go.
                return super.getNotification(context, uMessage);
            }


            @Override
            public void dealWithCustomMessage(Context context, UMessage uMessage) {
                // Custom (non-notification) messages go through the default handling and are then
                // logged like notifications.
                super.dealWithCustomMessage(context, uMessage);
                Log.i(TAG, "custom receiver:" + uMessage.getRaw().toString());
            }
        };
        mPushAgent.setMessageHandler(messageHandler);

        //打开消息处理
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {

            @Override
            public void openActivity(Context context, UMessage uMessage) {
                // Each of the three click actions (open activity, launch app, dismiss) defers to
                // the default and then logs the raw message under its own label.
                super.openActivity(context, uMessage);
                Log.i(TAG, "click openActivity: " + uMessage.getRaw().toString());
            }

            @Override
            public void launchApp(Context context, UMessage uMessage) {
                super.launchApp(context, uMessage);
                Log.i(TAG, "click launchApp: " + uMessage.getRaw().toString());
            }

            @Override
            public void dismissNotification(Context context, UMessage uMessage) {
                super.dismissNotification(context, uMessage);
                Log.i(TAG, "click dismissNotification: " + uMessage.getRaw().toString());
            }
        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
    }
}
