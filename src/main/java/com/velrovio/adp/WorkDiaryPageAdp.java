/*
 * Fills one list row per DiaryListModel with the employee name, a report-type label, the summary,
 * plan and result texts, and the formatted creation time. bindView reuses the passed view when
 * there is one and inflates item_work_dairy only when it is null.
 */
package com.velrovio.adp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.DiaryListModel;
import com.velrovio.util.DateUtil;
import com.velrovio.util.ViewHolder;

import java.util.List;

public class WorkDiaryPageAdp extends BaseListAdapter<DiaryListModel> {
    public WorkDiaryPageAdp(Context context, List<DiaryListModel> list) {
        super(context, list);

    }

    @Override
    public View bindView(int position, View converView, ViewGroup viewGroup) {
        View view=converView;
        if(view==null){

            view=mInflater.inflate(R.layout.item_work_dairy,null);
        }
        TextView tvName=ViewHolder.get(view,R.id.tv_item_work_dairy_name);
        TextView tvType=ViewHolder.get(view,R.id.tv_item_work_dairy_type);
        TextView tvDate=ViewHolder.get(view,R.id.tv_item_work_dairy_date);
        TextView tvTodaySummary=ViewHolder.get(view,R.id.tv_item_work_dairy_today_summary);
        TextView tvTomorrowPlan=ViewHolder.get(view,R.id.tv_item_work_dairy_tomorrow_plan);
        TextView tvTiOvaler=ViewHolder.get(view,R.id.tv_item_work_dairy_tiova);
        DiaryListModel diaryListModel=list.get(position);
        tvName.setText(diaryListModel.employee_name);
        // type_id 1, 2 and 3 map to the daily, weekly and monthly report labels; any other value
        // leaves tvType's text as it was.
        switch (diaryListModel.type_id){
            case 1:
                tvType.setText("日报");
                break;
            case 2:
                tvType.setText("周报");
                break;
            case 3:
                tvType.setText("月报");
                break;
        }
        tvTodaySummary.setText(diaryListModel.content);
        tvTomorrowPlan.setText(diaryListModel.plan_content);
        tvTiOvaler.setText(diaryListModel.result_content);
        // add_time is in seconds; the 1000L literal makes the multiplication long, so a value such
        // as 1,700,000,000 becomes 1,700,000,000,000 ms without int overflow.
        tvDate.setText(DateUtil.getDateToString(diaryListModel.add_time*1000L));
        return view;
    }
}
