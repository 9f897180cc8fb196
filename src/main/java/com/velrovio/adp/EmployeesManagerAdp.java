/*
 * A contact-style ListView adapter for EmployeeListModel rows. Each row shows the employee's name
 * and office, and a letter header appears on the first row of each letter group. The constructor
 * changes the caller's list in place: an empty letter becomes "*", then the list is sorted with
 * PinyinColleagueComparator. getSectionForPosition and getPositionForSection together decide
 * whether a row starts a new group.
 */
package com.velrovio.adp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.EmployeeListModel;
import com.velrovio.util.PinyinColleagueComparator;
import com.velrovio.util.ViewHolder;

import java.util.Collections;
import java.util.List;

public class EmployeesManagerAdp extends BaseListAdapter<EmployeeListModel> {
    public EmployeesManagerAdp(Context context, List<EmployeeListModel> list) {
        super(context, list);

        // An empty letter is replaced because the section lookups take substring(0, 1), which
        // throws on an empty string. A "*" entry falls into section 42. A null letter would still
        // fail at equals.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).letter.equals("")) {
                list.get(i).letter = "*";
            }
        }
        // The header logic assumes rows that share a first letter sit next to each other. The sort
        // is relied on for that, and it reorders the caller's list itself.
        Collections.sort(list, new PinyinColleagueComparator());
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_contact_client, null);
        }
        TextView tvTitle = ViewHolder.get(convertView, R.id.tv_linkName);
        TextView tvInitial = ViewHolder.get(convertView, R.id.initial);
        TextView tv_section = ViewHolder.get(convertView, R.id.tv_section);
        final EmployeeListModel model = list.get(position);
        tvTitle.setText(model.nick_name);
        tv_section.setText(model.office_name);

        // A header is shown only on the first row of its section. For example, with letters A, A,
        // B, position 1 has section 65, whose first row is 0, so its header is hidden.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            tvInitial.setVisibility(View.VISIBLE);
            tvInitial.setText(model.letter);
        } else {
            tvInitial.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Section is the char code of the upper-cased first letter, e.g. "B" or "b" gives 66. An empty
     * letter would throw here.
     */
    public int getSectionForPosition(int position) {
        return list.get(position).letter.substring(0, 1).toUpperCase().charAt(0);
    }

    /**
     * A linear scan that compares upper-cased first characters, so "b" and "B" land in the same
     * section. It returns -1 when no row matches, and each bind costs O(n).
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).letter.substring(0, 1).toUpperCase();
            if (sortStr.charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }
}
