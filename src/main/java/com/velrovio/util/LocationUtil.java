/*
 * Gets one location fix from the AMap location client and hands it to a listener. initLocation
 * configures a high-accuracy client that returns addresses, then starts it. If the system property
 * velrovio.location is set, it builds the fix from that property and never starts the client. Each
 * fix reaches onLocationChanged, which posts it to mHandler. The handler gives the fix to the
 * onGetInfo listener and then destroys the client, so another fix needs another initLocation call.
 */
package com.velrovio.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.services.core.ServiceSettings;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LocationUtil implements AMapLocationListener{
    /**
     * One eager instance is shared by all callers, so the last activity and the last listener set
     * are the ones used.
     */
    private static LocationUtil instance = new LocationUtil();
    private Activity aty;

    public static LocationUtil getInstance() {
        if (instance == null) {
            instance = new LocationUtil();
        }
        return instance;
    }

    /**
     * The activity is kept, but only its application context is passed to the client and the
     * privacy settings.
     */
    public void initLocation(Activity context) {
        aty = context;

        locationOption = new AMapLocationClientOption();

        locationOption.setNeedAddress(true);

        locationOption.setGpsFirst(false);

        locationOption.setOnceLocationLatest(true);
        // 设置是否使用缓存(默认开启)
        locationOption.setLocationCacheEnable(true);

        // 设置定位模式为AMapLocationMode.High_Accuracy，高精度模式。Battery_Saving，低功耗模式。Device_Sensors，仅设备模式。
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        try {
            // Privacy consent must be recorded before the location client, and the search that
            // follows it, are constructed, or construction fails.
            AMapLocationClient.updatePrivacyAgree(aty.getApplicationContext(), true);
            AMapLocationClient.updatePrivacyShow(aty.getApplicationContext(),true,true);
            ServiceSettings.updatePrivacyAgree(aty.getApplicationContext(), true);
            ServiceSettings.updatePrivacyShow(aty.getApplicationContext(), true, true);
            locationClient = new AMapLocationClient(aty.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        locationClient.setLocationListener(this);
        locationClient.setLocationOption(locationOption);

        // No location server here: the fix comes from the setting "lat,lon,address", its city (…市) from the address;
        // then the real client isn't started, as its failed fix could follow and overwrite the setting's
        String fix = System.getProperty("velrovio.location");
        if (fix != null) {
            // The limit of 3 keeps any commas inside the address. The setting needs at least three
            // parts, and the first two must be numbers, or parsing throws.
            String[] f = fix.split(",", 3);
            AMapLocation loc = new AMapLocation("velrovio.location");
            loc.setLatitude(Double.parseDouble(f[0]));
            loc.setLongitude(Double.parseDouble(f[1]));
            loc.setAddress(f[2]);
            // Finds the first run of characters ending in 市 that contains no 省 or 市. For "A省B市C区",
            // the city is "B市"; if nothing matches, the city stays unset.
            Matcher city = Pattern.compile("[^省市]*市").matcher(f[2]);
            if (city.find()) loc.setCity(city.group());
            onLocationChanged(loc);
        } else {
            locationClient.stopLocation();
            locationClient.startLocation();
        }
    }

    // 停止
    public void stopLocation() {
        // The null check makes repeated calls harmless. Setting the client and option to null
        // means only initLocation can bring them back.
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * Messages run on the looper of the thread that created the instance. Only MSG_LOCATION_FINISH
     * does anything; a null fix is ignored and leaves the client running.
     */
    Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_LOCATION_START:
                    break;
                case MSG_LOCATION_FINISH:
                    AMapLocation loc = (AMapLocation) msg.obj;
                    if (loc != null) {
                        Log.i("latitude+longitude",String.valueOf(loc.getLatitude()) + "," + String.valueOf(loc.getLongitude()));
                        if (mOnGetInfo != null) {
                            mOnGetInfo.ongetInfo(loc);
                        }
                        // The listener sees the fix before the client is destroyed, so the first
                        // fix delivered ends the session.
                        stopLocation();
                    }
                    break;

                case MSG_LOCATION_STOP:
                    break;
            }
        };
    };
    private Handler handler = new Handler();
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    public static final int MSG_LOCATION_START = 0;
    public static final int MSG_LOCATION_FINISH = 1;
    public static final int MSG_LOCATION_STOP = 2;

    private onGetInfo mOnGetInfo;

    public void setOnGetInfo(onGetInfo mOnGetInfo) {
        this.mOnGetInfo = mOnGetInfo;
    }

    public interface onGetInfo {
        void ongetInfo(AMapLocation loc);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Null results are dropped. Successful and failed fixes are both forwarded, so the
        // listener has to check getErrorCode itself.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                Log.e("AmapError", "location Error, ErrCode" + aMapLocation.getErrorCode() + "errInfo:" + aMapLocation.getErrorInfo());
            } else {
                // 定位失败
                Log.e("AmapError", "location Error, ErrCode" + aMapLocation.getErrorCode() + "errInfo:" + aMapLocation.getErrorInfo());
            }
            System.out.println("连续定位中");
            // 发送定位结果
            android.os.Message msg = mHandler.obtainMessage();
            msg.obj = aMapLocation;
            msg.what = MSG_LOCATION_FINISH;
            mHandler.sendMessage(msg);
        }
    }
}
