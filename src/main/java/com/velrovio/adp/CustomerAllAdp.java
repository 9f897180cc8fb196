/*
 * Lists customers in item_contact rows with name and an alphabetical section header. The
 * constructor overwrites every model's letter with the uppercased result of
 * Trans2PinYin.convertAll on its customer_name plus a trailing "*", then sorts the caller's list
 * in place with PinyinClientComparator. A header shows only on the first row whose letter starts
 * with the same character.
 */
package com.velrovio.adp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.CustomerContactModel;
import com.velrovio.util.PinyinClientComparator;
import com.velrovio.util.Trans2PinYin;
import com.velrovio.util.ViewHolder;

import java.util.Collections;
import java.util.List;

public class CustomerAllAdp extends BaseListAdapter<CustomerContactModel> {

    public CustomerAllAdp(Context mContext, List<CustomerContactModel> list) {
        super(mContext, list);
        for (int i = 0; i < list.size(); i++) {
            // Example: if convertAll returns "li" the letter becomes "LI*"; the "*" keeps the
            // letter non-empty even for an empty result, so charAt(0) below cannot fail.
            list.get(i).letter = Trans2PinYin.getInstance().convertAll(list.get(i).customer_name).toUpperCase() + "*";
        }
        Collections.sort(list, new PinyinClientComparator());
    }

    @Override
    public View bindView(int position, View view, ViewGroup viewGroup) {
        if(view==null){
            view=mInflater.inflate(R.layout.item_contact,null);

        }

        TextView tv_name= ViewHolder.get(view, R.id.tv_item_customer_name);
        TextView initial= (TextView) ViewHolder.get(view, R.id.initial);

        CustomerContactModel model=list.get(position);
        tv_name.setText(model.customer_name);

        int section=getSectionForPosition(position);
        if(position==getPositionForSection(section)){
            initial.setVisibility(View.VISIBLE);
            // The first character is shown as is, so characters outside A–Z form their own
            // sections instead of being folded into "~".
            initial.setText( model.letter.substring(0,1));
        }else{
            initial.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Letters are already uppercased in the constructor, so this raw char matches the uppercasing
     * comparison in the scan.
     */
    public int getSectionForPosition(int position) {
        return list.get(position).letter.charAt(0);
    }

    /**
     * The scan is linear per bind and returns -1 when no letter matches.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).letter;
            char firstChar = sortStr.substring(0, 1).toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }
}
