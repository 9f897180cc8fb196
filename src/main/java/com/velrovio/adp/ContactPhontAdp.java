/*
 * Lists phone contacts in item_contact_phone rows with name, phone, a circle text avatar, and a
 * section header with a divider line. The constructor replaces any sortKey that is empty or starts
 * outside '@'..'[' with "~", then sorts the caller's list in place with PinyinPhoneComparator. The
 * header and divider appear together, and only on the first row of each section, located by
 * scanning for the first key with the same initial.
 */
package com.velrovio.adp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.ContactMember;
import com.velrovio.util.PinyinPhoneComparator;
import com.velrovio.util.ViewHolder;
import com.velrovio.widget.CircleTextImage;

import java.util.Collections;
import java.util.List;

public class ContactPhontAdp extends BaseListAdapter<ContactMember> {
    public ContactPhontAdp(Context mContext, List<ContactMember> list) {
        super(mContext, list);
        for (int i = 0; i < list.size(); i++) {
            // Example: a sortKey of "#abc" starts with '#' (35), below '@', so it becomes "~" and
            // that contact ends up in the "~" section.
            if (list.get(i).sortKey.equals("") || list.get(i).sortKey.charAt(0) < '@' || list.get(i).sortKey.charAt(0) > '[') {
                list.get(i).sortKey = "~";
            }
        }
        Collections.sort(list, new PinyinPhoneComparator());
    }

    @Override
    public View bindView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = mInflater.inflate(R.layout.item_contact_phone, null);
        }
        TextView title = ViewHolder.get(view, R.id.tv_contact_phone_name);
        TextView phone = ViewHolder.get(view, R.id.tv_contact_phone_phone);
        CircleTextImage headImage = ViewHolder.get(view, R.id.iv_contact_phone);
        TextView initial = ViewHolder.get(view, R.id.initial);
        View viewline = ViewHolder.get(view, R.id.view_line);
        ContactMember member = list.get(position);
        title.setText(member.contact_name);
        phone.setText(member.contact_phone);//电话
        headImage.setText4CircleImage(member.contact_name);
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            initial.setVisibility(View.VISIBLE);
            // The header shows the first character of sortKey as stored, which after normalisation
            // is an uppercase letter, '@', '[' or '~'.
            initial.setText(member.sortKey.substring(0, 1));
            // The divider shares the header's visibility, so only section starts are visually
            // separated.
            viewline.setVisibility(View.VISIBLE);

        } else {
            initial.setVisibility(View.GONE);
            viewline.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Returns the raw first char; this matches the uppercasing scan only because normalised keys
     * contain no lowercase first characters.
     */
    public int getSectionForPosition(int position) {
        return list.get(position).sortKey.charAt(0);
    }

    /**
     * The scan runs from the top on each bind. It returns -1 when nothing matches, which never
     * equals a position.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).sortKey;
            char firstChar = sortStr.substring(0, 1).toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }
}
