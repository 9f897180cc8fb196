/*
 * Lists the wares picked as gifts. Each row shows the name, pack name, a gift icon, a remark and a
 * nested list of spec rows handled by BusinessGiftItemAdp. The nested refresh callback adds the
 * quantities in each ware's price_list into that ware's priceSum, which here is a unit count
 * rather than money, while the shown price stays "0.00". A row can be deleted, which also drops
 * its ware from the app-wide commodity map, and a remark can be entered through a dialog. Before
 * submitting, callers use getInfo to require a positive quantity per ware, then getSelectData,
 * getWaretData or getDeliverData to serialise every spec row as a JSON array string.
 */
package com.velrovio.adp;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velrovio.AppContext;
import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.WareModel;
import com.velrovio.model.WareModelListModel;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ToastUtil;
import com.velrovio.util.ViewHolder;
import com.velrovio.view.ClearEditText;
import com.velrovio.view.MyFullListView;
import com.velrovio.view.dialog.CommentDialog;

import java.text.DecimalFormat;
import java.util.List;

import org.kymjs.kjframe.ui.ViewInject;

public class BussinessGiftAdp extends BaseListAdapter<WareModel> {
    public OnRefresh refresh;
    DecimalFormat decimalFormat = new DecimalFormat("0.00");

    public BussinessGiftAdp(Context context, List<WareModel> list) {
        super(context, list);
    }

    @Override
    public View bindView(final int position, View convertView, ViewGroup parent) {
        final WareModel model = list.get(position);
        // This same list object is handed to the nested adapter and summed in its callback and
        // below.
        final List<WareModelListModel> priceList = model.price_list;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_bussiness_new, null);
        }

        final TextView tvName = ViewHolder.get(convertView, R.id.tv_bussiness_name);
        final TextView tvRemark = ViewHolder.get(convertView, R.id.tv_bussiness_remark);
        final TextView tvSize = ViewHolder.get(convertView, R.id.tv_bussiness_size);
        final TextView tvUnit = ViewHolder.get(convertView, R.id.tv_bussiness_unit);
        final MyFullListView lvContetnt = ViewHolder.get(convertView, R.id.lv_bussiness_content);
        final ClearEditText etRemark = ViewHolder.get(convertView, R.id.et_bussiness_remark);
        final TextView tvPrice = ViewHolder.get(convertView, R.id.tv_bussiness_price);
        final ImageView ivRemove = ViewHolder.get(convertView, R.id.iv_bussiness_remove);
        final LinearLayout llRemark = ViewHolder.get(convertView, R.id.ll_bussiness_remark);
        final LinearLayout llPrice = ViewHolder.get(convertView, R.id.ll_price);
        final ImageView ivgift = ViewHolder.get(convertView, R.id.iv_gift);
        // The gift icon is set visible on each bind because the row layout is the one used for
        // ordinary wares.
        ivgift.setVisibility(View.VISIBLE);
        tvName.setText(model.name);
        tvSize.setText(model.pack_name);
        // smallnum stays "0" for single-spec wares. With several specs it takes large_pack_num
        // from the row flagged is_large_pack 1, so Integer.valueOf below needs that field to hold
        // a whole number.
        String smallnum = "0";
        String spec_name = "";
        if (priceList.size() > 1) {
            for (int j = 0; j < priceList.size(); j++) {
                WareModelListModel modelListModel = priceList.get(j);
                if (modelListModel.is_large_pack == 0) {
                    //小包装
                    spec_name = modelListModel.spec_name;
                } else if (modelListModel.is_large_pack == 1) {
                    smallnum = modelListModel.large_pack_num;
                    spec_name = modelListModel.spec_name;
                }
            }
        }
        lvContetnt.setAdapter(new BusinessGiftItemAdp(mContext, priceList, Integer.valueOf(smallnum), new BusinessGiftItemAdp.OnRefresh() {
            @Override
            public void onRefresh() {
                // The callback clears priceSum and adds every non-empty num, so priceSum counts
                // units: nums "2" and "3" give 5.0.
                list.get(position).priceSum = 0.00f;
                for (int i = 0; i < priceList.size(); i++) {
                    if (!StringUtils.isEmpty(priceList.get(i).num)) {
                        list.get(position).priceSum += Float.valueOf(priceList.get(i).num);
                    }
                }
            }
        }));
        tvUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogInfo(etRemark, llRemark, tvUnit);
            }
        });
        // The listener is re-created on every bind, and the click reads the position back from the
        // tag to remove the right row.
        ivRemove.setTag(position);
        ivRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = (int) ivRemove.getTag();
                remove(index);
                // The ware is also removed from the app-wide commodity map, keyed by ware_id, so
                // the map no longer holds it.
                AppContext.getInstance().getCommodityMap().remove(model.ware_id);
            }
        });
        // A null tag marks a view's first bind. The remark watcher is attached only then, and
        // later binds of the recycled view only move the position tag, so a single watcher per
        // view writes into whichever ware the view currently shows.
        boolean firstBind = etRemark.getTag() == null;
        etRemark.setTag(position);
        if (firstBind) etRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, final int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // The index is read at edit time, so a recycled view updates the ware it now
                    // shows.
                    int index = (Integer) etRemark.getTag();
                    WareModel modelGoods = list.get(index);
                    modelGoods.remark = s.toString();
                    list.set(index, modelGoods);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // priceSum is rebuilt at bind time with the same rule as the nested callback, so it
        // matches the stored quantities before any nested edit runs.
        list.get(position).priceSum = 0.00f;
        for (int i = 0; i < priceList.size(); i++) {
            if (!StringUtils.isEmpty(priceList.get(i).num)) {
                list.get(position).priceSum += Float.valueOf(priceList.get(i).num);
            }
        }
        // Gift lines carry no money, so the price label is fixed at "0.00".
        tvPrice.setText("0.00");
        // Setting the text fires the remark watcher, which stores the same remark back into this
        // ware.
        etRemark.setText(model.remark);
        // An empty remark hides the remark box and shows the tap target that opens the remark
        // dialog; a non-empty remark does the reverse, and INVISIBLE keeps the target's space in
        // the layout.
        if (StringUtils.isEmpty(etRemark.getText().toString())) {
            llRemark.setVisibility(View.GONE);
            tvUnit.setVisibility(View.VISIBLE);
        } else {
            llRemark.setVisibility(View.VISIBLE);
            tvUnit.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Opens the remark dialog. Submitted text goes into the row's remark field, whose watcher
     * saves it to the ware, and the remark box is shown. Empty text only shows a toast and leaves
     * the row as it was.
     */
    private void showDialogInfo(final EditText editText, final LinearLayout linearLayout, final TextView textView) {
        new CommentDialog(mContext, new CommentDialog.OnSubmint() {
            @Override
            public void onSuccess(String content) {
                if (!StringUtils.isEmpty(content)) {
                    editText.setText(content);
                    linearLayout.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.INVISIBLE);
                } else {
                    ViewInject.toast("备注不能为空");
                }
            }
        }, "备注信息", "");
    }


    /**
     * Checks that each ware's spec quantities add up to more than zero. Empty nums count as 0, and
     * a ware with a null price_list sums to 0 and fails. It stops at the first failing ware, shows
     * a toast with its name and returns false; an empty adapter returns true.
     */
    public boolean getInfo() {
        for (int i = 0; i < list.size(); i++) {
            WareModel wareModel = list.get(i);
            float sum = 0;
            if (wareModel.price_list != null) {
                // This local list shadows the adapter's list field inside the loop.
                List<WareModelListModel> list = wareModel.price_list;
                for (int j = 0; j < list.size(); j++) {
                    if (TextUtils.isEmpty(list.get(j).num)) {
                        sum += 0;
                    } else {
                        sum += Float.parseFloat(list.get(j).num);
                    }
                }
            }
            if (sum <= 0) {
                ToastUtil.showmToast(mContext, wareModel.name + "数量不能为空");
                return false;
            }
        }
        return true;
    }

    /**
     * Builds one JSON object per spec row. An empty or null num is sent as quantity 0. Price is 0
     * and is_gift is 1.
     */
    public String getSelectData() {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.get(i).price_list.size(); j++) {
                WareModel itemGoodsModel = list.get(i);
                WareModelListModel modelMore = list.get(i).price_list.get(j);
                JSONObject object = new JSONObject();
                object.put("ware_id", itemGoodsModel.ware_id);
                // Unlike the other two builders, this one parses num, so the value sent is a
                // number rather than a string.
                object.put("quantity", TextUtils.isEmpty(modelMore.num) ? 0f : Float.valueOf(modelMore.num));
                object.put("stock", 0);
                object.put("spec_id", modelMore.spec_id);
                object.put("price", 0);
                object.put("description", itemGoodsModel.remark);
                object.put("is_gift", 1);
                jsonArray.add(object);
            }
        }
        return jsonArray.toString();
    }

    /**
     * Sends num and price as strings. ware_money is 0, as for every gift line.
     */
    public String getWaretData() {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.get(i).price_list.size(); j++) {
                WareModel itemGoodsModel = list.get(i);
                WareModelListModel modelMore = list.get(i).price_list.get(j);
                JSONObject object = new JSONObject();
                object.put("ware_id", itemGoodsModel.ware_id);
                // ware_count and ware_price are copied as the stored strings, with no conversion
                // of empty values to 0 as getSelectData does.
                object.put("ware_count", modelMore.num);
                object.put("spec_id", modelMore.spec_id);
                object.put("ware_price", modelMore.price);
                object.put("ware_money", 0);
                object.put("description", itemGoodsModel.remark);
                jsonArray.add(object);
            }
        }
        return jsonArray.toString();
    }

    /**
     * balance_nums repeats ware_nums for every spec row; ware_money and balance_money are 0.
     */
    public String getDeliverData() {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.get(i).price_list.size(); j++) {
                WareModel itemGoodsModel = list.get(i);
                WareModelListModel modelMore = list.get(i).price_list.get(j);
                JSONObject object = new JSONObject();
                object.put("ware_id", itemGoodsModel.ware_id);
                // As in getWaretData, num and price pass through unconverted, so balance_nums
                // carries the same string as ware_nums.
                object.put("ware_nums", modelMore.num);
                object.put("spec_id", modelMore.spec_id);
                object.put("ware_price", modelMore.price);
                object.put("ware_money", 0);
                object.put("remark", itemGoodsModel.remark);
                object.put("balance_nums", modelMore.num);
                object.put("balance_money", 0);
                jsonArray.add(object);
            }
        }
        return jsonArray.toString();
    }

    /**
     * Single no-argument callback type; the nested gift rows are given BusinessGiftItemAdp's own
     * OnRefresh instead.
     */
    public interface OnRefresh {
        void onRefresh();
    }

}
