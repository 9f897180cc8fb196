/*
 * Lists saved attendance locations by name with edit and delete actions. Edit opens the ALARMADD
 * page with tag 2 and the row's model, so that page edits this record rather than adding a new
 * one. Delete calls WorkApi.delAttendanceLocation with the record id. Only after the server
 * reports success is the model removed from the adapter's list and the list redrawn, and a toast
 * reports either outcome.
 */
package com.velrovio.adp;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.AlarmSettingModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.NetListener;
import com.velrovio.net.WorkApi;
import com.velrovio.util.ToastUtil;
import com.velrovio.util.ViewHolder;

import java.util.List;

public class AlarmSettingAdp extends BaseListAdapter<AlarmSettingModel> {
    public AlarmSettingAdp(Context context, List<AlarmSettingModel> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_alarm_setting, null);
        }
        final AlarmSettingModel item = list.get(position);
        EditText et_name = ViewHolder.get(convertView, R.id.et_name);

        // The EditText is disabled, so it serves only as a read-only display of the name.
        et_name.setEnabled(false);
        et_name.setText(item.name);
        TextView tv_update = ViewHolder.get(convertView, R.id.tv_update);
        TextView tv_delete = ViewHolder.get(convertView, R.id.tv_delete);

        tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any tag other than 1 opens the add page on this row's record for editing.
                Bundle bundle = new Bundle();
                bundle.putInt("tag", 2);
                // The whole model is passed through the Bundle as a Serializable for the add page
                // to prefill from.
                bundle.putSerializable("alarmModel", item);
                SimpleBackActivity.postShowWith(mContext, SimpleBackPage.ALARMADD,bundle);
            }
        });
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model is passed along with its id so the success callback can remove exactly
                // this object from the list.
                deletAlarmItem(item.id, item);
            }
        });

        return convertView;
    }
    /**
     * Deletion is asynchronous. The local list stays unchanged until onSuccess, so a failed
     * request leaves the row in place and only shows a failure toast.
     */
    private void deletAlarmItem(String id, final AlarmSettingModel item) {
        WorkApi.getInstance().delAttendanceLocation(mContext, id, new NetListener<String>(){
            @Override
            public void onSuccess(String result) {
                // The row is removed by object rather than by position, because positions may
                // shift while the request is pending. notifyDataSetChanged must follow so the
                // ListView redraws without the row.
                list.remove(item);
                ToastUtil.showmToast(mContext, "删除成功");
                notifyDataSetChanged();
            }
            @Override
            public void onFaild(String result) {
                ToastUtil.showmToast(mContext, "删除失败");
            }

        },true);
    }

}
