/*
 * Shows and edits the user's attendance reminder settings: ring, vibrate, sign-in and sign-out
 * reminders, reminder offsets and working days. On start it loads the server settings into the
 * toggles, labels and a local model. Each later toggle, action-sheet or working-day change is sent
 * to the server at once, one option at a time, and is also mirrored into the model. The save menu
 * then writes that model to the local store with the current user id and closes the screen. The
 * working days are shared between loading, the day dialog and submit as the comma-separated flag
 * string weekRemind.
 */
package com.velrovio.frag;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.AlarmRemindTimeAdp;
import com.velrovio.dao.AlarmRemindDao;
import com.velrovio.model.AlarmRemindModel;
import com.velrovio.model.AlarmRemindTimeModel;
import com.velrovio.model.AttendanceSetModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.SysApi;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ToastUtil;
import com.velrovio.util.UserCache;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.view.ActionSheet;
import com.velrovio.view.MyFullListView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * @说明 考勤提醒
 */
public class AlarmRemindFrag extends TitleBarFragment {

    @BindView(id = R.id.tv_sign_in_time,click = true)
    private TextView tvSigninTime;

    @BindView(id = R.id.tv_sign_out_time,click = true)
    private TextView tvSignoutTime;

    @BindView(id = R.id.tv_work_day,click = true)
    private TextView tvWorkDay;

    @BindView(id = R.id.swb_sing)
    private ToggleButton sbSing;

    @BindView(id = R.id.swb_shock)
    private ToggleButton sbShock;

    @BindView(id = R.id.swb_sign_in)
    private ToggleButton sbSignin;

    @BindView(id = R.id.swb_sign_out)
    private ToggleButton sbSignout;

    /**
     * Local copy of the settings that the save menu persists; its on/off flags are inverted
     * against the server, so 0 means enabled and 1 means disabled.
     */
    AlarmRemindModel model = new AlarmRemindModel();
    /**
     * Rows of the working-day dialog, rebuilt from weekRemind each time the dialog opens; submit
     * reads the selections back from here.
     */
    List<AlarmRemindTimeModel> list = new ArrayList<AlarmRemindTimeModel>();

    @Override
    protected View inflaterView(LayoutInflater inflater,
                                ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(actContext, R.layout.frag_alarm_remind, null);
    }

    @Override
    protected void setActionBarRes(TitleBarFragment.ActionBarRes res) {
        super.setActionBarRes(res);
        res.title = "考勤提醒";
        res.backImageId = R.drawable.top_back;
        // The save entry appears only for users holding this permission code, so without it
        // onMenuClick has no menu text to be tapped from.
        if (UserPermissionUtil.getInstance().hasPermission("154-02")) {
            res.menuText = "保存";
        }
        res.menuTextColor="#fa7a18";
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();

        // Only the local store is written here; the server already received every change as it was
        // made.
        AlarmRemindDao dao=AlarmRemindDao.getInstance();
        model.setUserId(UserCache.getInstance(actContext).getUserId());
        dao.createOrUpdate(actContext, model);

        ToastUtil.showmToast(actContext, "保存成功");

        actContext.finish();
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_sign_in_time:
                showSigninActionSheet();
                break;
            case R.id.tv_sign_out_time:
                showSignoutActionSheet();
                break;
            case R.id.tv_work_day:
                showWorkDay();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // The settings request is started before the listeners below are attached. A later
        // setChecked from its response that changes a toggle also runs that toggle's listener,
        // which sends the loaded value back to the server.
        getAttendanceSetting();

        // Each toggle follows one pattern. Checked stores 0 in the model and sends "1" to the
        // server; unchecked stores 1 and sends "0". For example, switching sign-out reminders on
        // gives setIsSignOutRemind(0) and sign_out_warn=1.
        sbSignout.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    model.setIsSignOutRemind(0);
                    savaAttendanceSetting("sign_out_warn", "1");

                } else {
                    model.setIsSignOutRemind(1);
                    savaAttendanceSetting("sign_out_warn", "0");

                }

            }
        });

        sbSing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    model.setIsRing(0);
                    savaAttendanceSetting("ring_tone", "1");

                } else {
                    model.setIsRing(1);
                    savaAttendanceSetting("ring_tone", "0");

                }
            }
        });
        sbSignin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    model.setIsSigninRemind(0);
                    savaAttendanceSetting("sign_in_warn", "1");

                } else {
                    model.setIsSigninRemind(1);
                    savaAttendanceSetting("sign_in_warn", "0");

                }
            }
        });
        sbShock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    model.setIsShock(0);

                    savaAttendanceSetting("shake", "1");


                } else {
                    model.setIsShock(1);
                    savaAttendanceSetting("shake", "0");

                }
            }
        });
    }

    /**
     * Offsets go to the server in seconds while the label and model use minutes: choosing "10
     * minutes early" sets signinType 10 and sends sign_in_minutes=600. Cancel or dismiss changes
     * nothing.
     */
    private void showSigninActionSheet() {
        getActivity().setTheme(R.style.ActionSheetStyleIOS7);
        ActionSheet.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("提前5分钟", "提前10分钟", "提前15分钟")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        switch (index) {
                            case 0:
                                model.setSigninType(5);
                                tvSigninTime.setText("提前5分钟提醒");
                                savaAttendanceSetting("sign_in_minutes", "300");

                                break;
                            case 1:
                                model.setSigninType(10);
                                tvSigninTime.setText("提前10分钟提醒");

                                savaAttendanceSetting("sign_in_minutes", "600");

                                break;
                            case 2:
                                model.setSigninType(15);
                                tvSigninTime.setText("提前15分钟提醒");

                                savaAttendanceSetting("sign_in_minutes", "900");

                                break;
                        }
                    }
                }).show();
    }

    /**
     * Index 0 means remind exactly at sign-out time and sends 0 seconds. Indexes 1 to 3 add a 5,
     * 10 or 15 minute delay, sent as 300, 600 or 900 seconds.
     */
    private void showSignoutActionSheet() {
        getActivity().setTheme(R.style.ActionSheetStyleIOS7);
        ActionSheet.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("签退时间点", "延后5分钟", "延后10分钟", "延后15分钟")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        switch (index) {
                            case 0:
                                model.setSignoutType(0);
                                tvSignoutTime.setText("签退时间点");
                                savaAttendanceSetting("sign_out_minutes", "0");
                                break;
                            case 1:
                                model.setSignoutType(5);
                                tvSignoutTime.setText("延后5分钟提醒");
                                savaAttendanceSetting("sign_out_minutes", "300");

                                break;
                            case 2:
                                model.setSignoutType(10);
                                tvSignoutTime.setText("延后10分钟提醒");
                                savaAttendanceSetting("sign_out_minutes", "600");


                                break;
                            case 3:
                                model.setSignoutType(15);
                                tvSignoutTime.setText("延后15分钟提醒");
                                savaAttendanceSetting("sign_out_minutes", "900");


                                break;
                        }
                    }
                }).show();
    }

    private void showWorkDay() {
        // The rows are rebuilt on every open, so edits from a cancelled dialog are dropped and the
        // next open reflects weekRemind only.
        list.clear();

        // With nothing loaded yet, Monday to Friday are preselected and the weekend is not.
        if (StringUtils.isEmpty(weekRemind)) {
            weekRemind = "true,true,true,true,true,false,false";
        }
        // String.split drops trailing empty strings, so the trailing comma that submit and the
        // loader leave on weekRemind still yields seven entries.
        List<String> weeks = StringUtils.converStrToList(weekRemind.split(","));

        for (int i = 0; i < weeks.size(); i++) {
            // This local variable shadows the settings field of the same name; inside the loop,
            // model means the row being built.
            AlarmRemindTimeModel model = new AlarmRemindTimeModel();
            model.isSelect = Boolean.parseBoolean(weeks.get(i));

            // Position in the flag list fixes the weekday, Monday first. An entry beyond the
            // seventh would get no day name.
            switch (i) {
                case 0:
                    model.week = "周一";
                    break;
                case 1:
                    model.week = "周二";
                    break;
                case 2:
                    model.week = "周三";
                    break;
                case 3:
                    model.week = "周四";
                    break;
                case 4:
                    model.week = "周五";
                    break;
                case 5:
                    model.week = "周六";
                    break;
                case 6:
                    model.week = "周日";
                    break;
            }
            list.add(model);
        }


        LayoutInflater inflater = (LayoutInflater) actContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_alarm_remind_work_day, null);
        MyFullListView mflv = (MyFullListView) layout.findViewById(R.id.mflv_dialog_alarm_remind_work_day);
        AlarmRemindTimeAdp adp = new AlarmRemindTimeAdp(actContext, list);
        mflv.setAdapter(adp);

        TextView cancleBtn = (TextView) layout.findViewById(R.id.tv_dialog_alarm_remind_cancel);
        TextView submitBtn = (TextView) layout.findViewById(R.id.tv_dialog_alarm_remind_submit);
        final Dialog customDialog = new Dialog(actContext, R.style.share_dlg);
        Window dialogWindow = customDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialog_animation); // 添加动画
        customDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The later call overrides this one, so a touch outside does dismiss the dialog.
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setCancelable(true);
        customDialog.setCanceledOnTouchOutside(true);
        customDialog.setContentView(layout);
        customDialog.show();

        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });

        // Rebuilds three forms of the selection in one pass: a label of the chosen day names, a
        // seven-digit work_day string for the server, and weekRemind for the next open. For
        // example, with Monday and Wednesday chosen the label reads those two days and work_day
        // becomes "1010000".
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> l = new ArrayList<String>();
                String text = "";
                String work_day = "";
                weekRemind = "";
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isSelect) {
                        text += list.get(i).week + ",";
                        work_day += "1";
                        // The trailing comma is left in place here and ignored by split on the
                        // next open.
                        weekRemind += "true,";

                    } else {
                        work_day += "0";
                        weekRemind += "false,";

                    }

                    l.add(list.get(i).isSelect + "");
                }

                // With no day selected the label is cleared, and "0000000" is sent.
                if (!StringUtils.isEmpty(text)) {
                    text = text.substring(0, text.length() - 1);
                    tvWorkDay.setText(text);
                } else {
                    tvWorkDay.setText("");
                }
                // The model receives the same selection as a list of "true"/"false" strings,
                // joined with commas.
                model.setWorkDay(StringUtils.converListToStr(l, ","));
                savaAttendanceSetting("work_day", work_day);

                customDialog.dismiss();
            }
        });
        // Run after show so the dialog window spans the full screen width with no decor padding,
        // sized to its content in height.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    private void getAttendanceSetting() {
        // Failures are ignored, so the toggles and labels keep their layout defaults and the model
        // keeps its initial values.
        SysApi.getInstance().getAttendanceSetting(actContext, "", new NetListener<AttendanceSetModel>() {
            @Override
            public void onFaild(String strMsg) {

            }

            @Override
            public void onSuccess(AttendanceSetModel result) {
                // The server uses 1 for enabled; every other value leaves the toggle off.
                if (result.ring_tone == 1) {
                    sbSing.setChecked(true);
                } else {
                    sbSing.setChecked(false);

                }

                if (result.shake == 1) {
                    sbShock.setChecked(true);
                } else {
                    sbShock.setChecked(false);

                }
                if (result.sign_in_warn == 1) {
                    sbSignin.setChecked(true);
                } else {
                    sbSignin.setChecked(false);

                }
                if (result.sign_out_warn == 1) {
                    sbSignout.setChecked(true);
                } else {
                    sbSignout.setChecked(false);

                }

                // The server stores offsets in seconds, so 600 is shown as 10 minutes. Integer
                // division drops any remainder, so 90 is shown as 1.
                tvSigninTime.setText("提前" + result.sign_in_minutes / 60 + "分钟提醒");
                // A sign-out offset of 0 or less is shown as a reminder at the sign-out time
                // itself, matching index 0 of the sign-out sheet.
                if (result.sign_out_minutes > 0) {
                    tvSignoutTime.setText("延后" + result.sign_out_minutes / 60 + "分钟提醒");
                } else {
                    tvSignoutTime.setText("签退时间点提醒");
                }
                String daysWeek = "";
                // This loop reads exactly seven characters of work_day, one per weekday with
                // Monday first, so it requires the string to be at least that long. Each "1" adds
                // that day's name followed by a comma.
                for (int i = 0; i < 7; i++) {
                    if (result.work_day.substring(i, i + 1).equals("1")) {
                        switch (i) {
                            case 0:
                                daysWeek += "周一,";
                                break;
                            case 1:
                                daysWeek += "周二,";
                                break;
                            case 2:
                                daysWeek += "周三,";
                                break;
                            case 3:
                                daysWeek += "周四,";
                                break;
                            case 4:
                                daysWeek += "周五,";
                                break;
                            case 5:
                                daysWeek += "周六,";
                                break;
                            case 6:
                                daysWeek += "周日,";
                                break;
                        }
                    }
                }

                weekRemind = "";
                // This loop rebuilds weekRemind over the whole work_day string, so the day dialog
                // opens with the server's selection. For example, "1100000" gives
                // "true,true,false,false,false,false,false,".
                for (int i = 0; i < result.work_day.length(); i++) {
                    if (result.work_day.substring(i, i + 1).equals("1")) {
                        weekRemind += "true,";
                    } else {
                        weekRemind += "false,";
                    }
                }

                // Inverts the server flags into the model's convention, where 1 on the server
                // becomes 0 in the model.
                model.setIsRing(result.ring_tone == 1 ? 0 : 1);
                model.setIsShock(result.shake == 1 ? 0 : 1);
                model.setIsSigninRemind(result.sign_in_warn == 1 ? 0 : 1);
                model.setIsSignOutRemind(result.sign_out_warn == 1 ? 0 : 1);
                model.setSigninType(result.sign_in_minutes / 60);
                model.setSignoutType(result.sign_out_minutes > 0 ? result.sign_out_minutes / 60 : 0);
                // The model keeps the flag list without the trailing comma; an empty work_day
                // leaves it empty.
                model.setWorkDay(weekRemind.length() > 0 ? weekRemind.substring(0, weekRemind.length() - 1) : weekRemind);


                // The working-day label is set only when at least one day is a working day;
                // otherwise it keeps its previous text.
                if (daysWeek.length() >= 1) {
                    daysWeek = daysWeek.substring(0, daysWeek.length() - 1);
                    tvWorkDay.setText(daysWeek);
                }
            }
        }, false);

    }

    /**
     * Sends one setting as an option/value pair. Both callbacks are empty, so a failed save is not
     * reported or retried.
     */
    private void savaAttendanceSetting(String option, String vaule) {
        SysApi.getInstance().saveAttendanceSetting(actContext, option, vaule, new NetListener<String>() {
            @Override
            public void onFaild(String strMsg) {
            }

            @Override
            public void onSuccess(String result) {
            }
        }, false);
    }

    /**
     * Working-day flags as "true"/"false" entries separated by commas, Monday first, usually with
     * a trailing comma. It is filled by the settings response and by dialog submit, and read when
     * the dialog opens.
     */
    private String weekRemind = "";
}
