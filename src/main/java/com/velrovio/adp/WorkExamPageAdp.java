/*
 * Binds approval requests (ExamListModel) into item_work_exam rows with a title, a date, a
 * person's name, a type image and a status icon. The tab index given to the constructor decides
 * which name and image are shown. Each adapter instance therefore serves one tab, and that choice
 * stays fixed for the instance's lifetime.
 */
package com.velrovio.adp;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.ExamListModel;
import com.velrovio.util.DateUtil;
import com.velrovio.util.ViewHolder;

import java.util.List;

import org.kymjs.kjframe.KJBitmap;

public class WorkExamPageAdp extends BaseListAdapter<ExamListModel> {
    KJBitmap kjBitmap;
    /**
     * Only the value 1 selects the receiver branch in bindView; every other value falls to the
     * applicant branch.
     */
    private int tabposition;

    public WorkExamPageAdp(Context context, List<ExamListModel> list, int tabposition) {
        super(context, list);
        kjBitmap = new KJBitmap();
        this.tabposition = tabposition;
    }

    @Override
    public View bindView(int position, View converView, ViewGroup viewGroup) {
        View view = converView;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_work_exam, null);
        }
        TextView header = ViewHolder.get(view, R.id.tv_type);
        TextView tvDate = ViewHolder.get(view, R.id.tv_date);
        TextView tvName = ViewHolder.get(view, R.id.tv_name);
        SimpleDraweeView ivType = ViewHolder.get(view, R.id.iv_type);
        ImageView ivState = ViewHolder.get(view, R.id.iv_state);
        ExamListModel model = list.get(position);
        // Tab 1 shows the receiver's name and a local icon chosen by exact match on the title
        // text. Leave, business-trip and going-out requests each get their own drawable, while the
        // "other" title and any unmatched title share work_exam_else.
        if (tabposition == 1) {
            tvName.setText(model.receive_name);
            switch (model.title) {
                case "请假申请":
                    ivType.setImageResource(R.drawable.work_exam_leave);
                    break;
                case "出差申请":
                    ivType.setImageResource(R.drawable.work_exam_evection);
                    break;
                case "外出申请":
                    ivType.setImageResource(R.drawable.work_exam_go_out);
                    break;
                case "其他申请":
                    ivType.setImageResource(R.drawable.work_exam_else);
                    break;
                default:
                    ivType.setImageResource(R.drawable.work_exam_else);
                    break;
            }
        } else {
            // Other tabs show the applicant's nickname and load the picture at the employee_pic
            // URL into the SimpleDraweeView.
            tvName.setText(model.nick_name);
            ivType.setImageURI(Uri.parse(model.employee_pic));
        }
        header.setText(model.title);
        int type = model.approval_type;
        tvDate.setText(DateUtil.getDateToString(model.add_time * 1000L));
        // approval_type 0, 1 and 2 pick the pending, approved and denied icons; other values leave
        // ivState as it was.
        switch (type) {
            case 0:
                ivState.setImageResource(R.drawable.work_exam__approval_pending);
                break;
            case 1:
                ivState.setImageResource(R.drawable.work_exam_approved);
                break;
            case 2:
                ivState.setImageResource(R.drawable.work_exam_denied);
                break;
        }
        return view;
    }
}
