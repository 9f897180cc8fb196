/*
 * Shows a dialog listing notice types fetched from the network and lets the user pick one.
 * chooseDialog inflates and shows the dialog, then starts the load whose success callback fills
 * ntList and sets the list view's adapter. A row click shows the chosen name in the given
 * TextView, stores its id in typeId and closes the dialog. The caller reads the id back through
 * getReceiverId.
 */
package com.velrovio.controler;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.adp.NoticeTypeAdp;
import com.velrovio.model.NoticeTypeModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.UtilApi;
import com.velrovio.util.CustomerDialog;
import com.velrovio.util.UserCache;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.ViewInject;

/**
 * @Description：通知公告类型选择控件
 */

public class NoticeTypePresenter {

    List<NoticeTypeModel> ntList = new ArrayList<>();

    ListView lv;
    View dialogView;
    NoticeTypeAdp mNtAdapter;
    /**
     * Stays "0" until a row is clicked, and keeps the last pick across later dialogs because only
     * a click reassigns it.
     */
    String typeId = "0";

    Activity mActivity;
    TextView mtvTextView;

    public NoticeTypePresenter(Activity mActivity, TextView mtvTextView) {
        this.mActivity = mActivity;
        this.mtvTextView = mtvTextView;
    }

    /**
     * @Description: 展示Dialog
     */
    public void chooseDialog() {
        dialogView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_list_type, null);
        CustomerDialog.showDialog(dialogView, mActivity);
        lv = (ListView) dialogView.findViewById(R.id.lv);
        // lv must already be assigned here because the success callback sets its adapter.
        chooseNoticeType();
        TextView tv_cancle= (TextView) dialogView.findViewById(R.id.tv_cancle);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerDialog.dismiss();
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into ntList, which the adapter shows.
                mtvTextView.setText(ntList.get(position).name);
                // Concatenating with "" turns the model's id into the string that getReceiverId
                // returns.
                typeId = ntList.get(position).id + "";
                CustomerDialog.dismiss();
            }
        });

    }

    /**
     * @Desctiption: 通知公告类型
     */
    private void chooseNoticeType() {
        String token = UserCache.getInstance(mActivity).getToken();
        UtilApi.getInstance().getNoticeType(mActivity, token, new NetListener<List<NoticeTypeModel>>() {
            @Override
            public void onSuccess(List<NoticeTypeModel> data) {
                ntList = data;
                // The adapter is created only on the first successful load. Later loads reuse it
                // with the new list, so its rows match what a click reads.
                if (mNtAdapter == null) {
                    mNtAdapter = new NoticeTypeAdp(mActivity, ntList);
                    lv.setAdapter(mNtAdapter);
                }
                mNtAdapter.setList(ntList);
                lv.setAdapter(mNtAdapter);
            }

            @Override
            public void onFaild(String message) {
                ViewInject.toast(message);
            }
        }, false);
    }

    /**
     * Returns the chosen notice type id, or "0" if nothing was picked.
     */
    public String getReceiverId() {
        return typeId;
    }
}
