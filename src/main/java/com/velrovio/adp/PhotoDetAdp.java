/*
 * Binds visit photo records: the visit name, an optional remark and a grid of the record's
 * pictures. The remark and the grid are shown only when they have content.
 */
package com.velrovio.adp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.PhotoDetModel;
import com.velrovio.util.DateUtil;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ViewHolder;

import java.util.List;

public class PhotoDetAdp extends BaseListAdapter<PhotoDetModel> {

	public PhotoDetAdp(Context context, List<PhotoDetModel> list) {
		super(context, list);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = mInflater.inflate(R.layout.item_photo_det, null);

		PhotoDetModel dataModel = list.get(position);
		
		TextView tv_item_photo_det_name = ViewHolder.get(convertView, R.id.tv_photo_det_name);
		TextView tv_item_photo_det_time = ViewHolder.get(convertView, R.id.tv_photo_det_time);
		TextView tv_item_photo_det_remark = ViewHolder.get(convertView, R.id.tv_photo_det_remark);
		GridView gv_item_photo_det_pic = ViewHolder.get(convertView, R.id.mfgv_photo_det_pic);
		
		//显示数据
		tv_item_photo_det_name.setText(dataModel.visit_name);
		// An empty remark hides its view, and a non-empty one makes it visible again after
		// recycling.
		if(StringUtils.isEmpty(dataModel.content)){
			tv_item_photo_det_remark.setVisibility(View.GONE);
		}else{
			tv_item_photo_det_remark.setVisibility(View.VISIBLE);
		}
		tv_item_photo_det_remark.setText(dataModel.content);
		tv_item_photo_det_time.setText(DateUtil.getDateToString(dataModel.add_time*1000));
		
		tv_item_photo_det_time.setVisibility(View.GONE);
		
		// pic must be non-null. A new picture adapter is attached to the grid on each bind, so a
		// recycled row never shows another record's images.
		if(dataModel.pic.size() > 0) {
			gv_item_photo_det_pic.setAdapter(new GvPicAdp(mContext, dataModel.pic));
			gv_item_photo_det_pic.setVisibility(View.VISIBLE);
		}else{
			gv_item_photo_det_pic.setVisibility(View.GONE);
		}

		return convertView;
	}
}
