/*
 * Binds industry groups. Each row shows the group's name and a nested grid of its sub-types
 * through an IndustryItemAdp. Tapping the name opens ProductIndustryAty with the group id; tapping
 * a grid cell opens it with the group id and that cell's index as "position".
 */
package com.velrovio.adp;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.aty.ProductIndustryAty;
import com.velrovio.model.IndustryTypeModel;
import com.velrovio.util.ViewHolder;
import com.velrovio.view.MyFullLineGridView;

import java.util.List;

public class IndustryTypeAdp extends BaseListAdapter<IndustryTypeModel> {

	public IndustryTypeAdp(Context context, List<IndustryTypeModel> list) {
		super(context, list);
	}

	@Override
	public View bindView(int position, View itemView, ViewGroup parent) {

		if (itemView == null)
			itemView = mInflater.inflate(R.layout.item_products_type, null);

		final IndustryTypeModel model = list.get(position);

		TextView tv_industry_name = ViewHolder.get(itemView,
				R.id.tv_type_name);
		MyFullLineGridView gv = ViewHolder.get(itemView,
				R.id.gridview_products_type);

		tv_industry_name.setText(model.name);

		// A new nested adapter is created on every bind, so a recycled row's grid always shows
		// this group's types.
		gv.setAdapter(new IndustryItemAdp(mContext, model.types));
		
		tv_industry_name.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent(mContext,ProductIndustryAty.class);
				it.putExtra("id", model.id);
				mContext.startActivity(it);
			}
		});
		
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// This position is the cell's index in the inner grid, and it hides bindView's outer
			// row position.
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent it = new Intent(mContext,ProductIndustryAty.class);
				it.putExtra("id", model.id);
				it.putExtra("position", position);
				mContext.startActivity(it);
			}
		});

		return itemView;
	}
}
