/*
 * Binds customer visit sign-in records to list rows, reusing a recycled row or inflating
 * item_board_visit_recod, then showing the customer name, sign-in time and address of the record
 * at that position.
 */
package com.velrovio.adp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.VisitRankDetailModel;
import com.velrovio.util.DateUtil;
import com.velrovio.util.ViewHolder;

import java.util.List;

public class BillBoardVisitRecordAdp extends BaseListAdapter<VisitRankDetailModel>{

	public BillBoardVisitRecordAdp(Context mContext, List<VisitRankDetailModel> list) {
		super(mContext, list);
	}


	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=mInflater.inflate(R.layout.item_board_visit_recod,null);
		}
		VisitRankDetailModel data=list.get(position);
		// tv_nuber holds the R.id.tv_name view and shows the customer name.
		TextView tv_nuber=(TextView)ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_date=(TextView)ViewHolder.get(convertView, R.id.tv_date);
		TextView tv_adress=(TextView)ViewHolder.get(convertView, R.id.tv_adress);

		// signin_time is in seconds; multiplying by the long 1000L converts it to milliseconds in
		// long arithmetic before formatting.
		tv_date.setText(DateUtil.getDateToString(data.signin_time*1000L));
		tv_nuber.setText("客户名称:"+data.cus_name);
		tv_adress.setText("客户地址:"+data.address);
		return convertView;
	}


}
