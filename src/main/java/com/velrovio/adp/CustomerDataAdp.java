/*
 * Lists a customer's link persons, numbered from 1, each with name, phone and birthday. Tapping a
 * non-empty phone asks for confirmation; only on confirm is the call logged and placed. Logging
 * stores a ContactBean in ContactDao built from the current user id, type 2, the number, the
 * current time, the link name, the linkman id and this adapter's customer id. It then posts a
 * ContactRefreshEvent before dialling, so the stored record and refresh event come first.
 */
package com.velrovio.adp;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.dao.ContactBean;
import com.velrovio.dao.ContactDao;
import com.velrovio.event.ContactRefreshEvent;
import com.velrovio.model.LinkmanListModel;
import com.velrovio.util.CallPhoneUtil;
import com.velrovio.util.StringUtils;
import com.velrovio.util.UserCache;
import com.velrovio.util.ViewHolder;
import com.velrovio.view.dialog.AlertDialogHelp;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 客户资料
 */
public class CustomerDataAdp extends BaseListAdapter<LinkmanListModel> {

    /**
     * Fixed per adapter and written into every call record made from its rows.
     */
    int customer_id;
    public CustomerDataAdp(Context mContext, List<LinkmanListModel> list,int customer_id) {
        super(mContext, list);
        this.customer_id=customer_id;
    }

    @Override
    public View bindView(int position, View view, ViewGroup viewGroup) {
        if(view==null){
            view=mInflater.inflate(R.layout.item_customer_data,null);
        }

        final LinkmanListModel model=list.get(position);

        TextView tv_linkName= ViewHolder.get(view, R.id.tv_linkName);
        final TextView tv_mobile= (TextView) ViewHolder.get(view, R.id.tv_mobile);
        TextView tv_birthday= (TextView) ViewHolder.get(view, R.id.tv_birthday);
        //联系人1
        TextView tv_sort =ViewHolder.get(view,R.id.tv_sort);
        // position is zero-based, so the first row reads 联系人1.
        tv_sort.setText("联系人"+(position+1));




        tv_linkName.setText(model.link_name);
        tv_mobile.setText(model.phone);
        tv_birthday.setText(model.birthday);

        //点击打电话
        tv_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number is read from the view at click time; an empty one returns before any
                // dialog is shown.
                final String mobile=tv_mobile.getText().toString();
                if (StringUtils.isEmpty(mobile)){
                    return;
                }
                AlertDialogHelp.getConfirmDialog(mContext, "您确定拨打该电话号码?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        ContactBean mbean = new ContactBean();
                        mbean.setUserId(UserCache.getInstance(mContext).getUserId());
                        mbean.setType(2);
                        mbean.setRemark(mobile + "");
                        mbean.setUpdatetime(System.currentTimeMillis());
                        mbean.setName(model.link_name);
                        // linkman_id must be a numeric string, since Integer.parseInt throws
                        // NumberFormatException otherwise and the call is never placed.
                        mbean.setType_id(Integer.parseInt(model.linkman_id));
                        mbean.setCustomer_id(customer_id);
                        // The record is stored before the event is posted, so subscribers
                        // refreshing on the event can see it.
                        ContactDao.createOrUpdate(mContext, mbean);
                        EventBus.getDefault().post(new ContactRefreshEvent("刷新了"));
                        // Dialling is the last step, after the record and event.
                        CallPhoneUtil phone = new CallPhoneUtil(mContext);
                        phone.callPhone(mobile);
                    }
                }).show();
            }
        });
        return view;
    }

}
