/*
 * Binds notices (NoticeListModel) into item_work_notice rows. Each row shows the title, the type
 * name followed by the nickname, the date, an unread marker, a pinned icon and the content
 * rendered from HTML.
 */
package com.velrovio.adp;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.NoticeListModel;
import com.velrovio.util.DateUtil;
import com.velrovio.util.ViewHolder;

import java.util.List;

public class WorkNoticeAdp extends BaseListAdapter<NoticeListModel> {
    public WorkNoticeAdp(Context context, List<NoticeListModel> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View converView, ViewGroup viewGroup) {
        View view=converView;
        if(view==null) {
            view = mInflater.inflate(R.layout.item_work_notice,null);
        }
        NoticeListModel model= list.get(position);
        TextView tv_title= ViewHolder.get(view,R.id.tv_title);
        TextView tv_name=ViewHolder.get(view, R.id.tv_name);
        TextView tv_date=ViewHolder.get(view,R.id.tv_date);
        TextView tv_content=ViewHolder.get(view,R.id.tv_content);
        ImageView iv_top=ViewHolder.get(view,R.id.iv_notice);
        ImageView iv_read_status=ViewHolder.get(view,R.id.iv_read_status);
        tv_title.setText(model.title);
        tv_name.setText(model.type_name +" "+model.nick_name);
        // add_time is in seconds and is multiplied as a long into milliseconds before formatting.
        tv_date.setText(DateUtil.getDateToString(model.add_time*1000L));
        // is_read 0 shows the unread marker and any other value hides it. is_top works the other
        // way round: the pinned icon is hidden only for 0.
        switch (model.is_read){
            case 0:
                iv_read_status.setVisibility(View.VISIBLE);
                break;
            default:
                iv_read_status.setVisibility(View.GONE);
                break;
        }
        switch (model.is_top){
            case 0:
                iv_top.setVisibility(View.GONE);
                break;
            default:
                iv_top.setVisibility(View.VISIBLE);
                break;
        }
        // Content is parsed as HTML when present. A null or empty content explicitly clears the
        // text, so a recycled row does not keep the previous notice's body.
        if(!TextUtils.isEmpty(model.content)){
            tv_content.setText(Html.fromHtml(model.content));
        }else {
            tv_content.setText("");
        }


        return view;
    }
}
