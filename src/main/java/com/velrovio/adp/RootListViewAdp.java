/*
 * Renders a category list in which top-level and child categories get different backgrounds, and
 * the selected category gets a darker one. Selection is kept in one field set from outside;
 * setting it rebinds every row so each recomputes its look.
 */
package com.velrovio.adp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.CategoryModel;
import com.velrovio.util.ViewHolder;

import java.util.List;

public class RootListViewAdp extends BaseListAdapter<CategoryModel> {
    /**
     * bindView compares this value with CategoryModel.id, not with the row index; it starts at 0.
     */
    private int selectedPosition = 0;// 选中分类的 id
    public RootListViewAdp(Context context, List<CategoryModel> list) {
        super(context, list);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // Rebinding all rows is what clears the highlight from the previously selected row.
        notifyDataSetChanged();
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.item_choose_type, null);
        }

        CategoryModel homeMLeftMeatModel = list.get(position);
        TextView mText = ViewHolder.get(convertView, R.id.item_name_text);
        LinearLayout root_item = ViewHolder.get(convertView, R.id.root_item);

        mText.setText(homeMLeftMeatModel.name);

        // parent_id 0 marks a top-level category; those rows start with the lighter background and
        // darken when selected.
        if (homeMLeftMeatModel.parent_id == 0) {
            root_item.setBackgroundColor(Color.parseColor("#F5F5F5"));
            // The right-hand arrow is cleared first because only a selected child row shows it.
            mText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            if (selectedPosition == homeMLeftMeatModel.id) {
                root_item.setBackgroundColor(Color.parseColor("#D6D7D9"));
            }

        } else {
            root_item.setBackgroundColor(Color.parseColor("#D6D7D9"));
            mText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            // A selected child row gets the darkest background plus the row_white drawable at the
            // right of its text.
            if (selectedPosition == homeMLeftMeatModel.id) {
                root_item.setBackgroundColor(Color.parseColor("#C8C8C8"));
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.row_white);
                mText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            }
        }
        return convertView;
    }
}
