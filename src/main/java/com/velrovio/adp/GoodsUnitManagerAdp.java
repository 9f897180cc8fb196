/*
 * Binds a list of spec models to single-line rows that show each name, using the same arrow row
 * layout as the brand list and hiding the arrow in selection mode.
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
import com.velrovio.model.SpecModel;

import java.util.List;

public class GoodsUnitManagerAdp extends BaseListAdapter<SpecModel> {
    /**
     * Set once by the constructor, it decides the arrow's visibility for all rows alike.
     */
    private boolean isSelect;

    public GoodsUnitManagerAdp(Context context, List<SpecModel> list, boolean isSelect) {
        super(context, list);
        this.isSelect = isSelect;
    }

    @Override
    public View bindView(int position, View itemView, ViewGroup parent) {
        // A reused row skips inflation, which is why the name and the arrow are both written on
        // every bind.
        if (itemView == null)
            itemView = mInflater.inflate(R.layout.item_only_with_arrow, null);
        TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        ImageView iv_right = (ImageView) itemView.findViewById(R.id.iv_right);
        // An empty name clears whatever text the recycled row had.
        if (!TextUtils.isEmpty(list.get(position).name))
            tv_name.setText(list.get(position).name);
        else
            tv_name.setText("");
        // Both outcomes are written, so recycling never carries over the previous visibility.
        iv_right.setVisibility(isSelect ? View.GONE : View.VISIBLE);
        return itemView;
    }
}
