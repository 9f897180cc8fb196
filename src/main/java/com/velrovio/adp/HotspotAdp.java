/*
 * Binds news models to rows that show the title, the remark text and a formatted creation time.
 */
package com.velrovio.adp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.NewsModel;
import com.velrovio.util.DateUtil;
import com.velrovio.util.ViewHolder;

import java.util.List;

public class HotspotAdp extends BaseListAdapter<NewsModel> {

	public HotspotAdp(Context context, List<NewsModel> list) {
		super(context, list);
	}

	@Override
	public View bindView(int position, View itemView, ViewGroup parent) {

		if (itemView == null)
			itemView = mInflater.inflate(R.layout.item_hotsport, null);

		TextView tv_item_news_content = ViewHolder.get(itemView,
				R.id.item_news_content);
		 
		TextView tv_item_news_title = ViewHolder.get(itemView,
				R.id.item_news_title);
		TextView tv_item_news_createtime = ViewHolder.get(itemView,
				R.id.item_news_createtime);
		
		
		NewsModel model = list.get(position);

		// All three texts are set on every bind, so a recycled row always shows this item's
		// values.
		tv_item_news_content.setText(model.remark);
		
		tv_item_news_title.setText(model.title);
		
		// create_time is treated as seconds and scaled to milliseconds. The long literal makes the
		// product a long, so 1,000,000,000 seconds becomes 1,000,000,000,000 ms instead of going
		// past the int range.
		tv_item_news_createtime.setText(DateUtil.getDateToString(model.create_time * 1000L));
		
		
		return itemView;
	}
}
