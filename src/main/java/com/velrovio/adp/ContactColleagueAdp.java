/*
 * Shows employees in item_contact_client rows with a network avatar, nick name, phone and
 * alphabetical section header. Both constructors first normalise each employee's letter, then sort
 * the caller's own list in place with PinyinColleagueComparator. Normalising means an empty
 * letter, or one starting below '@' or above '[', is replaced by "~". Only with type 3 does each
 * row show an unbinding control, which calls EmployeeApi.unBindPhone with the employee id and
 * reports the outcome in a toast. The header logic relies on the normalisation, because after it
 * every letter is non-empty.
 */
package com.velrovio.adp;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.EmployeeListModel;
import com.velrovio.net.EmployeeApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.PinyinColleagueComparator;
import com.velrovio.util.ToastUtil;
import com.velrovio.util.ViewHolder;

import java.util.Collections;
import java.util.List;

import org.kymjs.kjframe.KJBitmap;

public class ContactColleagueAdp extends BaseListAdapter<EmployeeListModel> {
    /**
     * 0 by default from the two-argument constructor; only the value 3 shows the unbinding
     * control.
     */
    private int type=0;
    KJBitmap kjBitmap=new KJBitmap();
    private Context mContext;
    public ContactColleagueAdp(Context mContext, List<EmployeeListModel> list) {
        super(mContext, list);
        for (int i = 0; i < list.size(); i++) {
            // The range check is inclusive of '@' (64) and '[' (91), so "Z" is kept while "b" (98)
            // or "#" (35) becomes "~".
            if(list.get(i).letter.equals("")
                    ||list.get(i).letter.charAt(0) < '@'||list.get(i).letter.charAt(0) > '['){
                list.get(i).letter="~";
            }
        }
        this.mContext=mContext;

        // The caller's list itself is reordered, so any other holder of that list sees the sorted
        // order.
        Collections.sort(list, new PinyinColleagueComparator());
    }
    /**
     * Same normalisation and sort as the other constructor, plus the type that decides whether
     * rows show the unbinding control.
     */
    public ContactColleagueAdp(Context mContext, List<EmployeeListModel> list,int type) {
        super(mContext, list);
        for (int i = 0; i < list.size(); i++) {
            if(list.get(i).letter.equals("")
                    ||list.get(i).letter.charAt(0) < '@'||list.get(i).letter.charAt(0) > '['){
                list.get(i).letter="~";
            }
        }
        this.type=type;
        this.mContext=mContext;

        Collections.sort(list, new PinyinColleagueComparator());
    }

    @Override
    public View bindView(int position, View view, ViewGroup viewGroup) {
        if(view==null){
            view = mInflater.inflate(R.layout.item_contact_client, null);
        }

        TextView tv_name= ViewHolder.get(view, R.id.tv_linkName);
        TextView initial= ViewHolder.get(view, R.id.initial);
        TextView section= ViewHolder.get(view, R.id.tv_section);
        TextView unbinding= ViewHolder.get(view, R.id.tv_unbinding);
        SimpleDraweeView iv_head= ViewHolder.get(view, R.id.iv_contact_phone);
        final EmployeeListModel model=list.get(position);

        // The avatar is loaded by SimpleDraweeView from the URI parsed out of the pic string.
        Uri uri = Uri.parse(model.pic);
        iv_head.setImageURI(uri);

        tv_name.setText(model.nick_name);
        section.setText(model.phone);//电话

        // getSectionForPosition returns the raw first char while the scan uppercases. The two
        // agree because every normalised letter starts with '@'..'[' or '~'.
        int section2 = getSectionForPosition(position);
        if (position == getPositionForSection(section2)) {
            initial.setVisibility(View.VISIBLE);
            initial.setText(model.letter);
        } else {
            initial.setVisibility(View.GONE);
        }
        // The listener is set on each bind and captures this row's model, so the unbinding request
        // uses the employee shown.
        if (3==type){
            unbinding.setVisibility(View.VISIBLE);
            unbinding.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    unBind(model.employee_id+"");
                }
            });
        }else{
            unbinding.setVisibility(View.GONE);
        }

        return view;
    }

    //解绑
    private void unBind(String id){
        // The request is asynchronous and only a toast reports the result; the list itself is not
        // changed or refreshed here.
        EmployeeApi.getInstance().unBindPhone(mContext, new NetListener<String>() {
            @Override
            public void onSuccess(String response) {
                ToastUtil.show("解绑成功");
            }

            @Override
            public void onFaild(String respone) {
                ToastUtil.show("解绑失败");
            }
        },id);
    }

    public int getSectionForPosition(int position) {
        // The 0 branch cannot be reached after constructor normalisation, since no letter is left
        // empty.
        int white=0;
        if(list.get(position).letter.equals("")){
            white=0;
        }else{
            white=list.get(position).letter.charAt(0);
        }
        return white;
    }

    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).letter;
            // substring(0, 1) needs a non-empty letter, which the constructors guarantee.
            char firstChar = sortStr.substring(0, 1).toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

}
