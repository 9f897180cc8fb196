// Stand-in for EaseUI, the Hyphenate IM UI kit (the served 3.9.2 lacks these classes): the contact list adapter, indexed by the contacts' initial letters.
package com.hyphenate.easeui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;

import com.hyphenate.easeui.domain.EaseUser;

import java.util.ArrayList;
import java.util.List;

public class EaseContactAdapter extends ArrayAdapter<EaseUser> implements SectionIndexer {
    protected List<EaseUser> userList;
    private final int res;
    private final List<String> sections = new ArrayList<>();
    private final List<Integer> sectionStarts = new ArrayList<>();

    public EaseContactAdapter(Context context, int resource, List<EaseUser> objects) {
        super(context, resource, objects);
        res = resource;
        userList = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // EaseUI fills each row with the contact's avatar, name and letter header, but this stub
        // only inflates or reuses the row and binds no data.
        return convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(res, parent, false);
    }

    @Override
    public Object[] getSections() {
        sections.clear();
        sectionStarts.clear();
        for (int i = 0; i < userList.size(); i++) {
            String letter = userList.get(i).getInitialLetter();
            if (sections.isEmpty() || !sections.get(sections.size() - 1).equals(letter)) {
                sections.add(letter);
                sectionStarts.add(i);
            }
        }
        return sections.toArray();
    }

    @Override
    public int getPositionForSection(int section) {
        getSections();
        return section < sectionStarts.size() ? sectionStarts.get(section) : userList.size() - 1;
    }

    @Override
    public int getSectionForPosition(int position) {
        getSections();
        int section = 0;
        while (section + 1 < sectionStarts.size() && sectionStarts.get(section + 1) <= position) section++;
        return section;
    }
}
