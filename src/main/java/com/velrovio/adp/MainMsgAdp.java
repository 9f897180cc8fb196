/*
 * Fills each row of the main message list from a MainMsgModel: a warning-sound icon, a pinned or
 * normal background, a relative send time, an unread-count badge, the title or a placeholder, and
 * a category icon picked by the model's numeric id. It uses the inflater, context and backing list
 * inherited from BaseListAdapter. It reuses a recycled row view when one is passed in, so the
 * sound icon, background, time, badge and content are each set on both branches of their tests.
 */
package com.velrovio.adp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.MainMsgModel;
import com.velrovio.util.DateUtil;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ViewHolder;

import java.util.List;

public class MainMsgAdp extends BaseListAdapter<MainMsgModel> {

    public MainMsgAdp(Context context, List<MainMsgModel> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when it is new; a recycled convertView keeps its old children,
        // which are fetched and overwritten below.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_main_msg, null);
        }

        ImageView ivType = (ImageView) ViewHolder.get(convertView, R.id.iv_main_msg_type);
        TextView tvName = (TextView) ViewHolder.get(convertView, R.id.tv_main_msg_name);
        TextView tvTip = (TextView) ViewHolder.get(convertView, R.id.tv_tip);
        TextView tvContent = (TextView) ViewHolder.get(convertView, R.id.tv_content);
        TextView tvDate = (TextView) ViewHolder.get(convertView, R.id.tv_date);
        ImageView isSound = (ImageView) ViewHolder.get(convertView, R.id.iv_is_sound);
        LinearLayout ll_main_msg_bg = (LinearLayout) ViewHolder.get(convertView, R.id.ll_main_msg_bg);

        MainMsgModel mainMsgModel = list.get(position);

        // is_warn must be non-null; only the exact string "1" shows the sound icon, while "0", "2"
        // or "" hide it.
        if (mainMsgModel.is_warn.equals("1")) {
            isSound.setVisibility(View.VISIBLE);
        } else {
            isSound.setVisibility(View.GONE);
        }
        // Pinned rows (is_top "1") get a solid color. Every other row gets the common item
        // drawable back, which also clears the color a recycled pinned row would carry.
        if (mainMsgModel.is_top.equals("1")) {
            ll_main_msg_bg.setBackgroundColor(mContext.getResources().getColor(R.color.bg_msg_top));
        } else {
            ll_main_msg_bg.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.common_item_seletor));
        }


        if (!StringUtils.isEmpty(mainMsgModel.send_time)) {
            // send_time holds seconds as a decimal string, and multiplying by 1000 gives
            // milliseconds, e.g. "1500" becomes 1500000L. A non-numeric value throws
            // NumberFormatException.
            tvDate.setText(DateUtil.getTimeDistanceByHour(Long.parseLong(mainMsgModel.send_time) * 1000));
        } else {
            tvDate.setText("");
        }


        tvName.setText(mainMsgModel.name);
        // A count of 3 shows "3"; zero or a negative count hides the badge.
        if (mainMsgModel.count > 0) {
            tvTip.setText(mainMsgModel.count + "");
            tvTip.setVisibility(View.VISIBLE);
        } else {
            tvTip.setVisibility(View.GONE);
        }
        if (StringUtils.isEmpty(mainMsgModel.title)) {
            // The placeholder is shown whenever StringUtils.isEmpty reports the title as empty.
            tvContent.setText("暂无消息");
        } else {
            tvContent.setText(mainMsgModel.title);
        }


        switch (mainMsgModel.id) {
            case 1://订单
                ivType.setImageResource(R.drawable.msg_order);
                break;
            case 2://公告
                ivType.setImageResource(R.drawable.msg_notice);
                break;
            case 3://系统
                ivType.setImageResource(R.drawable.msg_system);
                break;
            case 4://日志
                ivType.setImageResource(R.drawable.msg_share);
                break;
            case 5://工作任务
                ivType.setImageResource(R.drawable.msg_task);
                break;
            case 6://工作审批
                ivType.setImageResource(R.drawable.msg_approval);
                break;
            default:
                break;
        }


        return convertView;
    }
}
