/*
 * Runs the attendance clock-in screen: it tracks the device position, loads the attendance
 * configuration, and lets the user sign in and out for up to three daily periods. getParams fills
 * the allowed windows, scheduled times, tolerances and attendance point, then calls getAlarm,
 * which reads today's records and switches each of the six slots between a sign button and a
 * recorded time with status. A tap on a slot goes through timeSignInOutIsGo, which checks the
 * window against sysTime, and then alarmNewDialog shows a map with time and position checks before
 * getCheckWork submits. Position, distance and server time are shared fields that asynchronous
 * callbacks update, so each check uses the latest values received so far.
 */
package com.velrovio.frag;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.AlarmAdp;
import com.velrovio.aty.AlarmSelectAty;
import com.velrovio.aty.MyAlarmSelectAty;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.RefreshEvent;
import com.velrovio.exs.IAction;
import com.velrovio.model.AlarmModel;
import com.velrovio.model.AlarmSettingModel1;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.NetListener;
import com.velrovio.net.SysApi;
import com.velrovio.net.WorkApi;
import com.velrovio.util.DateUtil;
import com.velrovio.util.DistanceUtil;
import com.velrovio.util.FuckDialogUtil;
import com.velrovio.util.LocationUtil;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ToastUtil;
import com.velrovio.util.UserCache;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.view.EmptyLayout;
import com.velrovio.view.dialog.AlertDialogHelp;
import com.velrovio.view.dialog.CommentDialog;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * 主界面-考勤记录
 *
 */
public class AlarmFrag extends TitleBarFragment implements AdapterView.OnItemClickListener {

    /**
     * Keys for the six clock actions, used to dispatch within this class. The type and step values
     * sent to the server are mapped from them in the switch statements of alarmNewDialog. The
     * numbering is not in slot order: the second sign-in is 2 but the first sign-out is 3, and the
     * third pair is 5 and 6.
     */
    private static final int SIGN_IN_1 = 1;
    private static final int SIGN_IN_2 = 2;
    private static final int SIGN_IN_3 = 5;
    private static final int SIGN_OUT_1 = 3;
    private static final int SIGN_OUT_2 = 4;
    private static final int SIGN_OUT_3 = 6;
    /**
     * Views are bound through the BindView annotation. Those marked click = true send their taps
     * to widgetClick, which handles the two bottom links, the relocate link and the six sign
     * buttons.
     */
    @BindView(click = true, id = R.id.tv_alarm_my_list)
    private TextView tvMyList;
    @BindView(click = true, id = R.id.tv_alarm_select_bottom)
    private TextView tvSelect;
    @BindView(click = true, id = R.id.tv_alarm_restart_address)
    private TextView tvRestartAddress;
    @BindView(id = R.id.alarm_address)
    private TextView tvAddress;
    @BindView(id = R.id.tv_alarm_date)
    private TextView tvDate;
    @BindView(id = R.id.tv_alarm_nick_name)
    private TextView tvNickname;
    @BindView(id = R.id.tv_alarm_distance)
    private TextView tvDistance;
    /**
     * Six sign buttons, one per slot. Each stays visible until getAlarm finds a recorded check
     * time for that slot and hides it.
     */
    @BindView(click = true, id = R.id.tv_alarm_sign_in_1)
    private TextView tvSignIn1;
    @BindView(click = true, id = R.id.tv_alarm_sign_in_2)
    private TextView tvSignIn2;
    @BindView(click = true, id = R.id.tv_alarm_sign_in_3)
    private TextView tvSignIn3;
    @BindView(click = true, id = R.id.tv_alarm_sign_out_1)
    private TextView tvSignOut1;
    @BindView(click = true, id = R.id.tv_alarm_sign_out_2)
    private TextView tvSignOut2;
    @BindView(click = true, id = R.id.tv_alarm_sign_out_3)
    private TextView tvSignOut3;
    @BindView(id = R.id.dv_alarm_pic)
    private SimpleDraweeView draweeView;
    /**
     * Scheduled on-duty and off-duty labels for each period. getParams fills them from time1 to
     * time6, and getAlarm hides each one once its slot has a record.
     */
    @BindView(id = R.id.tv_alarm_sign_in_1_outwork)
    private TextView tvOutWork1;
    @BindView(id = R.id.tv_alarm_sign_in_1_gotowork)
    private TextView tvGoToWork1;
    @BindView(id = R.id.tv_alarm_sign_in_2_outwork)
    private TextView tvOutWork2;
    @BindView(id = R.id.tv_alarm_sign_in_2_gotowork)
    private TextView tvGoToWork2;
    @BindView(id = R.id.tv_alarm_sign_in_3_outwork)
    private TextView tvOutWork3;
    @BindView(id = R.id.tv_alarm_sign_in_3_gotowork)
    private TextView tvGoToWork3;

    /**
     * Recorded-time labels. Each shows the first five characters of the record's check time
     * followed by the signed-in or signed-out text.
     */
    @BindView(id = R.id.tv_alarm_sign_in_1_yes_time)
    private TextView tvSigninYesTime1;
    @BindView(id = R.id.tv_alarm_sign_in_2_yes_time)
    private TextView tvSigninYesTime2;
    @BindView(id = R.id.tv_alarm_sign_in_3_yes_time)
    private TextView tvSigninYesTime3;
    @BindView(id = R.id.tv_alarm_sign_out_1_yes_time)
    private TextView tvSignoutYesTime1;
    @BindView(id = R.id.tv_alarm_sign_out_2_yes_time)
    private TextView tvSignoutYesTime2;
    @BindView(id = R.id.tv_alarm_sign_out_3_yes_time)
    private TextView tvSignoutYesTime3;
    /**
     * Status labels, showing either the normal text or the late or early and off-post words that
     * getAlarm builds.
     */
    @BindView(id = R.id.tv_alarm_sign_in_1_status)
    private TextView tvSigninStatus1;
    @BindView(id = R.id.tv_alarm_sign_in_2_status)
    private TextView tvSigninStatus2;
    @BindView(id = R.id.tv_alarm_sign_in_3_status)
    private TextView tvSigninStatus3;
    @BindView(id = R.id.tv_alarm_sign_out_1_status)
    private TextView tvSignoutStatus1;
    @BindView(id = R.id.tv_alarm_sign_out_2_status)
    private TextView tvSignoutStatus2;
    @BindView(id = R.id.tv_alarm_sign_out_3_status)
    private TextView tvSignoutStatus3;
    /**
     * Explanation links, shown only for abnormal records. If no remark exists yet, getAlarm
     * attaches a listener that opens showDialogInfo; otherwise it changes the link text to the
     * submitted notice.
     */
    @BindView(click = true, id = R.id.tv_alarm_sign_in_1_info)
    private TextView tvSigninInfo1;
    @BindView(click = true, id = R.id.tv_alarm_sign_in_2_info)
    private TextView tvSigninInfo2;
    @BindView(click = true, id = R.id.tv_alarm_sign_in_3_info)
    private TextView tvSigninInfo3;
    @BindView(click = true, id = R.id.tv_alarm_sign_out_1_info)
    private TextView tvSignoutInfo1;
    @BindView(click = true, id = R.id.tv_alarm_sign_out_2_info)
    private TextView tvSignoutInfo2;
    @BindView(click = true, id = R.id.tv_alarm_sign_out_3_info)
    private TextView tvSignoutInfo3;

    /**
     * Street address of the latest location fix. It stays empty until a fix with a non-empty
     * address arrives, and getCheckWork stops with a toast while it is empty.
     */
    private String address = "";
    /**
     * Device position, written by the location callbacks.
     */
    private double lon;
    private double lat;
    /**
     * Attendance point, parsed from the configuration in getParams. Both stay 0 until then, and
     * getDistance does nothing while either longitude is 0.
     */
    private double lon2;
    private double lat2;
    /**
     * Paging arguments passed to the record query in getAlarm.
     */
    private int page = 1;
    private int page_size = 10;
    /**
     * Circle backgrounds of the six slots. Each switches to the default oval shape when its slot
     * has a record.
     */
    @BindView(id = R.id.ll_one)
    private LinearLayout llOne;
    @BindView(id = R.id.ll_two)
    private LinearLayout llTwo;
    @BindView(id = R.id.ll_three)
    private LinearLayout llThree;
    @BindView(id = R.id.ll_four)
    private LinearLayout llFour;
    @BindView(id = R.id.ll_five)
    private LinearLayout llFive;
    @BindView(id = R.id.ll_six)
    private LinearLayout llSix;
    /**
     * Containers of the second and third periods, shown according to the configured step count.
     */
    @BindView(id = R.id.ll_alarm_two)
    private LinearLayout llTwo1;
    @BindView(id = R.id.ll_alarm_three)
    private LinearLayout llThree1;
    /**
     * Text of the allowed window for each period, built in getParams.
     */
    @BindView(id = R.id.tv_alarm_sign_1)
    private TextView tvSign1;
    @BindView(id = R.id.tv_alarm_sign_2)
    private TextView tvSign2;
    @BindView(id = R.id.tv_alarm_sign_3)
    private TextView tvSign3;
    @BindView(id = R.id.alarm_attendance_address)
    private TextView tvAttendanceAddress;
    /**
     * Shows the loading state until getParams succeeds and netCount hides it.
     */
    @BindView(id = R.id.error_layout)
    private EmptyLayout mEmptyLayout;
    /**
     * Count of completed startup requests; only the getParams success handler increments it.
     */
    private int netCount;
    @BindView(id = R.id.ll_bottom)
    private LinearLayout mLayoutBottom;
    /**
     * Clock used for all window and lateness checks. It starts as the device time and is replaced
     * by server time each time getSystemTime succeeds.
     */
    private long sysTime = System.currentTimeMillis();
    /**
     * Earliest sign-in and latest sign-in or sign-out time for each period, in HH:mm. With these
     * defaults a period is open from 00:00 to 23:59 until getParams overrides them with the
     * configured values.
     */
    private String signin1 = "00:00";
    private String signin2 = "00:00";
    private String signin3 = "00:00";
    private String signout1 = "23:59";
    private String signout2 = "23:59";
    private String signout3 = "23:59";
    /**
     * Scheduled times per slot, in the order sign-in 1, sign-out 1, sign-in 2, sign-out 2, sign-in
     * 3, sign-out 3. widgetClick passes the matching one to timesIsError as the baseline for
     * lateness.
     */
    private String time1 = "";
    private String time2 = "";
    private String time3 = "";
    private String time4 = "";
    private String time5 = "";
    private String time6 = "";
    /**
     * Allowed minutes late and early, read from the configuration. At 0, any positive whole-minute
     * difference counts as abnormal.
     */
    private int late = 0;
    private int early = 0;
    private AlarmAdp adapter;//考勤记录适配器
    /**
     * Full configuration from getParams. While it is null, addressIsError cannot compare against a
     * range and reports no position problem.
     */
    private AlarmSettingModel1 locations;
    /**
     * Map and map view of the dialog currently open. alarmNewDialog replaces both each time it
     * builds a new dialog.
     */
    private AMap aMap;
    private MapView mapView;
    /**
     * Markers on the dialog map. markerLocation is reset for each dialog, so setLocation never
     * removes a marker from an earlier map.
     */
    private Marker markerPostion;
    private Marker markerLocation;
    /**
     * Dialog labels. They are null until the first dialog is built, then point at the latest
     * dialog's views, which lets getDistance update an open dialog.
     */
    private TextView tvDialogAddress;
    private TextView tvDialogDistance;
    /**
     * Remark text sent with each clock request in getCheckWork.
     */
    private String remark = "";

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        // Inflates the attendance layout without attaching it to the container.
        return View.inflate(actContext, R.layout.frag_main_one_alarm, null);
    }

    /**
     * Starts the screen in this order: request server time, register for refresh events, fill the
     * header with date, nickname and avatar, start location, show the loading state, and request
     * the configuration. The location-permission dialog's action resets the address text and
     * starts location again. The permission checks then hide the matching bottom links, and the
     * bottom bar is hidden only when both checks fail.
     */
    @Override
    protected void initIntentData() {
        super.initIntentData();
        // The request is asynchronous; until it returns, sysTime holds the device time.
        getSystemTime();
        //注册EventBus启动注解
        EventBus.getDefault().register(this);
        tvDate.setText(DateUtil.getCurrentTimeWeek());
        tvNickname.setText(UserCache.getInstance(actContext).getNickName());
        draweeView.setImageURI(Uri.parse(UserCache.getInstance(actContext).getAvatar()));

        getLocation();
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        // Its success handler also calls getAlarm, so today's records load only after the
        // configuration arrives.
        getParams();

        FuckDialogUtil.showLocationPermissionDialog(new IAction() {
            @Override
            public void run() {
                tvAddress.setText("正在定位中...");
                getLocation();
            }

        }, null, null);

        //校验是否拥有我的记录的权限
        if (!UserPermissionUtil.getInstance().hasPermission("155")) {
            tvMyList.setVisibility(View.GONE);
        }
        //校验是否拥有专区选择的专区的权限
        if (!UserPermissionUtil.getInstance().hasPermission("156")) {
            tvSelect.setVisibility(View.GONE);
        }

        if (UserPermissionUtil.getInstance().hasPermission("155") || UserPermissionUtil
                .getInstance().hasPermission("156")) {
            mLayoutBottom.setVisibility(View.VISIBLE);
        } else {
            mLayoutBottom.setVisibility(View.GONE);
        }
    }

    //class类结束移除EventBus的注解
    @Override
    public void onDestroy() {
        super.onDestroy();
        //结束定位
        LocationUtil.getInstance().stopLocation();
        // Pairs with the register call in initIntentData, so the bus stops delivering RefreshEvent
        // to this fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void widgetClick(View v) {
        // Each sign button first checks its window with the current sysTime, then refreshes
        // sysTime for the next tap. The refresh is asynchronous, so a check never uses the value
        // its own tap requests. Each case pairs a slot with its period's window and its scheduled
        // time; for example, the second sign-out uses signin2 to signout2 and time4.
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_alarm_select_bottom: {
                //专区选择
                Intent intent = new Intent(actContext, AlarmSelectAty.class);
                actContext.startActivity(intent);
            }
            break;
            case R.id.tv_alarm_my_list: {
                //我的记录
                Intent intent = new Intent(actContext, MyAlarmSelectAty.class);
                actContext.startActivity(intent);
            }
            break;
            case R.id.tv_alarm_restart_address: {
                //重新定位
                tvAddress.setText("正在定位中...");
                getLocation();
            }
            break;
            case R.id.tv_alarm_sign_in_1: {
                //第一次签到
                timeSignInOutIsGo(SIGN_IN_1, signin1, signout1, time1);
                getSystemTime();
            }
            break;
            case R.id.tv_alarm_sign_out_1: {
                //第一次签退
                timeSignInOutIsGo(SIGN_OUT_1, signin1, signout1, time2);
                getSystemTime();
            }
            break;
            case R.id.tv_alarm_sign_in_2: {
                //第二次签到
                timeSignInOutIsGo(SIGN_IN_2, signin2, signout2, time3);
                getSystemTime();
            }
            break;
            case R.id.tv_alarm_sign_out_2: {
                //第二次签退
                timeSignInOutIsGo(SIGN_OUT_2, signin2, signout2, time4);
                getSystemTime();
            }
            break;
            case R.id.tv_alarm_sign_in_3: {
                //第三次签到
                timeSignInOutIsGo(SIGN_IN_3, signin3, signout3, time5);
                getSystemTime();
            }
            break;
            case R.id.tv_alarm_sign_out_3: {
                //第三次签退
                timeSignInOutIsGo(SIGN_OUT_3, signin3, signout3, time6);
                getSystemTime();
            }
            break;
        }
    }

    /**
     * 获取当前位置信息　
     */
    private void getLocation() {
        // Initializes location and installs a callback that shows the underlined address, stores
        // the position and recomputes the distance. A fix with an empty address still updates the
        // coordinates but keeps the previous address text.
        LocationUtil.getInstance().initLocation(actContext);
        LocationUtil.getInstance().setOnGetInfo(new LocationUtil.onGetInfo() {
            @Override
            public void ongetInfo(AMapLocation amapLocation) {
                if (!TextUtils.isEmpty(amapLocation.getAddress())) {
                    // The underline markup is for display only; the plain text is kept in address
                    // for submission.
                    tvAddress.setText(Html.fromHtml("<u>" + amapLocation.getAddress() + "</u>"));
                    address = amapLocation.getAddress();
                }
                lon = amapLocation.getLongitude();
                lat = amapLocation.getLatitude();
                getDistance();
            }
        });
    }

    /**
     * 获取距离　
     */
    private void getDistance() {
        // Works only when both the device longitude and the attendance longitude are non-zero. The
        // result is treated as meters: above 1000 it is shown in km with one decimal (1523 gives
        // 1.5km), otherwise in meters (850 gives 850.0m). The same text also goes to the dialog's
        // distance label when one exists.
        if (lon != 0 && lon2 != 0) {
            double meter = DistanceUtil.getDistance(lon, lat, lon2, lat2);
            // The pattern always shows one decimal digit and needs no integer digit, so 0.5
            // formats as .5.
            DecimalFormat df = new DecimalFormat("#########.0");

            if (meter > 1000) {
                String distanceText = "距离考勤位置" + df.format(meter / 1000) + "km";
                tvDistance.setText(distanceText);

                if (tvDialogAddress != null) {
                    tvDialogDistance.setText(distanceText);
                }
            } else {
                String meterText = df.format(meter);
                String distanceText = "距离考勤位置" + meterText + "m";
                tvDistance.setText("距离考勤位置" + meterText + "m");
                if (tvDialogDistance != null) {
                    tvDialogDistance.setText(distanceText);
                }
            }
        }
    }

    /**
     * 判断打卡地点是否异常　
     */
    private boolean addressIsError() {
        // Returns true for a position problem. When StringUtils.isEmpty reports lat as empty, it
        // shows a waiting toast and returns true. Otherwise it measures the straight-line distance
        // in meters from the device to the configured point and returns true only when that
        // exceeds the configured scope; for example, 350 against a scope of 300 is abnormal. A
        // missing configuration returns false.
        if (StringUtils.isEmpty(lat)) {
            ViewInject.toast("正在获取地理位置...");
            return true;
        } else {
            LatLng latLng = new LatLng(lat, lon);
            if (locations != null) {
                try {
                    LatLng latLng2 = new LatLng(Double.parseDouble(locations.detail.lat), Double.parseDouble(locations.detail.lon));

                    double s = AMapUtils.calculateLineDistance(latLng, latLng2);
                    if (s > Integer.valueOf(locations.detail.scope)) {
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
    }

    /**
     * 判断打卡时间是否异常
     */
    private boolean timesIsError(int type, String time) {
        // Compares sysTime with today's scheduled time in whole minutes, and integer division
        // truncates, so 59 seconds past counts as 0. For sign-in, minutes after the scheduled time
        // above late are abnormal: scheduled 09:00, server 09:12 and late 10 give 12 > 10, so
        // true. For sign-out, minutes before the scheduled time above early are abnormal: 18:00,
        // 17:50 and early 5 give 10 > 5, so true. The time must be HH:mm to match the pattern.
        String date = DateUtil.getCurrentDate() + " " + time;
        KJLoger.debug(type + "--" + date);
        if (type == SIGN_IN_1 || type == SIGN_IN_2 || type == SIGN_IN_3) {
            long differ = (sysTime - DateUtil.getStringToDate(date, "yyyy-MM-dd HH:mm")) / 1000 / 60;//计算时间差
            KJLoger.debug(DateUtil.getDateToString(sysTime) + "differ" + differ + "late-" + late);
            if (differ > late) {
                return true;
            } else {
                return false;
            }
        } else {
            long differ = (DateUtil.getStringToDate(date, "yyyy-MM-dd HH:mm") - sysTime) / 1000 / 60;
            if (differ > early) {
                return true;
            } else {
                return false;
            }
        }

    }

    /**
     * Gates a tap on the allowed window of its period, with start and end joined to today's date.
     * A sign-in before start or after end gets an explanatory message instead of the dialog. A
     * sign-out is checked only against end, with no earliest limit. Inside the window, the
     * confirmation dialog opens with the slot's scheduled time.
     */
    private void timeSignInOutIsGo(int type, String start, String end, String time) {
        String starttime = DateUtil.getCurrentDate() + " " + start;
        String endtime = DateUtil.getCurrentDate() + " " + end;
        if (type == SIGN_IN_1 || type == SIGN_IN_2 || type == SIGN_IN_3) {
            if (sysTime < DateUtil.getStringToDate(starttime,
                    "yyyy-MM-dd HH:mm")) {
                AlertDialogHelp
                        .getMessageDialog(actContext,
                                "您的最早签到时间为" + start + ",请在最早签到时间后进行签到操作")
                        .show();
            } else {
                if (sysTime > DateUtil.getStringToDate(endtime, "yyyy-MM-dd HH:mm")) {
                    AlertDialogHelp.getMessageDialog(actContext,
                            "您的最晚签到时间为" + end + ",请在最晚签到时间前进行签到操作")
                            .show();
                } else {
                    alarmNewDialog(type, time);
                }
            }
        } else {
            if (sysTime > DateUtil.getStringToDate(endtime, "yyyy-MM-dd HH:mm")) {
                AlertDialogHelp.getMessageDialog(actContext,
                        "您的最晚签退时间为" + end + ",您已超出最晚签退时间，无法进行签退操作。")
                        .show();
            } else {
                alarmNewDialog(type, time);
            }
        }
    }

    /**
     * 考勤签到签退　
     */
    private void alarmNewDialog(final int type, String time) {
        // Builds the confirmation dialog for one slot: a map with the attendance point and the
        // device position, the address and distance, and a status line from timesIsError and
        // addressIsError. Cancel closes the dialog, the location icon refreshes the fix, the
        // remark link opens the explanation page, and submit calls getCheckWork and closes. No
        // clock request is sent unless submit is pressed.
        View view = LayoutInflater.from(actContext).inflate(R.layout.dialog_alarm, null);
        final Dialog dialog = new Dialog(actContext);
        // 去掉头部
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);


        //获取地图控件引用
        mapView = (MapView) view.findViewById(R.id.map);
        // MapView needs onCreate before use; null means there is no saved state to restore.
        mapView.onCreate(null);
        // Captured in a final local because the next dialog replaces the mapView field, so
        // dismissal destroys exactly this dialog's map.
        final MapView dialogMapView = mapView;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                dialogMapView.onDestroy();
            }
        });

        //初始化地图控件
        aMap = mapView.getMap();
        // Reset so that setLocation adds a fresh marker instead of removing one that belongs to an
        // earlier dialog's map.
        markerLocation = null;
        tvDialogAddress = (TextView) view.findViewById(R.id.dialog_tv_alarm_address);
        tvDialogDistance = (TextView) view.findViewById(R.id.dialog_tv_alarm_distance);
        TextView tvCancel = (TextView) view.findViewById(R.id.dialog_tv_alarm_cancel);
        TextView tvSubmit = (TextView) view.findViewById(R.id.dialog_tv_alarm_submit);
        TextView tvRemark = (TextView) view.findViewById(R.id.dialog_tv_alarm_remark);
        TextView tvState = (TextView) view.findViewById(R.id.dialog_tv_alarm_state);
        ImageView ivState = (ImageView) view.findViewById(R.id.dialog_iv_alarm_state);
        ImageView ivLocation = (ImageView) view.findViewById(R.id.dialog_tv_alarm_location);
        // Type 1 places the attendance marker; type 2 places the device marker and moves the
        // camera to it. Both go through string form and are parsed back in setCusAddress.
        setCusAddress(lat2 + "", lon2 + "", 1);
        setCusAddress(lat + "", lon + "", 2);

        int state;
        String content;
        // If either check fails, the dialog shows the warning icon and color. The text then lists
        // the failing checks, so a time failure alone gives only the time phrase and both failures
        // give both phrases.
        if (timesIsError(type, time) || addressIsError()) {
            //是否有打卡异常
            content = timesIsError(type, time) ? "打卡时间异常 " : "";
            content += addressIsError() ? "打卡位置异常 " : "";
            tvState.setTextColor(Color.parseColor("#ef4b38"));
            state = R.drawable.alarm_warn;
        } else {
            content = "打卡位置跟时间均正常";
            tvState.setTextColor(Color.parseColor("#121212"));
            state = R.drawable.alarm_normal;
        }

        tvDialogAddress.setText(address);
        tvState.setText(content);
        ivState.setImageResource(state);
        // Copies the main screen's distance text so the dialog starts with the same value; later
        // fixes update it through getDistance.
        tvDialogDistance.setText(tvDistance.getText().toString());

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Registers a new callback through the same setOnGetInfo that getLocation uses. New fixes
        // then update the dialog's address, the shared position, the device marker and the
        // distance.
        ivLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvDialogAddress.setText("正在定位中...");
                LocationUtil.getInstance().setOnGetInfo(new LocationUtil.onGetInfo() {
                    @Override
                    public void ongetInfo(AMapLocation amapLocation) {
                        if (!TextUtils.isEmpty(amapLocation.getAddress())) {
                            tvDialogAddress.setText(amapLocation.getAddress());
                            address = amapLocation.getAddress();
                        }
                        lon = amapLocation.getLongitude();
                        lat = amapLocation.getLatitude();
                        // The marker is moved only while this dialog is showing, because aMap
                        // belongs to the latest dialog.
                        if (dialog.isShowing()) {
                            setCusAddress(lat + "", lon + "", 2);
                        }
                        getDistance();
                    }
                });
            }
        });

        tvRemark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle fragArgs = new Bundle();
                // Maps the slot to type 1 for sign-in or 2 for sign-out, and step 1 to 3 for the
                // period; for example, SIGN_OUT_2 gives type 2, step 2. The dialog then closes,
                // and the explanation page receives these arguments.
                switch (type) {
                    case SIGN_IN_1:
                        fragArgs.putInt("type", 1);
                        fragArgs.putInt("step", 1);
                        break;
                    case SIGN_IN_2:
                        fragArgs.putInt("type", 1);
                        fragArgs.putInt("step", 2);
                        break;
                    case SIGN_IN_3:
                        fragArgs.putInt("type", 1);
                        fragArgs.putInt("step", 3);
                        break;
                    case SIGN_OUT_1:
                        fragArgs.putInt("type", 2);
                        fragArgs.putInt("step", 1);
                        break;
                    case SIGN_OUT_2:
                        fragArgs.putInt("type", 2);
                        fragArgs.putInt("step", 2);
                        break;
                    case SIGN_OUT_3:
                        fragArgs.putInt("type", 2);
                        fragArgs.putInt("step", 3);
                        break;
                    default:
                        break;
                }
                SimpleBackActivity.postShowWith(actContext, SimpleBackPage.ALARMEXPLAIN, fragArgs);
                dialog.dismiss();
            }
        });

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same type and step mapping as the remark link; for example, SIGN_IN_3
                // sends type 1, step 3.
                switch (type) {
                    case SIGN_IN_1:
                        getCheckWork(1, 1);
                        break;
                    case SIGN_OUT_1:
                        getCheckWork(2, 1);
                        break;
                    case SIGN_IN_2:
                        getCheckWork(1, 2);
                        break;
                    case SIGN_OUT_2:
                        getCheckWork(2, 2);
                        break;
                    case SIGN_IN_3:
                        getCheckWork(1, 3);
                        break;
                    case SIGN_OUT_3:
                        getCheckWork(2, 3);
                        break;
                    default:
                        break;
                }
                // Closes at once; the request's result appears later as a toast.
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void getSystemTime() {
        // Asks the server for its time in milliseconds and stores it in sysTime. On failure
        // sysTime keeps its previous value, which is the device time from creation if no request
        // has succeeded yet.
        SysApi.getInstance().systemTime(actContext, new NetListener<Long>() {

            @Override
            public void onSuccess(Long data) {
                sysTime = data;
            }

            @Override
            public void onFaild(String error) {
            }
        }, false);
    }

    /**
     * 考勤打卡　
     */
    private void getCheckWork(final int type, int step) {
        // Submits one clock action with the current position, address and remark. It stops with a
        // toast when no position or address is known yet, and when signin1 is empty it shows the
        // period-setup prompt instead. On success it shows a sign-in or sign-out toast by type and
        // reloads today's records so the slot shows its new state; on failure it shows the server
        // message.
        if (StringUtils.isEmpty(lat)) {
            ViewInject.toast("正在获取地理位置...");
            return;
        }
        if (StringUtils.isEmpty(address)) {
            ViewInject.toast("正在获取考勤参数");
            return;
        }
        if (StringUtils.isEmpty(signin1)) {
            dateDialog();
        } else {
            WorkApi.getInstance().getCheckWork(actContext, lon + "", lat + "", address,
                    type, step, "", remark, new NetListener<String>() {

                        @Override
                        public void onSuccess(String data) {
                            if (type == 1) {
                                ToastUtil.showmToast(actContext, "签到成功");
                            } else {
                                ToastUtil.showmToast(actContext, "签退成功");
                            }
                            getAlarm();
                        }

                        @Override
                        public void onFaild(String error) {
                            ViewInject.toast(error);
                        }
                    }, true);
        }
    }

    /**
     * 获取签到列表
     */
    private void getAlarm() {
        // Loads today's records for the current user, using the device date as both start and end,
        // and updates the six slots from check_list of the first returned day. Each record's times
        // value selects the slot: 1 and 2 are period one's sign-in and sign-out, 3 and 4 are
        // period two's, 5 and 6 are period three's. A record with a check time shows that time and
        // its status; a record without one restores the sign button.
        String now = DateUtil.getDateTo3String(System.currentTimeMillis());
        // The cached user id must be numeric text, because Integer.valueOf throws on anything
        // else.
        WorkApi.getInstance().getSelectWorkList(actContext, Integer.valueOf(UserCache.getInstance
                (actContext).getUserId()), now, now, 0, page, page_size, new NetListener<List<AlarmModel>>() {
            @Override
            public void onSuccess(List<AlarmModel> list) {
                // A null or empty list leaves every slot as it is.
                if (list != null && list.size() > 0) {
                    List<AlarmModel.checkList> cllist = list.get(0).check_list;
                    for (int i = 0; i < cllist.size(); i++) {
                        final AlarmModel.checkList itemmodel = cllist.get(i);
                        String days;
                        // Slot 1, period one sign-in. The days variable collects the abnormal
                        // words for whichever slot is being handled.
                        if (itemmodel.times == 1) {
                            if (!StringUtils.isEmpty(itemmodel.check_time)) {
                                llOne.setBackgroundResource(R.drawable.shape_oval_alarm_default);
                                tvGoToWork1.setVisibility(View.GONE);
                                tvSignIn1.setVisibility(View.GONE);
                                tvSigninYesTime1.setVisibility(View.VISIBLE);
                                tvSigninStatus1.setVisibility(View.VISIBLE);
                                // Keeps the HH:mm part of the check time, so 08:57:12 shows 08:57;
                                // the check time needs at least five characters.
                                tvSigninYesTime1.setText(itemmodel.check_time.substring(0, 5) + " 已签到");
                                // Status 1 means normal. Otherwise a time failure sets the late
                                // word and a position failure appends a space plus the off-post
                                // word, so both failures give two words and a position failure
                                // alone gives a leading space.
                                if (cllist.get(i).status == 1) {//正常
                                    tvSigninInfo1.setVisibility(View.GONE);
                                    tvSigninStatus1.setText("正常");
                                    tvSignIn1.setVisibility(View.GONE);
                                } else {
                                    days = "";
                                    if (cllist.get(i).time_status != 1) {
                                        //时间状态
                                        days = "迟到";
                                    }
                                    if (cllist.get(i).location_status != 1) {
                                        //位置状态
                                        days = days + " 脱岗";
                                    }
                                    tvSigninStatus1.setText(days);
                                    tvSigninInfo1.setVisibility(View.VISIBLE);
                                    // Without a remark, the link opens the explanation dialog for
                                    // this record's id. With a remark, the link only shows the
                                    // submitted text and gets no listener here.
                                    if (StringUtils.isEmpty(itemmodel.remark)) {
                                        tvSigninInfo1.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                showDialogInfo(itemmodel.id);
                                            }
                                        });
                                    } else {
                                        tvSigninInfo1.setText("已提交说明");
                                    }
                                }
                            } else {
                                // No recorded time yet, so the time, status and link are hidden
                                // and the sign button is shown again.
                                tvSigninInfo1.setVisibility(View.GONE);
                                tvSigninYesTime1.setVisibility(View.GONE);
                                tvSigninStatus1.setVisibility(View.GONE);
                                tvSignIn1.setVisibility(View.VISIBLE);
                            }
                        }
                        // Slot 2, period one sign-out. Handling matches slot 1, except that a time
                        // failure uses the early word.
                        if (itemmodel.times == 2) {
                            if (!StringUtils.isEmpty(itemmodel.check_time)) {
                                llTwo.setBackgroundResource(R.drawable.shape_oval_alarm_default);
                                tvSignOut1.setVisibility(View.GONE);
                                tvSignoutYesTime1.setVisibility(View.VISIBLE);
                                tvSignoutYesTime1.setText(itemmodel.check_time.substring(0, 5) + " 已签退");
                                tvOutWork1.setVisibility(View.GONE);

                                tvSignoutStatus1.setVisibility(View.VISIBLE);
                                if (cllist.get(i).status == 1) {
                                    tvSignoutStatus1.setText("正常");
                                    tvSignoutInfo1.setVisibility(View.GONE);
                                } else {
                                    days = "";
                                    if (cllist.get(i).time_status != 1) {
                                        //时间状态
                                        days = "早退";
                                    }
                                    if (cllist.get(i).location_status != 1) {
                                        //位置状态
                                        days = days + " 脱岗";
                                    }
                                    tvSignoutStatus1.setText(days);
                                    tvSignoutInfo1.setVisibility(View.VISIBLE);
                                    if (StringUtils.isEmpty(itemmodel.remark)) {
                                        tvSignoutInfo1.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                showDialogInfo(itemmodel.id);
                                            }
                                        });
                                    } else {
                                        tvSignoutInfo1.setText("已提交说明");
                                    }
                                }
                            } else {
                                tvSignoutInfo1.setVisibility(View.GONE);
                                tvSignoutYesTime1.setVisibility(View.GONE);
                                tvSignoutStatus1.setVisibility(View.GONE);
                                tvSignOut1.setVisibility(View.VISIBLE);
                            }
                        }
                        // Slot 3, period two sign-in, with the late word for time failures.
                        if (itemmodel.times == 3) {
                            if (!StringUtils.isEmpty(itemmodel.check_time)) {
                                llThree.setBackgroundResource(R.drawable.shape_oval_alarm_default);
                                tvSignIn2.setVisibility(View.GONE);
                                tvSigninYesTime2.setVisibility(View.VISIBLE);
                                tvSigninYesTime2.setText(itemmodel.check_time.substring(0, 5) + " 已签到");
                                tvGoToWork2.setVisibility(View.GONE);

                                tvSigninStatus2.setVisibility(View.VISIBLE);
                                if (cllist.get(i).status == 1) {
                                    tvSigninStatus2.setText("正常");
                                    tvSigninInfo2.setVisibility(View.GONE);
                                } else {
                                    days = "";
                                    if (cllist.get(i).time_status != 1) {
                                        //时间状态
                                        days = "迟到";
                                    }
                                    if (cllist.get(i).location_status != 1) {
                                        //位置状态
                                        days = days + " 脱岗";
                                    }
                                    tvSigninStatus2.setText(days);
                                    tvSigninInfo2.setVisibility(View.VISIBLE);
                                    if (StringUtils.isEmpty(itemmodel.remark)) {
                                        tvSigninInfo2.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                showDialogInfo(itemmodel.id);
                                            }
                                        });
                                    } else {
                                        tvSigninInfo2.setText("已提交说明");
                                    }
                                }
                            } else {
                                tvSigninInfo2.setVisibility(View.GONE);
                                tvSigninYesTime2.setVisibility(View.GONE);
                                tvSigninStatus2.setVisibility(View.GONE);
                                tvSignIn2.setVisibility(View.VISIBLE);
                            }
                        }
                        // Slot 4, period two sign-out, with the early word for time failures.
                        if (itemmodel.times == 4) {
                            if (!StringUtils.isEmpty(itemmodel.check_time)) {
                                llFour.setBackgroundResource(R.drawable.shape_oval_alarm_default);
                                tvSignOut2.setVisibility(View.GONE);
                                tvOutWork2.setVisibility(View.GONE);
                                tvSignoutYesTime2.setText(itemmodel.check_time.substring(0, 5) + " 已签退");
                                tvSignoutYesTime2.setVisibility(View.VISIBLE);
                                tvSignoutStatus2.setVisibility(View.VISIBLE);
                                if (cllist.get(i).status == 1) {
                                    tvSignoutStatus2.setText("正常");
                                    tvSignoutInfo2.setVisibility(View.GONE);
                                } else {
                                    days = "";
                                    if (cllist.get(i).time_status != 1) {
                                        //时间状态
                                        days = "早退";
                                    }
                                    if (cllist.get(i).location_status != 1) {
                                        //位置状态
                                        days = days + " 脱岗";
                                    }
                                    tvSignoutStatus2.setText(days);
                                    tvSignoutInfo2.setVisibility(View.VISIBLE);
                                    if (StringUtils.isEmpty(itemmodel.remark)) {
                                        tvSignoutInfo2.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                showDialogInfo(itemmodel.id);
                                            }
                                        });
                                    } else {
                                        tvSignoutInfo2.setText("已提交说明");
                                    }
                                }
                            } else {
                                tvSignoutInfo2.setVisibility(View.GONE);
                                tvSignoutYesTime2.setVisibility(View.GONE);
                                tvSignoutStatus2.setVisibility(View.GONE);
                                tvSignOut2.setVisibility(View.VISIBLE);
                            }
                        }
                        // Slot 5, period three sign-in, with the late word for time failures.
                        if (itemmodel.times == 5) {
                            if (!StringUtils.isEmpty(itemmodel.check_time)) {
                                llFive.setBackgroundResource(R.drawable.shape_oval_alarm_default);
                                tvSignIn3.setVisibility(View.GONE);
                                tvSigninYesTime3.setVisibility(View.VISIBLE);
                                tvSigninYesTime3.setText(itemmodel.check_time.substring(0, 5) + " 已签到");
                                tvGoToWork3.setVisibility(View.GONE);

                                tvSigninStatus3.setVisibility(View.VISIBLE);
                                if (cllist.get(i).status == 1) {
                                    tvSigninStatus3.setText("正常");
                                    tvSigninInfo3.setVisibility(View.GONE);
                                } else {
                                    days = "";
                                    if (cllist.get(i).time_status != 1) {
                                        //时间状态
                                        days = "迟到";
                                    }
                                    if (cllist.get(i).location_status != 1) {
                                        //位置状态
                                        days = days + " 脱岗";
                                    }
                                    tvSigninStatus3.setText(days);
                                    tvSigninInfo3.setVisibility(View.VISIBLE);
                                    if (StringUtils.isEmpty(itemmodel.remark)) {
                                        tvSigninInfo3.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                showDialogInfo(itemmodel.id);
                                            }
                                        });
                                    } else {
                                        tvSigninInfo3.setText("已提交说明");
                                    }
                                }
                            } else {
                                tvSigninInfo3.setVisibility(View.GONE);
                                tvSigninYesTime3.setVisibility(View.GONE);
                                tvSigninStatus3.setVisibility(View.GONE);
                                tvSignIn3.setVisibility(View.VISIBLE);
                            }
                        }
                        // Slot 6, period three sign-out, with the early word for time failures.
                        if (itemmodel.times == 6) {
                            if (!StringUtils.isEmpty(itemmodel.check_time)) {
                                llSix.setBackgroundResource(R.drawable.shape_oval_alarm_default);
                                tvSignOut3.setVisibility(View.GONE);
                                tvSignoutYesTime3.setVisibility(View.VISIBLE);
                                tvSignoutYesTime3.setText(itemmodel.check_time.substring(0, 5) + " "
                                        + "已签退");
                                tvOutWork3.setVisibility(View.GONE);

                                tvSignoutStatus3.setVisibility(View.VISIBLE);
                                if (cllist.get(i).status == 1) {
                                    tvSignoutStatus3.setText("正常");
                                    tvSignoutInfo3.setVisibility(View.GONE);
                                } else {
                                    days = "";
                                    if (cllist.get(i).time_status != 1) {
                                        //时间状态
                                        days = "早退";
                                    }
                                    if (cllist.get(i).location_status != 1) {
                                        //位置状态
                                        days = days + " 脱岗";
                                    }
                                    tvSignoutStatus3.setText(days);
                                    tvSignoutInfo3.setVisibility(View.VISIBLE);
                                    if (StringUtils.isEmpty(itemmodel.remark)) {
                                        tvSignoutInfo3.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                showDialogInfo(itemmodel.id);
                                            }
                                        });
                                    } else {
                                        tvSignoutInfo3.setText("已提交说明");
                                    }
                                }
                            } else {
                                tvSignoutInfo3.setVisibility(View.GONE);
                                tvSignoutYesTime3.setVisibility(View.GONE);
                                tvSignoutStatus3.setVisibility(View.GONE);
                                tvSignOut3.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFaild(String error) {
            }
        }, true);
    }

    private void netCount() {
        // Hides the loading layer only when exactly one startup request has completed; any other
        // count keeps it showing.
        if (netCount == 1) {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        } else {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        }
    }

    /**
     * 获取考勤参数
     */
    private void getParams() {
        // Loads the attendance configuration and applies it: the number of periods shown, the
        // allowed windows trimmed to HH:mm, the scheduled times and their labels, the late and
        // early tolerances, the window texts, and the attendance point. It then loads today's
        // records and recomputes the distance. The failure handler does nothing, so the loading
        // state stays up.
        WorkApi.getInstance().AttendanceLocationList1(actContext, new NetListener<AlarmSettingModel1>() {

            @Override
            public void onSuccess(AlarmSettingModel1 model) {
                netCount = netCount + 1;
                netCount();
                locations = model;
                int step;
                // A missing step means one period. Any value other than 1, 2 or 3 leaves the
                // layout's visibility as it is, and non-numeric text makes Integer.valueOf throw.
                if (TextUtils.isEmpty(model.detail.step) || model.detail.step == null) {
                    step = 1;
                } else {
                    step = Integer.valueOf(model.detail.step);
                }
                if (step == 1) {
                    llTwo1.setVisibility(View.GONE);
                    llThree1.setVisibility(View.GONE);
                } else if (step == 2) {
                    llTwo1.setVisibility(View.VISIBLE);
                    llThree1.setVisibility(View.GONE);
                } else if (step == 3) {
                    llTwo1.setVisibility(View.VISIBLE);
                    llThree1.setVisibility(View.VISIBLE);
                }

                // Only non-empty values replace the defaults, and substring keeps the HH:mm part,
                // so 08:30:00 becomes 08:30.
                if (!StringUtils.isEmpty(model.detail.time_1_in)) {
                    signin1 = model.detail.time_1_in.substring(0, 5);
                }
                if (!StringUtils.isEmpty(model.detail.time_2_in)) {
                    signin2 = model.detail.time_2_in.substring(0, 5);
                }
                if (!StringUtils.isEmpty(model.detail.time_3_in)) {
                    signin3 = model.detail.time_3_in.substring(0, 5);
                }

                if (!StringUtils.isEmpty(model.detail.time_1_out)) {
                    signout1 = model.detail.time_1_out.substring(0, 5);
                }
                if (!StringUtils.isEmpty(model.detail.time_2_out)) {
                    signout2 = model.detail.time_2_out.substring(0, 5);
                }
                if (!StringUtils.isEmpty(model.detail.time_3_out)) {
                    signout3 = model.detail.time_3_out.substring(0, 5);
                }

                // Copied as received, without trimming; timesIsError joins them to today's date
                // and parses them with an HH:mm pattern.
                time1 = model.detail.time_1;
                time2 = model.detail.time_2;
                time3 = model.detail.time_3;
                time4 = model.detail.time_4;
                time5 = model.detail.time_5;
                time6 = model.detail.time_6;
                tvGoToWork1.setText("上班：" + time1);
                tvGoToWork2.setText("上班：" + time3);
                tvGoToWork3.setText("上班：" + time5);
                tvOutWork1.setText("下班：" + time2);
                tvOutWork2.setText("下班：" + time4);
                tvOutWork3.setText("下班：" + time6);

                // Each tolerance stays 0 when its value is absent; non-numeric text throws.
                if (!TextUtils.isEmpty(model.detail.late) && model.detail.late != null) {
                    late = Integer.valueOf(model.detail.late);
                }
                if (!TextUtils.isEmpty(model.detail.early) && model.detail.early != null) {
                    early = Integer.valueOf(model.detail.early);
                }
                tvSign1.setText("考勤时段1：" + signin1 + "以后" + "-" + signout1 + "以前可以打卡");
                tvSign2.setText("考勤时段2：" + signin2 + "以后" + "-" + signout2 + "以前可以打卡");
                tvSign3.setText("考勤时段3：" + signin3 + "以后" + "-" + signout3 + "以前可以打卡");
                // Records are requested only at this point, after the configuration is in place.
                getAlarm();
                tvAttendanceAddress.setText(model.detail.position);
                // Only lat is tested; lon is parsed whenever lat is present.
                if (!TextUtils.isEmpty(model.detail.lat)) {
                    lat2 = Double.parseDouble(model.detail.lat);
                    lon2 = Double.parseDouble(model.detail.lon);
                }
                // Called here because a location fix may have arrived before the attendance point
                // was known, and getDistance skipped it then.
                getDistance();
            }

            @Override
            public void onFaild(String error) {
            }
        }, false);
    }

    @Override
    protected void setActionBarRes(ActionBarRes actionBarRes) {
        // The menu icon is set only when the permission check passes; onMenuClick opens the
        // reminder page from it.
        super.setActionBarRes(actionBarRes);
        actionBarRes.backImageId = R.drawable.top_back;

        if (UserPermissionUtil.getInstance().hasPermission("154")) {
            actionBarRes.menuImageId = R.drawable.alarm_remind;
        }
        actionBarRes.title = "考勤打卡";
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        // Back finishes the hosting activity, not only this fragment.
        actContext.finish();
    }

    /**
     * 提醒　
     */
    @Override
    public void onMenuClick() {
        super.onMenuClick();
        // Opens the reminder page without arguments.
        SimpleBackActivity.postShowWith(actContext, SimpleBackPage.ALARMREMIND);
    }

    /**
     * 条目点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the clicked row's employee id and workday from adapter to the detail page.
        Bundle fragArgs = new Bundle();
        //把值传递到详情界面
        fragArgs.putInt("employee_id", adapter.getItem(position).employee_id);
        fragArgs.putString("workday", adapter.getItem(position).workday);
        //页面跳转
        SimpleBackActivity.postShowWith(actContext, SimpleBackPage.ALARMDET, fragArgs);
    }

    /**
     * 显示迟到/早退说明　
     */
    private void showDialogInfo(final int id) {
        // Opens a comment dialog for one abnormal record. Non-empty text is saved under that
        // record id; empty text is refused with a toast.
        new CommentDialog(actContext, new CommentDialog.OnSubmint() {
            @Override
            public void onSuccess(String remar) {
                if (!StringUtils.isEmpty(remar)) {
                    attendanceDetailSave(id, remar);
                } else {
                    ViewInject.toast("说明不能为空");
                }
            }
        }, "补充说明", "请填写您的补充说明");
    }

    /**
     * 迟到/早退说明　
     */
    private void attendanceDetailSave(int check_id, String remark) {
        // Saves an explanation for a check record, sending empty text and zeros for the other
        // arguments. On success it shows the server message and reloads today's records so the
        // slot shows the submitted notice.
        WorkApi.getInstance().attendanceDetailSave(actContext, check_id, "", remark, 0, 0, "", new NetListener<String>() {

            @Override
            public void onSuccess(String data) {
                ViewInject.toast(data);
                getAlarm();
            }

            @Override
            public void onFaild(String error) {
                ViewInject.toast(error);
            }
        }, false);
    }

    /**
     * 考勤时段弹出框　
     */
    private void dateDialog() {
        // The two listed role ids get a prompt that opens the period-setup page when confirmed;
        // every other role gets only a message that the feature cannot be used.
        if (UserCache.getInstance(actContext).getRoleId().equals("1002") || UserCache.getInstance(actContext).getRoleId().equals("1001")) {
            AlertDialogHelp.getMessageDialog(actContext, "您未设置考勤时段,是否前去设置？", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SimpleBackActivity.postShowWith(actContext, SimpleBackPage.ALARMNEWADD);
                }
            });
        } else {
            AlertDialogHelp.getMessageDialog(actContext, "未设置考勤时段,不能使用！");
        }
    }

    /**
     * 打卡地标设置　
     */
    private void setCusAddress(String lat, String lon, int type) {
        // Parses the coordinate strings back into numbers and places a marker on the current
        // dialog map. Type 1 is the attendance point; any other type is the device position and
        // also centers the camera.
        double lati = StringUtils.parseDouble(lat);
        double longti = StringUtils.parseDouble(lon);
        LatLng latLng = new LatLng(lati, longti);
        if (type == 1) {
            setCenterMarker(latLng);
        } else {
            setLocation(latLng);
            cameraLat(latLng);
        }
    }

    /**
     * 设置当前地图的图标　
     */
    private void setCenterMarker(LatLng latLng) {
        // Adds a draggable marker centered on the point. Each dialog adds its own on its own map,
        // and this code never removes it.
        markerPostion = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(latLng)
                .draggable(true)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.marker_icon)));

    }

    /**
     * 设置经纬度图标　
     */
    private void setLocation(LatLng latLng) {
        // Removes the previous device marker from the current dialog's map before adding the new
        // one, then also stores the new marker in markerPostion.
        if (markerLocation != null) {
            markerLocation.remove();
        }
        markerLocation = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(latLng)
                .draggable(true)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_my_address)));
        markerPostion = markerLocation;
    }

    /**
     * 根据自定义经纬度位置显示　
     */
    private void cameraLat(LatLng latLng) {
        // Centers on the point at the current zoom, then sets zoom level 12, so the final view
        // shows the point at level 12.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, aMap.getCameraPosition().zoom));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(12));
    }

    /**
     * 业务需要在此处添加如果不添加那么是控制不了接受EventBus消息的
     */
    public void onEventMainThread(RefreshEvent event) {
        // Reloads today's records whenever a RefreshEvent is posted. By its name, EventBus calls
        // this method on the main thread, which the view updates in getAlarm require.
        getAlarm();
    }
}
