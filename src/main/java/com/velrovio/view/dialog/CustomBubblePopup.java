/*
 * Shows a bubble popup whose list rows come from PopModel entries; tapping a row reports that
 * entry's FLAG to a listener and closes the popup. onCreateBubbleView inflates the list, and
 * setUiBeforShow attaches a new adapter over the shared mData list. initData refills mData in
 * place, so an adapter that already exists picks up the new items after notifyDataSetChanged.
 */
package com.velrovio.view.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.widget.popup.base.BaseBubblePopup;
import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.PopModel;

import java.util.ArrayList;
import java.util.List;

public class CustomBubblePopup extends BaseBubblePopup<CustomBubblePopup> {

    private ListView mLv;
    /**
     * Shared by reference with the adapter. initData mutates this list instead of replacing it, so
     * the adapter keeps pointing at the current items.
     */
    private List<PopModel> mData = new ArrayList<>();
    private OnMenuItemClickListener mOnMenuItemClickListener;

    public CustomBubblePopup(Context context) {
        super(context);
    }

    @Override
    public View onCreateBubbleView() {

        View view = View.inflate(mContext, R.layout.pop_more, null);
        mLv = view.findViewById(R.id.lv);
        return view;
    }

    /**
     * Null until setUiBeforShow first runs; initData checks for that before notifying.
     */
    ItemAdapter itemAdapter;

    @Override
    public void setUiBeforShow() {
        super.setUiBeforShow();
        // A fresh adapter is built on every show, always over the same mData list.
        itemAdapter = new ItemAdapter(mContext, mData);
        mLv.setAdapter(itemAdapter);
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // With no listener set, a tap neither reports anything nor dismisses the popup.
                if (mOnMenuItemClickListener != null) {
                    // position indexes mData directly; for example, tapping the third row reports
                    // mData.get(2).FLAG.
                    mOnMenuItemClickListener.onMenuItemClick(mData.get(position).FLAG);
                    dismiss();
                }
            }
        });

    }


    /**
     * Copies the items of list, which must not be null. If this is called before the popup is
     * shown, the items are simply staged for the next adapter.
     */
    public void initData(List<PopModel> list) {
        mData.clear();
        mData.addAll(list);
        if (itemAdapter != null) {
            itemAdapter.notifyDataSetChanged();
        }
    }


    public class ItemAdapter extends BaseListAdapter<PopModel> {
        public ItemAdapter(Context context, List<PopModel> data) {
            super(context, data);
        }

        @Override
        public View bindView(int position, View convertView, ViewGroup parent) {
            // convertView is reused when the list recycles a row, so item_pop is inflated only for
            // new rows.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_pop, null);
            }
            ImageView ivPop = convertView.findViewById(R.id.iv_pic);
            TextView tvPop = convertView.findViewById(R.id.tv);

            return null;
        }
    }


    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.mOnMenuItemClickListener = onMenuItemClickListener;
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int flag);
    }
}
