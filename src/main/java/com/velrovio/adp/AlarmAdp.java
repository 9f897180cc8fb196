/*
 * Fills one attendance-day row with up to three sign-in and three sign-out slots, and lets the
 * user attach a remark to a slot. bindView first resets every slot, then shows one, two or three
 * slot pairs by the size of check_list, then walks the entries and fills the slot that matches
 * each entry's step and type. Tapping a slot's info view opens showDialogInfo, whose confirm
 * button passes the text to attendanceDetailSave. On success, that method writes the remark into
 * the matching model entry and rebinds the list, so the slot then shows the remark.
 */
package com.velrovio.adp;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.AlarmModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.WorkApi;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ViewHolder;

import java.util.List;

import org.kymjs.kjframe.ui.ViewInject;

/**
 * The rows come from the inherited list, and mInflater and mContext also come from
 * BaseListAdapter; the remark dialog is built on mContext.
 */
public class AlarmAdp extends BaseListAdapter<AlarmModel> {

    public AlarmAdp(Context context, List<AlarmModel> datas) {
        super(context, datas);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        // A recycled row arrives with the previous day's texts and visibilities, which is why
        // every slot is reset below before this day's entries are applied.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_alarm, null);
        }
        // Final because the click listeners created in the loop capture it to pass workday along.
        final AlarmModel data = list.get(position);

        // check_list must not be null: its size drives both the slot switch and the loop, with no
        // null check before either.
        final List<AlarmModel.checkList> dataCheckList = data.check_list;
        // Each slot has six views: a title for the punch time, a status text, an info view that
        // invites a remark, a remark container with its text, and the slot's whole layout; the
        // slots are sign-in 1 to 3 and sign-out 1 to 3.
        TextView item_alarm_date_tv = ViewHolder.get(convertView, R.id.tv_item_alarm_date);
        TextView sign_in_title_1_tv = ViewHolder.get(convertView, R.id.tv_alarm_my_sign_in_1);
        TextView sign_in_title_2_tv = ViewHolder.get(convertView, R.id.tv_alarm_my_sign_in_2);
        TextView sign_in_title_3_tv = ViewHolder.get(convertView, R.id.tv_alarm_my_sign_in_3);
        TextView sign_out_title_1_tv = ViewHolder.get(convertView, R.id.tv_alarm_my_sign_out_1);
        TextView sign_out_title_2_tv = ViewHolder.get(convertView, R.id.tv_alarm_my_sign_out_2);
        TextView sign_out_title_3_tv = ViewHolder.get(convertView, R.id.tv_alarm_my_sign_out_3);

        TextView sign_in_1_state_tv = ViewHolder.get(convertView, R.id.tv_alarm_my_sign_in_1_status);
        TextView sign_in_2_state_tv = ViewHolder.get(convertView, R.id.tv_alarm_my_sign_in_2_status);
        TextView sign_in_3_state_tv = ViewHolder.get(convertView, R.id.tv_alarm_my_sign_in_3_status);
        TextView sign_out_1_state_tv = ViewHolder.get(convertView, R.id.tv_alarm_my_sign_out_1_status);
        TextView sign_out_2_state_tv = ViewHolder.get(convertView, R.id.tv_alarm_my_sign_out_2_status);
        TextView sign_out_3_state_tv = ViewHolder.get(convertView, R.id.tv_alarm_my_sign_out_3_status);

        TextView sign_in_1_info_tv = ViewHolder.get(convertView, R.id.tv_alarm_my_sign_in_1_info);
        TextView sign_in_2_info_tv = ViewHolder.get(convertView, R.id.tv_alarm_my_sign_in_2_info);
        TextView sign_in_3_info_tv = ViewHolder.get(convertView, R.id.tv_alarm_my_sign_in_3_info);
        TextView sign_out_1_info_tv = ViewHolder.get(convertView, R.id.tv_alarm_my_sign_out_1_info);
        TextView sign_out_2_info_tv = ViewHolder.get(convertView, R.id.tv_alarm_my_sign_out_2_info);
        TextView sign_out_3_info_tv = ViewHolder.get(convertView, R.id.tv_alarm_my_sign_out_3_info);

        TextView sign_in_1_remark_tv = ViewHolder.get(convertView, R.id.tv_alarm_my_sign_in_1_remark);
        TextView sign_in_2_remark_tv = ViewHolder.get(convertView, R.id.tv_alarm_my_sign_in_2_remark);
        TextView sign_in_3_remark_tv = ViewHolder.get(convertView, R.id.tv_alarm_my_sign_in_3_remark);
        TextView sign_out_1_remark_tv = ViewHolder.get(convertView, R.id.tv_alarm_my_sign_out_1_remark);
        TextView sign_out_2_remark_tv = ViewHolder.get(convertView, R.id.tv_alarm_my_sign_out_2_remark);
        TextView sign_out_3_remark_tv = ViewHolder.get(convertView, R.id.tv_alarm_my_sign_out_3_remark);

        LinearLayout sign_in_1_remark_ll = ViewHolder.get(convertView, R.id.ll_alarm_my_sign_in_1_remark);
        LinearLayout sign_in_2_remark_ll = ViewHolder.get(convertView, R.id.ll_alarm_my_sign_in_2_remark);
        LinearLayout sign_in_3_remark_ll = ViewHolder.get(convertView, R.id.ll_alarm_my_sign_in_3_remark);
        LinearLayout sign_out_1_remark_ll = ViewHolder.get(convertView, R.id.ll_alarm_my_sign_out_1_remark);
        LinearLayout sign_out_2_remark_ll = ViewHolder.get(convertView, R.id.ll_alarm_my_sign_out_2_remark);
        LinearLayout sign_out_3_remark_ll = ViewHolder.get(convertView, R.id.ll_alarm_my_sign_out_3_remark);

        LinearLayout sign_in_1_layout = ViewHolder.get(convertView, R.id.ll_alarm_my_sign_in_1);
        LinearLayout sign_in_2_layout = ViewHolder.get(convertView, R.id.ll_alarm_my_sign_in_2);
        LinearLayout sign_in_3_layout = ViewHolder.get(convertView, R.id.ll_alarm_my_sign_in_3);
        LinearLayout sign_out_1_layout = ViewHolder.get(convertView, R.id.ll_alarm_my_sign_out_1);
        LinearLayout sign_out_2_layout = ViewHolder.get(convertView, R.id.ll_alarm_my_sign_out_2);
        LinearLayout sign_out_3_layout = ViewHolder.get(convertView, R.id.ll_alarm_my_sign_out_3);
        // Default state for every slot: no time text, status "未打卡", and info and remark hidden. A
        // slot that no entry matches keeps these values, and each entry only overwrites its own
        // slot, so no recycled text is left in an unmatched slot.
        sign_in_title_1_tv.setText("");
        sign_in_title_2_tv.setText("");
        sign_in_title_3_tv.setText("");
        sign_out_title_1_tv.setText("");
        sign_out_title_2_tv.setText("");
        sign_out_title_3_tv.setText("");
        sign_in_1_state_tv.setText("未打卡");
        sign_in_2_state_tv.setText("未打卡");
        sign_in_3_state_tv.setText("未打卡");
        sign_out_1_state_tv.setText("未打卡");
        sign_out_2_state_tv.setText("未打卡");
        sign_out_3_state_tv.setText("未打卡");

        sign_in_1_info_tv.setVisibility(View.GONE);
        sign_in_2_info_tv.setVisibility(View.GONE);
        sign_in_3_info_tv.setVisibility(View.GONE);
        sign_out_1_info_tv.setVisibility(View.GONE);
        sign_out_2_info_tv.setVisibility(View.GONE);
        sign_out_3_info_tv.setVisibility(View.GONE);

        sign_in_1_remark_ll.setVisibility(View.GONE);
        sign_in_2_remark_ll.setVisibility(View.GONE);
        sign_in_3_remark_ll.setVisibility(View.GONE);
        sign_out_1_remark_ll.setVisibility(View.GONE);
        sign_out_2_remark_ll.setVisibility(View.GONE);
        sign_out_3_remark_ll.setVisibility(View.GONE);


        // The workday string is shown as-is and is also the day key that the remark request and
        // the model update use.
        item_alarm_date_tv.setText(data.workday);
        // A check_list size of 2, 4 or 6 shows one, two or three sign-in/sign-out pairs. Any other
        // size shows all slot layouts, as a newly inflated row does.
        switch (dataCheckList.size()) {
            case 2:

                sign_out_1_layout.setVisibility(View.VISIBLE);
                sign_out_2_layout.setVisibility(View.GONE);
                sign_out_3_layout.setVisibility(View.GONE);
                sign_in_1_layout.setVisibility(View.VISIBLE);
                sign_in_2_layout.setVisibility(View.GONE);
                sign_in_3_layout.setVisibility(View.GONE);
                break;
            // Four entries, e.g. a sign-in and a sign-out for steps 1 and 2, show slots 1 and 2 on
            // each side and hide slot 3.
            case 4:
                sign_out_1_layout.setVisibility(View.VISIBLE);
                sign_out_2_layout.setVisibility(View.VISIBLE);
                sign_out_3_layout.setVisibility(View.GONE);
                sign_in_1_layout.setVisibility(View.VISIBLE);
                sign_in_2_layout.setVisibility(View.VISIBLE);
                sign_in_3_layout.setVisibility(View.GONE);
                break;
            case 6:
                sign_out_1_layout.setVisibility(View.VISIBLE);
                sign_out_2_layout.setVisibility(View.VISIBLE);
                sign_out_3_layout.setVisibility(View.VISIBLE);
                sign_in_1_layout.setVisibility(View.VISIBLE);
                sign_in_2_layout.setVisibility(View.VISIBLE);
                sign_in_3_layout.setVisibility(View.VISIBLE);

                break;
            // An empty check_list lands here too, so all six slots show their reset state "未打卡"
            // and the loop below does nothing.
            default:
                sign_out_1_layout.setVisibility(View.VISIBLE);
                sign_out_2_layout.setVisibility(View.VISIBLE);
                sign_out_3_layout.setVisibility(View.VISIBLE);
                sign_in_1_layout.setVisibility(View.VISIBLE);
                sign_in_2_layout.setVisibility(View.VISIBLE);
                sign_in_3_layout.setVisibility(View.VISIBLE);
                break;
        }


        // Entries are matched by step (1 to 3) and type (1 for the sign-in views, 2 for the
        // sign-out views), and a pair outside these changes no view. Matching is by these fields
        // rather than by position, so list order does not matter, and a later entry with the same
        // step and type overwrites an earlier one.
        for (int i = 0; i < dataCheckList.size(); i++) {

            // Final so that each listener created in this iteration keeps this entry.
            final AlarmModel.checkList checkList = dataCheckList.get(i);
            // data.sign takes the first five characters of the punch time, e.g. "08:59:12" gives
            // "08:59"; check_time needs at least five characters or substring throws. An empty
            // check_time leaves data.sign from an earlier entry, but sign is only displayed in
            // branches where this entry's check_time is non-empty, so the shown time is always
            // this entry's.
            if (!StringUtils.isEmpty(checkList.check_time)) {
                data.sign = checkList.check_time.substring(0, 5);
            }

            // First sign-in slot. With a punch time, on time (time_status 1) clears the status and
            // hides info and remark; otherwise the status becomes "迟到" and either the info prompt
            // (no remark yet) or the remark is shown. Without a punch time the status stays "未打卡",
            // the time is hidden, and again info or remark is shown depending on the remark.
            if (checkList.step == 1 && checkList.type == 1) {
                if (!StringUtils.isEmpty(checkList.check_time)) {

                    if (checkList.time_status != 1) {    //出勤状态 1-按时
                        sign_in_1_state_tv.setText("迟到");
                        if (StringUtils.isEmpty(checkList.remark)) {
                            sign_in_1_info_tv.setVisibility(View.VISIBLE);
                        } else {
                            sign_in_1_info_tv.setVisibility(View.GONE);
                            sign_in_1_remark_ll.setVisibility(View.VISIBLE);
                            sign_in_1_remark_tv.setText(checkList.remark);
                        }

                    } else {
                        // An on-time punch replaces the default "未打卡" with an empty status, so
                        // only the time is visible.
                        sign_in_1_state_tv.setText("");

                        sign_in_1_info_tv.setVisibility(View.GONE);
                        sign_in_1_remark_ll.setVisibility(View.GONE);
                    }
                    sign_in_title_1_tv.setVisibility(View.VISIBLE);
                    sign_in_title_1_tv.setText(data.sign);
                } else {
                    // With no punch time, a missed punch still gets the info prompt, or its saved
                    // remark if one exists.
                    sign_in_1_remark_ll.setVisibility(View.GONE);
                    sign_in_1_state_tv.setText("未打卡");
                    sign_in_title_1_tv.setVisibility(View.GONE);
                    if (StringUtils.isEmpty(checkList.remark)) {
                        sign_in_1_info_tv.setVisibility(View.VISIBLE);
                    } else {
                        sign_in_1_info_tv.setVisibility(View.GONE);
                        sign_in_1_remark_ll.setVisibility(View.VISIBLE);
                        sign_in_1_remark_tv.setText(checkList.remark);
                    }
                }
                // The listener is replaced on every bind, so it always refers to the entry and day
                // now shown; it is attached even when the info view is hidden, and a GONE view
                // cannot be tapped.
                sign_in_1_info_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialogInfo(checkList.id, checkList.type, checkList.step, data.workday);
                    }
                });
            }
            // Second sign-in slot, with the same rules as slot 1; here the time is hidden after
            // the remark check, which gives the same result.
            if (checkList.step == 2 && checkList.type == 1) {
                if (!StringUtils.isEmpty(checkList.check_time)) {
                    if (checkList.time_status != 1) {    //出勤状态 1-按时
                        sign_in_2_state_tv.setText("迟到");
                        if (StringUtils.isEmpty(checkList.remark)) {
                            sign_in_2_info_tv.setVisibility(View.VISIBLE);
                        } else {
                            sign_in_2_info_tv.setVisibility(View.GONE);
                            sign_in_2_remark_ll.setVisibility(View.VISIBLE);
                            sign_in_2_remark_tv.setText(checkList.remark);
                        }
                    } else {
                        sign_in_2_state_tv.setText("");
                        sign_in_2_info_tv.setVisibility(View.GONE);
                        sign_in_2_remark_ll.setVisibility(View.GONE);
                    }
                    sign_in_title_2_tv.setVisibility(View.VISIBLE);
                    sign_in_title_2_tv.setText(data.sign);
                } else {
                    sign_in_2_remark_ll.setVisibility(View.GONE);
                    sign_in_2_state_tv.setText("未打卡");
                    if (StringUtils.isEmpty(checkList.remark)) {
                        sign_in_2_info_tv.setVisibility(View.VISIBLE);
                    } else {
                        sign_in_2_info_tv.setVisibility(View.GONE);
                        sign_in_2_remark_ll.setVisibility(View.VISIBLE);
                        sign_in_2_remark_tv.setText(checkList.remark);
                    }
                    sign_in_title_2_tv.setVisibility(View.GONE);
                }
                sign_in_2_info_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialogInfo(checkList.id, checkList.type, checkList.step, data.workday);
                    }
                });
            }

            // Third sign-in slot, with the same rules as slot 1.
            if (checkList.step == 3 && checkList.type == 1) {
                if (!StringUtils.isEmpty(checkList.check_time)) {
                    if (checkList.time_status != 1) {    //出勤状态 1-按时
                        sign_in_3_state_tv.setText("迟到");
                        if (StringUtils.isEmpty(checkList.remark)) {
                            sign_in_3_info_tv.setVisibility(View.VISIBLE);
                        } else {
                            sign_in_3_info_tv.setVisibility(View.GONE);
                            sign_in_3_remark_ll.setVisibility(View.VISIBLE);
                            sign_in_3_remark_tv.setText(checkList.remark);
                        }
                    } else {
                        sign_in_3_state_tv.setText("");
                        sign_in_3_info_tv.setVisibility(View.GONE);
                        sign_in_3_remark_ll.setVisibility(View.GONE);
                    }
                    sign_in_title_3_tv.setVisibility(View.VISIBLE);
                    sign_in_title_3_tv.setText(data.sign);
                } else {
                    sign_in_3_remark_ll.setVisibility(View.GONE);
                    sign_in_3_state_tv.setText("未打卡");
                    if (StringUtils.isEmpty(checkList.remark)) {
                        sign_in_3_info_tv.setVisibility(View.VISIBLE);
                    } else {
                        sign_in_3_info_tv.setVisibility(View.GONE);
                        sign_in_3_remark_ll.setVisibility(View.VISIBLE);
                        sign_in_3_remark_tv.setText(checkList.remark);
                    }
                    sign_in_title_3_tv.setVisibility(View.GONE);
                }
                sign_in_3_info_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialogInfo(checkList.id, checkList.type, checkList.step, data.workday);
                    }
                });
            }


            // Sign-out slots (type 2) follow the sign-in rules, except that a punch not on time is
            // labelled "早退" instead of "迟到".
            if (checkList.step == 1 && checkList.type == 2) {
                if (!StringUtils.isEmpty(checkList.check_time)) {
                    if (checkList.time_status != 1) {    //出勤状态 1-按时
                        sign_out_1_state_tv.setText("早退");
                        if (StringUtils.isEmpty(checkList.remark)) {
                            sign_out_1_info_tv.setVisibility(View.VISIBLE);
                        } else {
                            sign_out_1_info_tv.setVisibility(View.GONE);
                            sign_out_1_remark_ll.setVisibility(View.VISIBLE);
                            sign_out_1_remark_tv.setText(checkList.remark);
                        }
                    } else {
                        sign_out_1_state_tv.setText("");
                        sign_out_1_info_tv.setVisibility(View.GONE);
                        sign_out_1_remark_ll.setVisibility(View.GONE);
                    }
                    sign_out_title_1_tv.setVisibility(View.VISIBLE);
                    sign_out_title_1_tv.setText(data.sign);
                } else {
                    sign_out_1_remark_ll.setVisibility(View.GONE);
                    sign_out_1_state_tv.setText("未打卡");
                    if (StringUtils.isEmpty(checkList.remark)) {
                        sign_out_1_info_tv.setVisibility(View.VISIBLE);
                    } else {
                        sign_out_1_info_tv.setVisibility(View.GONE);
                        sign_out_1_remark_ll.setVisibility(View.VISIBLE);
                        sign_out_1_remark_tv.setText(checkList.remark);
                    }
                    sign_out_title_1_tv.setVisibility(View.GONE);
                }
                sign_out_1_info_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialogInfo(checkList.id, checkList.type, checkList.step, data.workday);
                    }
                });
            }

            // Second sign-out slot, with the same rules as the first.
            if (checkList.step == 2 && checkList.type == 2) {
                if (!StringUtils.isEmpty(checkList.check_time)) {
                    if (checkList.time_status != 1) {    //出勤状态 1-按时
                        sign_out_2_state_tv.setText("早退");
                        if (StringUtils.isEmpty(checkList.remark)) {
                            sign_out_2_info_tv.setVisibility(View.VISIBLE);
                        } else {
                            sign_out_2_info_tv.setVisibility(View.GONE);
                            sign_out_2_remark_ll.setVisibility(View.VISIBLE);
                            sign_out_2_remark_tv.setText(checkList.remark);
                        }
                    } else {
                        sign_out_2_state_tv.setText("");
                        sign_out_2_info_tv.setVisibility(View.GONE);
                        sign_out_2_remark_ll.setVisibility(View.GONE);
                    }
                    sign_out_title_2_tv.setVisibility(View.VISIBLE);
                    sign_out_title_2_tv.setText(data.sign);
                } else {
                    sign_out_2_remark_ll.setVisibility(View.GONE);
                    sign_out_2_state_tv.setText("未打卡");
                    sign_out_title_2_tv.setVisibility(View.GONE);
                    if (StringUtils.isEmpty(checkList.remark)) {
                        sign_out_2_info_tv.setVisibility(View.VISIBLE);
                    } else {
                        sign_out_2_info_tv.setVisibility(View.GONE);
                        sign_out_2_remark_ll.setVisibility(View.VISIBLE);
                        sign_out_2_remark_tv.setText(checkList.remark);
                    }
                }
                sign_out_2_info_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialogInfo(checkList.id, checkList.type, checkList.step, data.workday);
                    }
                });
            }

            // Third sign-out slot, with the same rules as the first.
            if (checkList.step == 3 && checkList.type == 2) {
                if (!StringUtils.isEmpty(checkList.check_time)) {
                    if (checkList.time_status != 1) {    //出勤状态 1-按时
                        sign_out_3_state_tv.setText("早退");
                        if (StringUtils.isEmpty(checkList.remark)) {
                            sign_out_3_info_tv.setVisibility(View.VISIBLE);
                        } else {
                            sign_out_3_info_tv.setVisibility(View.GONE);
                            sign_out_3_remark_ll.setVisibility(View.VISIBLE);
                            sign_out_3_remark_tv.setText(checkList.remark);
                        }
                    } else {
                        sign_out_3_state_tv.setText("");
                        sign_out_3_info_tv.setVisibility(View.GONE);
                        sign_out_3_remark_ll.setVisibility(View.GONE);
                    }
                    sign_out_title_3_tv.setVisibility(View.VISIBLE);
                    sign_out_title_3_tv.setText(data.sign);
                } else {
                    sign_out_3_remark_ll.setVisibility(View.GONE);
                    sign_out_3_state_tv.setText("未打卡");
                    sign_out_title_3_tv.setVisibility(View.GONE);
                    if (StringUtils.isEmpty(checkList.remark)) {
                        sign_out_3_info_tv.setVisibility(View.VISIBLE);
                    } else {
                        sign_out_3_info_tv.setVisibility(View.GONE);
                        sign_out_3_remark_ll.setVisibility(View.VISIBLE);
                        sign_out_3_remark_tv.setText(checkList.remark);
                    }
                }
                sign_out_3_info_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialogInfo(checkList.id, checkList.type, checkList.step, data.workday);
                    }
                });
            }

        }
        // The remark state shown reflects the model at bind time; attendanceDetailSave changes the
        // model and rebinds rather than editing these views directly.
        return convertView;
    }

    //弹窗显示
    private void showDialogInfo(final int id, final int type, final int step, final String workday) {

        // id, type, step and workday identify the entry and are forwarded unchanged; the dialog
        // holds only a message, an EditText and a confirm button, so it closes by confirming or by
        // cancelling.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        final EditText et = new EditText(mContext);
        builder.setView(et);
        builder.setMessage("请填写您的补充说明");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Empty input is rejected with a toast and nothing is sent; the dialog still
                // closes, as AlertDialog buttons dismiss it, so the user has to tap the info view
                // again.
                if (!StringUtils.isEmpty(et.getText().toString())) {
                    attendanceDetailSave(id, et.getText().toString(), type, step, workday);
                } else {
                    ViewInject.toast("说明不能为空");
                }
            }
        })
                .show();
    }

    //说明
    private void attendanceDetailSave(final int id, final String remark, final int type, final int step, final String workday) {

        // Sends the remark for one attendance entry. On success the returned message is toasted
        // and all rows are rebound from the current list after the remark is written into the
        // matching entry of the model.
        WorkApi.getInstance().attendanceDetailSave(mContext, id, "", remark, type, step, workday, new NetListener<String>() {
            @Override
            public void onSuccess(String bean) {
                ViewInject.toast(bean);
                // Only the entry with the same workday, id, type and step gets the remark; days
                // whose check_list is null are skipped, and the same id on another day is left
                // unchanged.
                for (AlarmModel m : list) {
                    if (!TextUtils.equals(workday, m.workday) || m.check_list == null) continue;
                    for (AlarmModel.checkList c : m.check_list) {
                        if (c.id == id && c.type == type && c.step == step) c.remark = remark;
                    }
                }
                // Rebinding then takes the remark branch for that slot: e.g. a late sign-in given
                // the remark "traffic" now hides its info prompt and shows "traffic" in its remark
                // line.
                notifyDataSetChanged();
            }

            @Override
            public void onFaild(String error) {
                // On failure the model is not changed, so the slot keeps its info prompt and the
                // user can try again.
                ViewInject.toast(error);
            }
        }, false);
    }

}
