/*
 * A grid-style adapter that shows an icon and a name for each index entry, using the drawable
 * resource and name stored on the entry. A filler view at the top of each cell is shown only on
 * the first four cells, and only when there are more than four items. Otherwise every filler is
 * hidden.
 */
package com.velrovio.adp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.dao.index;
import com.velrovio.util.ViewHolder;

import java.util.List;

public class FunctionAdp extends BaseListAdapter<index> {

    public FunctionAdp(Context context, List<index> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_function, null);
        }
        ImageView imageView = ViewHolder.get(convertView, R.id.iv_item_function_pic);
        TextView textView = ViewHolder.get(convertView, R.id.tv_item_function_name);
        View view_fill = ViewHolder.get(convertView, R.id.viewfill);//占位置的view

        imageView.setImageResource(list.get(position).getDrawable());
        textView.setText(list.get(position).getName());

        // For example, with six items, positions 0 to 3 show the filler and positions 4 and 5 hide
        // it. With four or fewer items, no cell shows it.
        if (list.size() > 4) {
            if (position + 1 > 4) {//如果item>4个，则屏幕中第一行的view要模拟占位置，后面的不需要
                view_fill.setVisibility(View.GONE);
            } else {
                view_fill.setVisibility(View.VISIBLE);
            }
        } else {
            view_fill.setVisibility(View.GONE);
        }
        return convertView;
    }
}
