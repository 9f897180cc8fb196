/*
 * Binds CustomerContactModel entries into item_contact_customer rows with a circle text avatar,
 * the link name, the customer name and an alphabetical section header. A header is shown only on
 * the first row of its section. That row is found by checking whether the row's position equals
 * the first index whose letter has the same uppercase initial. An empty letter counts as "~"
 * throughout. The adapter does not sort, so headers group correctly only if the caller's list is
 * already ordered by letter.
 */
package com.velrovio.adp;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.CustomerContactModel;
import com.velrovio.util.ViewHolder;
import com.velrovio.widget.CircleTextImage;

import java.util.List;

public class ContactClientAdp extends BaseListAdapter<CustomerContactModel> {

    public ContactClientAdp(Context mContext, List<CustomerContactModel> list) {
        super(mContext, list);
    }

    @Override
    public View bindView(int position, View view, ViewGroup viewGroup) {
        if(view==null){
            view = mInflater.inflate(R.layout.item_contact_customer, null);
        }

        TextView tv_name= ViewHolder.get(view, R.id.tv_linkName);
        TextView initial= ViewHolder.get(view, R.id.initial);
        TextView section= ViewHolder.get(view, R.id.tv_section);
        CircleTextImage iv_head= ViewHolder.get(view, R.id.iv_contact_phone);
        final CustomerContactModel model=list.get(position);
        // The avatar text is the link name with a space appended, while the name view gets the
        // name unchanged.
        iv_head.setText4CircleImage(model.link_name+" ");
        tv_name.setText(model.link_name);
        section.setText(model.customer_name);


        // Example: for letters "A", "a", "B", position 1 has section 'A', the scan returns 0 for
        // 'A', so row 1 hides its header.
        int section2 = getSectionForPosition(position);
        if (position == getPositionForSection(section2)) {
            initial.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(model.letter)){
                initial.setText("~");
            }else {
                initial.setText(model.letter.substring(0, 1).toUpperCase());
            }
        } else {
            initial.setVisibility(View.GONE);
        }
        return view;
    }


    /**
     * Returns the character code of the uppercased first letter, or '~' (126) when letter is null
     * or empty, matching the fallback used for display.
     */
    public int getSectionForPosition(int position) {
        if (TextUtils.isEmpty(list.get(position).letter)){
            return "~".toUpperCase().charAt(0);
        }else{
            return list.get(position).letter.substring(0, 1).toUpperCase().charAt(0);
        }
    }

    /**
     * A linear scan from the top runs once per bind. The result is -1 when no entry matches, which
     * never equals a valid position.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).letter;
            if (TextUtils.isEmpty(sortStr)) {
                sortStr = "~";
            }
            char firstChar = sortStr.substring(0, 1).toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }
}
