/*
 * Binds a list of brand models to simple rows that show each name, with a trailing arrow that is
 * hidden in selection mode.
 */
package com.velrovio.adp;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.WareBrandListModel;

import java.util.List;

public class GoodsTradeManagerAdp extends BaseListAdapter<WareBrandListModel> {

    /**
     * Fixed at construction: true hides the arrow on every row, and false shows it on every row.
     */
    private boolean isSelect;

    public GoodsTradeManagerAdp(Context context, List<WareBrandListModel> list, boolean isSelect) {
        super(context, list);
        this.isSelect = isSelect;
    }

    @Override
    public View bindView(int position, View itemView, ViewGroup parent) {
        // Inflating with a null parent means the root's layout parameters are not taken from the
        // list. Reused rows skip this step, so every field below is set on each call.
        if (itemView == null)
            itemView = mInflater.inflate(R.layout.item_only_with_arrow, null);
        TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        ImageView iv_right = (ImageView) itemView.findViewById(R.id.iv_right);
        // An empty name clears the recycled row's previous text.
        if (!TextUtils.isEmpty(list.get(position).getName()))
            tv_name.setText(list.get(position).getName());
        else
            tv_name.setText("");
        // Both cases are set explicitly, so a recycled row cannot keep the other visibility.
        iv_right.setVisibility(isSelect ? View.GONE : View.VISIBLE);
        return itemView;
    }
}
