/*
 * Shows a dialog listing underlings loaded through EmployeeApi and records who should receive
 * something. A single row tap stores that row's user_name and shows its nick_name. The confirm
 * button instead reads the adapter's multi-selection and stores the ids joined with ",", while
 * showing the nick names joined the same way. Both paths and cancel close the shared
 * CustomerDialog, and getReceiverId hands the stored value to the caller.
 */
package com.velrovio.controler;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velrovio.R;
import com.velrovio.adp.ReceivertAdp;
import com.velrovio.model.UnderlingModel;
import com.velrovio.net.EmployeeApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.CustomerDialog;
import com.velrovio.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.ViewInject;

/**
 * @Description：接收人 选择控件
 */

public class ReceiverPresenter {

    List<UnderlingModel> eyList = new ArrayList<>();

    ListView lvReceiver;
    View dialogView;
    ReceivertAdp mAdapter;
    /**
     * Stays null until a choice is made. It holds a user_name after a row tap, but a ","-joined id
     * list after confirm.
     */
    String receiver;//接收人
    Activity mActivity;
    TextView mtvTextView;

    public ReceiverPresenter(Activity mActivity, TextView mtvTextView) {
        this.mActivity = mActivity;
        this.mtvTextView = mtvTextView;
    }

    /**
     * @Description: 展示Dialog
     */
    public void chooseDialog() {
        dialogView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_listview, null);
        CustomerDialog.showDialog(dialogView, mActivity);
        lvReceiver = (ListView) dialogView.findViewById(R.id.lv);
        // The confirm and cancel views come from the same inflated layout as the list, so they
        // belong to this dialog instance.
        TextView tvSure = (TextView) dialogView.findViewById(R.id.tv_sure);
        TextView tvCancel = (TextView) dialogView.findViewById(R.id.tv_cancle);
        //选择接收人
        chooseReceiver();

        lvReceiver.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tap path stores user_name rather than id, unlike the confirm path.
                receiver = "" + eyList.get(position).user_name;
                mtvTextView.setText(eyList.get(position).nick_name);

                CustomerDialog.dismiss();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选中的接收人id集合
                List ids = new ArrayList();
                //选中的接收人名字集合
                List<String> names = new ArrayList<>();
                // mAdapter is only assigned in chooseReceiver's success callback, so nothing is
                // chosen until the list has loaded at least once.
                if (mAdapter == null) {
                    return;
                }
                // Selection state lives in the adapter, not in eyList. With rows of id 3 and 7
                // selected, ids holds "3" and "7", and names holds their nick names in the same
                // order.
                List<UnderlingModel> mulResult = mAdapter.getMulResult();
                for (int i = 0; i < mulResult.size(); i++) {
                    ids.add("" + mulResult.get(i).id);
                    names.add(mulResult.get(i).nick_name);
                }

                // Both joins use the "," separator, so ids and names line up by position.
                String idStr = StringUtils.converListToStr(ids, ",");
                String nameStr = StringUtils.converListToStr(names, ",");
                receiver = idStr;
                //将选中的接收人，用逗号分割显示在界面上。
                mtvTextView.setText(nameStr);
                // The toast shows the raw id string that getReceiverId will return.
                ViewInject.toast(receiver);
                CustomerDialog.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerDialog.dismiss();
            }
        });

    }

    /**
     * @Desctiption: 接收人
     */
    private void chooseReceiver() {
        // On failure the message is shown: eyList and the list view keep whatever they held before.
        EmployeeApi.getInstance().underlingLists(mActivity, 0, "", new NetListener<List<UnderlingModel>>() {
            @Override
            public void onSuccess(final List<UnderlingModel> data) {
                eyList = data;
                // Reusing the adapter keeps whatever multi-selection it holds, while setList swaps
                // in the new rows.
                if (mAdapter == null) {
                    mAdapter = new ReceivertAdp(mActivity, eyList, false);
                } else {
                    mAdapter.setList(eyList);
                }
                // setAdapter runs on both branches, so a freshly inflated list view gets the
                // adapter even when it already existed from an earlier dialog.
                lvReceiver.setAdapter(mAdapter);
            }

            @Override
            public void onFaild(String message) {
                ViewInject.toast(message);
            }
        }, false);
    }

    /**
     * May be null if the user cancelled without choosing.
     */
    public String getReceiverId() {
        return receiver;
    }

}
