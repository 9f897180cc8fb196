/*
 * Binds counted-stock rows with the ware name, a summary of quantities per unit, the last count
 * time, and a button that opens a count dialog. The dialog lists the ware's price_list entries
 * through DialogInventoryAdp, and confirming sends the nonzero quantities to WareApi.savaStockList
 * with the customer and sign ids. On success the row's summary text is replaced, and when a sign
 * id is set, VisitsApi updates the sign status and a RefreshEvent is posted on EventBus.
 */
package com.velrovio.adp;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.controler.DialogHelp;
import com.velrovio.event.RefreshEvent;
import com.velrovio.model.WareModel;
import com.velrovio.model.WareModelListModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.VisitsApi;
import com.velrovio.net.WareApi;
import com.velrovio.util.DateUtil;
import com.velrovio.util.ViewHolder;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.kymjs.kjframe.ui.ViewInject;

/**
 * 盘点适配器
 */
public class InventoryListAdp extends BaseListAdapter<WareModel> {

    private int source;
    private int sign_id;
    private int customerId;

    public InventoryListAdp(Context mContext, List<WareModel> list, int customer_id, int sign_id) {
        super(mContext, list);
        this.customerId = customer_id;
        this.sign_id = sign_id;
    }

    @Override
    public View bindView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_inventory_list, null);
        }
        TextView tv_item_inventory_name = ViewHolder.get(convertView, R.id.tv_item_inventory_name); // 名称
        final TextView tvNum = ViewHolder.get(convertView, R.id.tv_item_inventory_num);
        TextView tvDate = ViewHolder.get(convertView, R.id.tv_item_inventory_date);
        final TextView tvInventory = ViewHolder.get(convertView, R.id.tv_item_inventory);
        final WareModel model = list.get(position);
        final List<WareModelListModel> unitlist = model.price_list;
        //盘点明细

        tv_item_inventory_name.setText(model.name);

        // Joins quantity and spec name for each unit; quantities "2" and "5" with specs A and B
        // give "2A;5B;".
        String nums = "";

        for (int i = 0; i < unitlist.size(); i++) {
            WareModelListModel wareModelListModel = unitlist.get(i);
            nums += wareModelListModel.quantity + wareModelListModel.spec_name + ";";
            // update_time must be non-null, since equals is called on it. It is taken as epoch
            // seconds and multiplied by 1000 for milliseconds. Each pass overwrites the date, so
            // the last unit entry decides what is shown, and an empty value shows the
            // not-yet-counted text.
            if (wareModelListModel.update_time.equals("")) {
                tvDate.setText("暂未盘点");
            } else {
                tvDate.setText(DateUtil.getDateTo3String(Long.valueOf(wareModelListModel.update_time) * 1000));
            }
        }

        String smallName = "";
        String bigName = "";
        String scaleNum = "0";
        String scale = "";


        // The conversion label is built only when there is more than one unit. For example, a
        // large pack "箱" with large_pack_num "12" and a small pack "瓶" gives "1箱=12瓶". With a
        // single unit the label stays empty.
        if (unitlist.size() > 1) {
            for (int i = 0; i < unitlist.size(); i++) {
                if (unitlist.get(i).is_large_pack == 0) {
                    smallName = unitlist.get(i).spec_name;
                } else if (unitlist.get(i).is_large_pack == 1) {
                    bigName = unitlist.get(i).spec_name;
                    scaleNum = unitlist.get(i).large_pack_num;
                }
            }

            scale = "1" + bigName + "=" + scaleNum + smallName;
        }


        tvNum.setText(nums);
        final String finalstr = scale;


        // The dialog adapter receives the same unitlist that the confirm handler reads, so the
        // quantities sent are whatever those entries hold at confirm time.
        tvInventory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogHelp(mContext, new DialogInventoryAdp(mContext, unitlist), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JSONArray array = new JSONArray();
                        String str = "";
                        for (int i = 0; i < unitlist.size(); i++) {
                            WareModelListModel wareModelListModel = unitlist.get(i);
                            // Float.valueOf requires each quantity to be a parsable number. Zero
                            // quantities are left out of the request but still appear in the
                            // summary as "0" followed by the spec name.
                            if (Float.valueOf(wareModelListModel.quantity) != 0) {
                                JSONObject json = new JSONObject();
                                json.put("ware_id", model.ware_id);
                                json.put("quantity", wareModelListModel.quantity);
                                json.put("spec_id", wareModelListModel.spec_id);
                                array.add(json);
                                str += wareModelListModel.quantity + wareModelListModel.spec_name + "; ";
                            } else {
                                str += "0" + wareModelListModel.spec_name;
                            }

                        }
                        // When every quantity is zero, save is still called with an empty JSON
                        // array.
                        savaInventory(array.toString(), tvNum, str);
                    }
                }, finalstr);
            }
        });

        return convertView;
    }

    /**
     * The new summary text is shown only after the server accepts the save. On failure a toast is
     * shown and the old text stays.
     */
    private void savaInventory(String str, final TextView tvNum, final String s) {
        WareApi.getInstance().savaStockList(mContext, customerId, str, sign_id, new NetListener<String>() {
            @Override
            public void onSuccess(String model) {
                tvNum.setText(s);
                ViewInject.toast("盘点成功");
                // A sign_id of 0 means there is no visit sign to update.
                if (sign_id != 0) {
                    updateSignStatus();
                }
            }

            @Override
            public void onFaild(String errStr) {
                ViewInject.toast("盘点失败");
            }
        }, true);
    }

    /**
     * Failure is ignored without any message, so the RefreshEvent is posted only on success.
     */
    private void updateSignStatus() {
        VisitsApi.getInstance().updateSignStatus(mContext, sign_id, 3, new NetListener<String>() {
            @Override
            public void onSuccess(String model) {
                EventBus.getDefault().post(new RefreshEvent(3));
            }

            @Override
            public void onFaild(String errStr) {
            }
        }, false);
    }

}
