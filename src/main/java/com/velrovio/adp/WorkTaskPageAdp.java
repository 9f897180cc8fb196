/*
 * Fills task rows whose layout depends on a type fixed when the adapter is built. Every row shows
 * the creator's avatar, the task title and the creation date. Types 1 and 3 show the employee name
 * and either the completion time with its result or the deadline. Type 2 replaces the avatar with
 * a round progress bar of processed people against the total. Type 3 also lists the handling
 * staff.
 */
package com.velrovio.adp;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.TaskListModel;
import com.velrovio.util.DateUtil;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ViewHolder;
import com.velrovio.view.RoundProgressBar;

import java.util.List;

public class WorkTaskPageAdp extends BaseListAdapter<TaskListModel> {
    /**
     * Set once per adapter; bindView has branches only for 1, 2 and 3.
     */
    private int type;
    public WorkTaskPageAdp(Context context, List<TaskListModel> list, int type) {
        super(context, list);
        this.type = type;
    }
    @Override
    public View bindView(int position, View view, ViewGroup viewGroup) {
        if (view==null){
            view=mInflater.inflate(R.layout.item_work_task, null);
        }
        TextView tvTitle = ViewHolder.get(view, R.id.tv_title);
        TextView tvDate = ViewHolder.get(view, R.id.tv_date);
        TextView tvContent = ViewHolder.get(view, R.id.tv_content);
        RoundProgressBar rpb = ViewHolder.get(view, R.id.rpb_work_task);
        TextView tvPeople = ViewHolder.get(view, R.id.tv_people);
        SimpleDraweeView sdvTask = ViewHolder.get(view, R.id.sdv_work_task);
        TextView tvDate1 = ViewHolder.get(view, R.id.tv_create_date);

        TaskListModel model = list.get(position);
        sdvTask.setImageURI(Uri.parse(model.employee_pic));
        tvContent.setText(model.title);
        tvDate1.setText(DateUtil.getDateTo3String(model.add_time*1000L));

        // The staff line is hidden for types 1 and 2 and is filled and shown for type 3.
        switch (type){
            case 1:
            case 2:
                tvPeople.setVisibility(View.GONE);
                break;
            case 3:
                // The head count is the number of comma-separated names, so "A,B,C" gives 3.
                tvPeople.setText("办理人员(" + model.process_employee_name.split(",").length + "人) : " + model.process_employee_name);
                tvPeople.setVisibility(View.VISIBLE);
                break;
        }

        // This second switch picks the title, the date line, and whether the avatar or the
        // progress bar is visible.
        switch (type){
            case 1:
            case 3:
                rpb.setVisibility(View.GONE);
                sdvTask.setVisibility(View.VISIBLE);
                tvTitle.setText(model.employee_name);
                // Status 1 marks a finished task, whose date line shows the completion time plus
                // the result name in the default text color. Any other status shows the deadline
                // in a different color.
                if (model.status==1) {
                    // An empty complete_time is stored back as "0", so parseLong succeeds and the
                    // date formats from epoch zero.
                    if (StringUtils.isEmpty(model.complete_time)) {
                        model.complete_time = "0";
                    }
                    tvDate.setText(DateUtil.getDateToString(Long.parseLong(model.complete_time)*1000) + " 已" + model.result_name);
                    tvDate.setTextColor(mContext.getResources().getColor(R.color.tv_default));

                } else {
                    if (StringUtils.isEmpty(model.deadline)) {
                        model.deadline = 0L;
                    }
                    tvDate.setText("完成期限：" + DateUtil.getDateToString(model.deadline * 1000,"MM月dd日 HH:mm"));
                    tvDate.setTextColor(mContext.getResources().getColor(R.color.bottombar_bg_select));
                }
                break;
            case 2:
                sdvTask.setVisibility(View.GONE);
                rpb.setVisibility(View.VISIBLE);
                // The ring is sized by total people and filled by processed people, so 3 of 5
                // gives a partly filled ring and the title "3/5人".
                rpb.setMax(model.num);
                rpb.setProgress(model.processed_num);
                tvTitle.setText(model.processed_num+"/"+model.num+"人");
                if (model.status==1){
                    tvDate.setText("全部提交结果");
                    tvDate.setTextColor(mContext.getResources().getColor(R.color.tv_default));
                }else {
                    // deadline is in seconds; the multiply gives milliseconds, which are formatted
                    // as month, day, hour and minute.
                    tvDate.setText("完成期限："+ DateUtil.getDateToString(model.deadline * 1000,"MM月dd日 HH:mm"));
                    tvDate.setTextColor(mContext.getResources().getColor(R.color.bottombar_bg_select));
                }

                break;
        }
        return view;
    }
}
