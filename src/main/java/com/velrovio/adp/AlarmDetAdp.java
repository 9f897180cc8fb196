/*
 * Renders one attendance check record per row of a detail list. Each row has a heading with the
 * check time, a status line, a remark, the check address, the distance from the attendance spot
 * and a grid of photos. The status line comes from step (1 to 3) and type (1 for check-in, 2 for
 * check-out). Time problems are labelled as lateness for check-in and as early leave for
 * check-out. A location problem adds its own label. The status text is red when something is
 * abnormal, default-coloured when normal, and replaced by a "not checked" label when check_time is
 * empty.
 */
package com.velrovio.adp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.AlarmDetModel;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ViewHolder;
import com.velrovio.view.MyFullGridView;

import java.util.List;

public class AlarmDetAdp extends BaseListAdapter<AlarmDetModel.C_list> {

    public AlarmDetAdp(Context context, List<AlarmDetModel.C_list> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        // Recycled rows keep their old visibility, text and colours. That is why each of those
        // properties is set explicitly on every bind below.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_alarm_det, null);
        }

        TextView item_tv_alarm_det_checking = ViewHolder.get(convertView, R.id.item_tv_alarm_det_checking);
        TextView item_tv_alarm_det_date = ViewHolder.get(convertView, R.id.item_tv_alarm_det_date);
        TextView item_tv_alarm_det_locaion = ViewHolder.get(convertView, R.id.item_tv_alarm_det_locaion);
        TextView item_tv_alarm_det_distance = ViewHolder.get(convertView, R.id.item_tv_alarm_det_distance);
        TextView item_tv_alarm_det_remark = ViewHolder.get(convertView, R.id.item_tv_alarm_det_remark);

        MyFullGridView item_mfgv_alarm_det = ViewHolder.get(convertView, R.id.item_mfgv_alarm_det);

        AlarmDetModel.C_list item = list.get(position);
        // With no check_time, the address, distance and photo grid are hidden. They are made
        // visible again otherwise, because a recycled row may have hidden them.
        if (StringUtils.isEmpty(item.check_time)) {
            item_tv_alarm_det_locaion.setVisibility(View.GONE);
            item_tv_alarm_det_distance.setVisibility(View.GONE);
            item_mfgv_alarm_det.setVisibility(View.GONE);
        } else {
            item_tv_alarm_det_locaion.setVisibility(View.VISIBLE);
            item_tv_alarm_det_distance.setVisibility(View.VISIBLE);
            item_mfgv_alarm_det.setVisibility(View.VISIBLE);
        }

        // Six branches cover step 1..3 crossed with type 1/2. They differ only in the heading text
        // and the lateness or early-leave wording. In the step 1 branches the final text is kept
        // in state, which starts as the normal label.
        if (item.step == 1 && item.type == 1) {
            item_tv_alarm_det_checking.setText("考勤1签到 " + item.check_time);

            String offset = "";
            String state = "正常";
            // A time_status above 1 counts as abnormal. For example, time_offset 12 gives the text
            // "迟到12分钟", and the status colour turns red.
            if (item.time_status > 1) {//时间异常
                offset = "迟到" + item.time_offset + "分钟";
                item_tv_alarm_det_date.setTextColor(mContext.getResources().getColor(R.color.bottombar_bg_select));
            }
            // A location_status above 1 adds the off-post label. It is separated by a space only
            // when a time label already exists, so 12 minutes late plus a location problem reads
            // "迟到12分钟 脱岗".
            if (item.location_status > 1) {//位置异常
                item_tv_alarm_det_date.setTextColor(mContext.getResources().getColor(R.color.bottombar_bg_select));
                if (StringUtils.isEmpty(offset)) {
                    offset = offset + "脱岗";
                } else {
                    offset = offset + " " + "脱岗";
                }
            }

            // The colour is reset to the default because a recycled row may still carry the red
            // set for an earlier abnormal record.
            if (StringUtils.isEmpty(offset)) {
                item_tv_alarm_det_date.setTextColor(mContext.getResources().getColor(R.color.font_default));
            } else {
                state = offset;
            }
            item_tv_alarm_det_date.setText(state);
        } else if (item.step == 1 && item.type == 2) {
            item_tv_alarm_det_checking.setText("考勤1签退 " + item.check_time);
            String offset = "";
            String state = "正常";
            if (item.time_status > 1) {//时间异常
                offset = "早退" + item.time_offset + "分钟";
                item_tv_alarm_det_date.setTextColor(mContext.getResources().getColor(R.color.bottombar_bg_select));
            }
            if (item.location_status > 1) {//位置异常
                item_tv_alarm_det_date.setTextColor(mContext.getResources().getColor(R.color.bottombar_bg_select));
                if (StringUtils.isEmpty(offset)) {
                    offset = offset + "脱岗";
                } else {
                    offset = offset + " " + "脱岗";
                }
            }

            if (StringUtils.isEmpty(offset)) {
                item_tv_alarm_det_date.setTextColor(mContext.getResources().getColor(R.color.font_default));
            } else {
                state = offset;
            }
            item_tv_alarm_det_date.setText(state);
        } else if (item.step == 2 && item.type == 1) {
            item_tv_alarm_det_checking.setText("考勤2签到 " + item.check_time);
            String offset = "";
            if (item.time_status > 1) {//时间异常
                offset = "迟到" + item.time_offset + "分钟";
                item_tv_alarm_det_date.setTextColor(mContext.getResources().getColor(R.color.bottombar_bg_select));
            }
            if (item.location_status > 1) {//位置异常
                item_tv_alarm_det_date.setTextColor(mContext.getResources().getColor(R.color.bottombar_bg_select));
                if (StringUtils.isEmpty(offset)) {
                    offset = offset + "脱岗";
                } else {
                    offset = offset + " " + "脱岗";
                }
            }

            if (StringUtils.isEmpty(offset)) {
                item_tv_alarm_det_date.setTextColor(mContext.getResources().getColor(R.color.font_default));
                offset = "正常";
            }

            item_tv_alarm_det_date.setText(offset);
        } else if (item.step == 2 && item.type == 2) {
            item_tv_alarm_det_checking.setText("考勤2签退 " + item.check_time);
            String offset = "";
            if (item.time_status > 1) {//时间异常
                offset = "早退" + item.time_offset + "分钟";
                item_tv_alarm_det_date.setTextColor(mContext.getResources().getColor(R.color.bottombar_bg_select));
            }
            if (item.location_status > 1) {//位置异常
                item_tv_alarm_det_date.setTextColor(mContext.getResources().getColor(R.color.bottombar_bg_select));
                if (StringUtils.isEmpty(offset)) {
                    offset = offset + "脱岗";
                } else {
                    offset = offset + " " + "脱岗";
                }
            }

            if (StringUtils.isEmpty(offset)) {
                item_tv_alarm_det_date.setTextColor(mContext.getResources().getColor(R.color.font_default));
                offset = "正常";
            }

            item_tv_alarm_det_date.setText(offset);
        } else if (item.step == 3 && item.type == 1) {
            item_tv_alarm_det_checking.setText("考勤3签到 " + item.check_time);
            String offset = "";
            if (item.time_status > 1) {//时间异常
                offset = "迟到" + item.time_offset + "分钟";
                item_tv_alarm_det_date.setTextColor(mContext.getResources().getColor(R.color.bottombar_bg_select));
            }
            if (item.location_status > 1) {//位置异常
                item_tv_alarm_det_date.setTextColor(mContext.getResources().getColor(R.color.bottombar_bg_select));
                if (StringUtils.isEmpty(offset)) {
                    offset = offset + "脱岗";
                } else {
                    offset = offset + " " + "脱岗";
                }
            }

            if (StringUtils.isEmpty(offset)) {
                item_tv_alarm_det_date.setTextColor(mContext.getResources().getColor(R.color.font_default));
                offset = "正常";
            }

            item_tv_alarm_det_date.setText(offset);
        } else if (item.step == 3 && item.type == 2) {
            item_tv_alarm_det_checking.setText("考勤3签退 " + item.check_time);
            String offset = "";
            if (item.time_status > 1) {//时间异常
                offset = "早退" + item.time_offset + "分钟";
                item_tv_alarm_det_date.setTextColor(mContext.getResources().getColor(R.color.bottombar_bg_select));
            }
            if (item.location_status > 1) {//位置异常
                item_tv_alarm_det_date.setTextColor(mContext.getResources().getColor(R.color.bottombar_bg_select));
                if (StringUtils.isEmpty(offset)) {
                    offset = offset + "脱岗";
                } else {
                    offset = offset + " " + "脱岗";
                }
            }

            if (StringUtils.isEmpty(offset)) {
                item_tv_alarm_det_date.setTextColor(mContext.getResources().getColor(R.color.font_default));
                offset = "正常";
            }

            item_tv_alarm_det_date.setText(offset);
        }

        // An empty remark shows a "no remark" placeholder, so the remark line is never blank.
        if (StringUtils.isEmpty(item.remark)) {
            item_tv_alarm_det_remark.setText("无说明");
        } else {
            item_tv_alarm_det_remark.setText("说明：" + item.remark);
        }

        // Distance and address are set even when hidden above. This keeps the views consistent if
        // the row is later reused for a checked record.
        item_tv_alarm_det_distance.setText("距离考勤位置" + item.location_offset + "m");
        item_tv_alarm_det_locaion.setText("打卡位置：" + item.check_address);
        // A new GvPicAdp over item.photos is built on every bind, so the grid always shows this
        // record's photos.
        item_mfgv_alarm_det.setAdapter(new GvPicAdp(mContext, item.photos));

        // This check comes after the step branches so it overrides whatever status text and colour
        // they set. A record with no check_time always shows the red "未打卡" label.
        if (StringUtils.isEmpty(item.check_time)) {
            item_tv_alarm_det_date.setText("未打卡");
            item_tv_alarm_det_date.setTextColor(mContext.getResources().getColor(R.color.bottombar_bg_select));
        }

        return convertView;
    }

}
