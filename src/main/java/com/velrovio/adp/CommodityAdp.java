/*
 * Builds the rows of a sales order, one per product. Tapping a row's info text opens a dialog that
 * lists the product's price entries through DialogOrderAdp and has a remark field. On confirm,
 * each entry with a positive quantity adds quantity × price to the row, the row's info, priceSum,
 * smailnum and remark are written back, and setpost broadcasts the order total over EventBus. The
 * remove button drops the row and its ware_id from the AppContext commodity map. Before
 * submitting, getInfo checks that every row has info, and getSelectData turns all rows into a JSON
 * array.
 */
package com.velrovio.adp;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velrovio.AppContext;
import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.event.CommodityEvent;
import com.velrovio.model.WareModel;
import com.velrovio.model.WareModelListModel;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ViewHolder;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.List;

import org.kymjs.kjframe.ui.ViewInject;

/**
 * 商品销售开单
 *
 */
public class CommodityAdp extends BaseListAdapter<WareModel> {
    /**
     * Used only by setpost to format the order total, e.g. 3 becomes "3.00" and 12.5 becomes
     * "12.50".
     */
    DecimalFormat decimalFormat = new DecimalFormat(".00");//构造方法的字符格式这里如果小数不足2位,会以0补足.

    private void showDialog(String str, final TextView tvInfo, WareModel wareModel) {
    }

    public CommodityAdp(Context context, List<WareModel> listData) {
        super(context, listData);
    }

    /**
     * Rows are recycled, so every view is reset from the model here, and listeners are rebound on
     * each call.
     */
    @Override
    public View bindView(final int position, View view, ViewGroup parent) {
        if (null == view) {
            view = mInflater.inflate(R.layout.item_business_commodity, null);
        }
        // 商品名称
        TextView tvName = ViewHolder.get(view, R.id.tv_item_commodity_name);
        final TextView tvInfo = ViewHolder.get(view, R.id.tv_item_commodity_info);
        TextView tvEtalon = ViewHolder.get(view, R.id.tv_item_commodity_etalon);
        final TextView tvSum = ViewHolder.get(view, R.id.tv_item_commodity_sum_price);
        final Button btnRemove = ViewHolder.get(view, R.id.btn_item_commodity_remove);
        final TextView tvRemarkInfo = ViewHolder.get(view, R.id.tv_item_commodity_remark_info);
        final LinearLayout llRemark = ViewHolder.get(view, R.id.ll_item_commodity);//备注

        final WareModel model = list.get(position);
        final List<WareModelListModel> modelsList = model.price_list;
        tvName.setText(model.name);

        tvEtalon.setText("规格：" + model.pack_name);
        String spec_name = "";
        String spec_namesmail = "";
        String title = "";
        String largePackNums = "0";
        // The dialog title is built only when a product has more than one price entry. With a
        // large-pack entry spec "box", large_pack_num "12" and a small-pack entry spec "can", it
        // reads "1box=12can". With one entry the title stays empty and largePackNums stays "0". If
        // several entries share a flag, the last one wins.
        if (modelsList.size() > 1) {
            for (int i = 0; i < modelsList.size(); i++) {
                //0，小包装  1大包装
                if (modelsList.get(i).is_large_pack == 0) {
                    spec_namesmail = modelsList.get(i).spec_name;
                } else if (modelsList.get(i).is_large_pack == 1) {
                    spec_name = modelsList.get(i).spec_name;
                    largePackNums = modelsList.get(i).large_pack_num;
                }
            }
            title = "1" + spec_name + "=" + largePackNums + spec_namesmail;
        }

        // The position is kept on the view so the confirm handler reads the current index when the
        // button is pressed, not the one captured when the listener was created.
        tvInfo.setTag(position);
        final String smallnum = largePackNums;
        final String finalstr = title;
        // 选择数量和价格
        tvInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                LayoutInflater inflater = LayoutInflater.from(mContext);
                View myview = inflater.inflate(R.layout.dialog_commodity_select, null);
                final EditText et_remark = myview.findViewById(R.id.et_dialog_commodity_select_remark);
                final ListView listView = myview.findViewById(R.id.lv_dialog_commodity_select);
                // The confirm handler reads num and price back from the same WareModelListModel
                // entries handed to this adapter.
                final DialogOrderAdp adapter = new DialogOrderAdp(mContext, modelsList, smallnum);

                listView.setAdapter(adapter);

                builder.setView(myview);
                builder.setTitle(finalstr);
                et_remark.setText(model.remark);
                builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The model is looked up again by the stored index instead of reusing the
                        // one captured at bind time.
                        int posit = (int) tvInfo.getTag();
                        //更新此位置的数据
                        WareModel model = list.get(posit);
                        //模型里面可存放的数量和价格
                        List<WareModelListModel> modelsList = model.price_list;
                        String result = "";
                        float small = 0;
                        float sum = 0;
                        // Entries with an empty or non-positive num are skipped, and a num that is
                        // not numeric makes Float.valueOf throw. Example: num "2" price "3.5" and
                        // num "1" price "" give result "2box*3.5元; 1can*元; ", sum 7.0 and small
                        // 3.0. The empty price counts as 0, and small adds quantities across
                        // units.
                        for (int i = 0; i < modelsList.size(); i++) {
                            WareModelListModel model2 = modelsList.get(i);
                            if (StringUtils.isEmpty(model2.num)) {
                                continue;
                            }
                            if (!(Float.valueOf(model2.num) > 0)) {
                                continue;
                            }
                            result = result + model2.num + model2.spec_name + "*" + model2.price + "元; ";
                            sum = sum + Float.valueOf(model2.num) * (StringUtils.isEmpty(model2.price) ? 0 : Float.valueOf(model2.price));
                            small = small + Float.valueOf(model2.num);
                        }

                        model.info = result;
                        model.priceSum = sum;
                        model.smailnum = small + "";
                        String retype = et_remark.getText().toString();
                        model.remark = retype;
                        list.set(posit, model);
                        if (StringUtils.isEmpty(model.remark)) {
                            llRemark.setVisibility(View.GONE);
                        } else {
                            llRemark.setVisibility(View.VISIBLE);
                            tvRemarkInfo.setText(model.remark);
                        }
                        // Shows the raw float, e.g. 7.0, unlike the formatted total that setpost
                        // posts.
                        tvSum.setText(sum + "");
                        if (!StringUtils.isEmpty(result)) {
                            tvInfo.setText(result);
                        } else {
                            tvInfo.setText("点击选择商品数量价格");
                        }
                        // Each confirm recomputes the total over all rows, so the listening screen
                        // always gets the whole order's sum.
                        setpost();
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.show();
            }
        });
        if (StringUtils.isEmpty(model.remark)) {
            llRemark.setVisibility(View.GONE);
        } else {
            llRemark.setVisibility(View.VISIBLE);
            tvRemarkInfo.setText(model.remark);
        }
        //判断是否存在
        if (!StringUtils.isEmpty(model.info)) {
            tvInfo.setText(model.info);
            setpost();
        } else {
            //显示信息
            String result = "";
            float small = 0;
            float sum = 0;
            for (int i = 0; i < modelsList.size(); i++) {
                WareModelListModel model2 = modelsList.get(i);
                if (StringUtils.isEmpty(model2.num)) {
                    continue;
                }
                if (!(Float.valueOf(model2.num) > 0)) {
                    continue;
                }
                result = result + model2.num + model2.spec_name + "*" + model2.price + "元; ";
                sum = sum + Float.valueOf(model2.num) * (StringUtils.isEmpty(model2.price) ? 0 : Float.valueOf(model2.price));
                small = small + Float.valueOf(model2.num);
            }

            model.info = result;
            model.priceSum = sum;
            model.smailnum = small + "";
        }
        if (!StringUtils.isEmpty(model.priceSum)) {
            tvSum.setText(model.priceSum + "");
        } else {
            tvSum.setText("0");
        }
        if (!StringUtils.isEmpty(model.info)) {
            tvInfo.setText(model.info + "");
        } else {
            tvInfo.setText("点击选择商品数量价格");
        }

        // The position travels on the button for the same reason as on tvInfo.
        btnRemove.setTag(position);
        btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) btnRemove.getTag();
                // After the row is removed, its ware_id is also dropped from the app-wide
                // commodity map, and the total is posted again without this row.
                remove(pos);
                //移除此商品
                AppContext.getInstance().getCommodityMap().remove(model.ware_id);
                setpost();
            }
        });

        return view;
    }

    /**
     * Adds priceSum over every row and posts it as formatted text in a CommodityEvent whose first
     * argument is 0. An empty list posts "0" formatted as ".00".
     */
    private void setpost() {
        //更新下总价格
        float sum = 0;
        for (int i = 0; i < list.size(); i++) {
            WareModel wareModel = list.get(i);
            sum += wareModel.priceSum;
        }
        EventBus.getDefault().post(new CommodityEvent(0, decimalFormat.format(sum)));
    }

    /**
     * Stops at the first row with empty info, shows a toast naming that product and returns false.
     * An empty list returns true.
     */
    public boolean getInfo() {
        for (int i = 0; i < list.size(); i++) {
            WareModel wareModel = list.get(i);
            if (StringUtils.isEmpty(wareModel.info)) {
                ViewInject.toast(wareModel.name + " 信息不能为空");
                return false;
            }
        }
        return true;
    }

    /**
     * Emits one object per price entry of every row, whether or not its num is set. The row's
     * remark is repeated in each of its entries, so two products with two entries each give four
     * objects.
     */
    public String getSelectData() {
        //取出所有选择的商品
        JSONArray jsonarray = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.get(i).price_list.size(); j++) {
                WareModel miniWare = list.get(i);
                WareModelListModel wareModel = list.get(i).price_list.get(j);
                JSONObject dataObj = new JSONObject();
                dataObj.put("ware_id", miniWare.ware_id);
                dataObj.put("quantity", wareModel.num);
                dataObj.put("stock", wareModel.inventory);
                dataObj.put("spec_id", wareModel.spec_id);
                dataObj.put("price", wareModel.price);
                dataObj.put("description", miniWare.remark);
                jsonarray.add(dataObj);
            }
        }
        return jsonarray.toString();
    }
}
