/*
 * Binds inventory-home rows with the ware name, the total stock, and a collapsible panel listing
 * the count in each warehouse. Tapping a row toggles the panel and swaps the arrow icon and its
 * label. Warehouse lines whose lot is "1" show a detail view and open LotSelectActivity for that
 * warehouse and ware.
 */
package com.velrovio.adp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.InventoryHomeModel;
import com.velrovio.ui.LotSelectActivity;
import com.velrovio.ui.LotSelectParams;
import com.velrovio.util.FuckFormatUtil;
import com.velrovio.util.ViewHolder;

import java.util.List;

public class InventoryHomeAdp extends BaseListAdapter<InventoryHomeModel.IList> {

    public InventoryHomeAdp(Context mContext, List<InventoryHomeModel.IList> list) {
        super(mContext, list);
    }

    @Override
    public View bindView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_inventory_home, null);
        }

        TextView tvName = ViewHolder.get(convertView, R.id.item_tv_inventory_home_name);
        TextView tvCount = ViewHolder.get(convertView, R.id.item_tv_inventory_home_count);

        final TextView tvUpOrDown = ViewHolder.get(convertView, R.id.item_tv_inventory_home_up_or_down);

        final LinearLayout linearLayout = ViewHolder.get(convertView, R.id.item_ll_inventory_home);

        InventoryHomeModel.IList model = list.get(position);
        tvName.setText(model.ware_name);
        tvCount.setText("库存总量：" + model.total);

        // The expanded state lives only in the panel's visibility, not in the model. A recycled
        // view therefore keeps whatever open or closed state its earlier row had.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //收起或者展开
                if (linearLayout.getVisibility() == View.VISIBLE) {
                    linearLayout.setVisibility(View.GONE);
                    tvUpOrDown.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.row_orange_down), null, null, null);
                    tvUpOrDown.setText("展开");
                } else {
                    linearLayout.setVisibility(View.VISIBLE);
                    tvUpOrDown.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.row_orange_up), null, null, null);
                    tvUpOrDown.setText("收起");
                }
            }
        });
        // The panel is emptied on every bind; otherwise a recycled view would pile up detail lines
        // from earlier rows. A divider 2 pixels high with 10-pixel top and bottom margins is added
        // first.
        linearLayout.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
        params.setMargins(0, 10, 0, 10);
        TextView detailLine = new TextView(mContext);
        detailLine.setLayoutParams(params);
        detailLine.setBackgroundResource(R.drawable.gether_line_gray);
        linearLayout.addView(detailLine);


        for (int i = 0; i < model.detail.size(); i++) {
            final InventoryHomeModel.IList.Detail detail = model.detail.get(i);
            // The panel is given as parent only so the layout params resolve; attachToRoot is
            // false and the view is added explicitly below.
            View detailView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inventory_home_text, linearLayout, false);
            TextView text = (TextView) detailView.findViewById(R.id.text);
            text.setText(model.detail.get(i).warehouse_name + "：" + model.detail.get(i).inventory_count);
            TextView detailTv = (TextView) detailView.findViewById(R.id.detail);
            detailTv.setVisibility(View.GONE);
            // Only the exact string "1" turns on the lot detail. Calling equals on the literal
            // also handles a null lot.
            if ("1".equals(detail.lot)) {
                detailTv.setVisibility(View.VISIBLE);
                detailView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LotSelectParams params = new LotSelectParams();
                        params.title = "批次详情";
                        // The warehouse and ware ids arrive as strings and are converted with
                        // str2Int before the activity is started.
                        LotSelectActivity.startLotSelectActivity(FuckFormatUtil.str2Int(detail.warehouse_id),
                                FuckFormatUtil.str2Int(detail.ware_id), 0, 0, params);
                    }
                });
            }
            linearLayout.addView(detailView);
        }
        return convertView;
    }
}
