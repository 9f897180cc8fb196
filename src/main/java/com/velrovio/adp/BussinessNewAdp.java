/*
 * Lists the wares being ordered. Each row holds a name, pack name, remark and a nested
 * BusinessItemAdp list where a price and a quantity are typed for each spec. Each nested edit
 * calls back into this adapter, which shows the ware's line total, the sum of price times quantity
 * over its specs. It then calls setpost, which recomputes every ware's priceSum and posts the
 * order total as a CommodityEvent on the default EventBus; deleting a ware posts a new total too.
 * getInfo checks that each ware has a positive quantity, and getSelectData and getWaretData turn
 * all spec rows into JSON array strings, the latter using the priceSum values left by setpost.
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
import com.velrovio.event.CommodityEvent;
import com.velrovio.model.WareModel;
import com.velrovio.model.WareModelListModel;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ToastUtil;
import com.velrovio.util.ViewHolder;
import com.velrovio.view.ClearEditText;
import com.velrovio.view.MyFullListView;
import com.velrovio.view.dialog.CommentDialog;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.List;

public class BussinessNewAdp extends BaseListAdapter<WareModel> {
    public OnRefresh refresh;
    /**
     * Formats money with two decimals, for example 20 as "20.00". It is used for both the row
     * label and the posted total.
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.00");

    public BussinessNewAdp(Context context, List<WareModel> list) {
        super(context, list);
    }

    @Override
    /**
     *
     *  加载商品列表
     *
     */
    public View bindView(final int position, View convertView, ViewGroup parent) {
        final WareModel model = list.get(position);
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
        final ImageView ivRemove = ViewHolder.get(convertView, R.id.iv_bussiness_remove);//删除按钮
        final LinearLayout llRemark = ViewHolder.get(convertView, R.id.ll_bussiness_remark);
        tvName.setText(model.name);
        tvSize.setText(model.pack_name);

        //大包和小包数量
        String smallnum = "0";
        String spec_name = "";
        // Only wares with several specs get a small-pack cap; otherwise smallnum stays "0".
        // Integer.valueOf below needs large_pack_num to hold a whole number.
        if (priceList.size() > 1) {      //规格单位
            for (int j = 0; j < priceList.size(); j++) {
                WareModelListModel modelListModel = priceList.get(j);
                if (modelListModel.is_large_pack == 0) {
                    //小包装
                    spec_name = modelListModel.spec_name;
                } else if (modelListModel.is_large_pack == 1) {
                    smallnum = modelListModel.large_pack_num;  //大包数量
                    spec_name = modelListModel.spec_name;
                }
            }
        }
        // This adapter's OnRefresh is the type BusinessItemAdp takes, so the nested rows call
        // straight back here after each stored edit.
        lvContetnt.setAdapter(new BusinessItemAdp(mContext, priceList, Integer.valueOf(smallnum), new OnRefresh() {    //订货数量
            @Override
            public void onRefresh() {
                // Example: one spec with price "2.5" and num "4" and another with price "10" and
                // num "1" give 10 + 10 = 20, shown as "20.00". A spec missing either value adds
                // nothing.
                float sum2 = 0;
                for (int i = 0; i < priceList.size(); i++) {
                    if (!StringUtils.isEmpty(priceList.get(i).price) && !StringUtils.isEmpty(priceList.get(i).num)) {
                        sum2 += Float.valueOf(priceList.get(i).price) * Float.valueOf(priceList.get(i).num);
                    }
                }
                tvPrice.setText(decimalFormat.format(sum2));
                // The row label covers only this ware, so setpost is needed to publish the
                // order-wide total.
                setpost();
            }
        }));
        tvUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogInfo(etRemark, llRemark, tvUnit);
            }
        });
        // The listener is re-created on every bind, and the click reads the position back from the
        // tag.
        ivRemove.setTag(position);
        /**
         *
         *  删除商品
         *
         */
        ivRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = (int) ivRemove.getTag();
                remove(index);
                AppContext.getInstance().getCommodityMap().remove(model.ware_id);
                // After the removal the total must leave this ware out, so a new total is posted.
                setpost();
            }
        });
        /**
         *
         *  输入备注
         *
         */
        boolean firstBind = etRemark.getTag() == null;
        // The tag was null before this call only on a view's first bind. Only then is the remark
        // watcher attached, so each view keeps one watcher that follows the position tag to the
        // ware it currently shows.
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
                    // The index is read at edit time, so a recycled view writes into the ware it
                    // now shows.
                    int index = (Integer) etRemark.getTag();
                    WareModel modelGoods = list.get(index);
                    modelGoods.remark = s.toString();
                    list.set(index, modelGoods);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        /**
         *
         *  单个商品总价  = 商品单价 * 商品数量
         *
         */
        float sum = 0;
        // The label is also filled here from the model at bind time, with the same rule as the
        // nested callback, so it is correct before any nested edit.
        for (int i = 0; i < priceList.size(); i++) {
            if (!StringUtils.isEmpty(priceList.get(i).price) && !StringUtils.isEmpty(priceList.get(i).num)) {
                sum += Float.valueOf(priceList.get(i).price) * Float.valueOf(priceList.get(i).num);     //price是单价
            }
        }
        tvPrice.setText(decimalFormat.format(sum));
        // Setting the text fires the remark watcher, which writes the same remark back into this
        // ware.
        etRemark.setText(model.remark);
        // An empty remark hides the remark box and shows the tap target that opens the dialog; a
        // non-empty remark does the reverse.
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
     * saves it to the ware, and the box is shown. Empty text only shows a toast.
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
                    ToastUtil.show("备注不能为空");
                }
            }
        }, "备注信息", "");
    }

    /**
     * Rebuilds priceSum for every ware as the sum of num times price over its specs where both are
     * set, adds the sums into the order total and posts it with CommodityEvent(0, formatted
     * total). For example, ware totals of 20 and 7.5 post "27.50".
     */
    private void setpost() {    //最后下单的总金额
        float sumprice = 0;
        for (int i = 0; i < list.size(); i++) {
            list.get(i).priceSum = 0;
            for (int j = 0; j < list.get(i).price_list.size(); j++) {
                if (!StringUtils.isEmpty(list.get(i).price_list.get(j).price) && !StringUtils.isEmpty(list.get(i).price_list.get(j).num))
                    list.get(i).priceSum += Float.valueOf(list.get(i).price_list.get(j).num) * Float.valueOf(list.get(i).price_list.get(j).price);
            }
            sumprice += list.get(i).priceSum;
        }
        EventBus.getDefault().post(new CommodityEvent(0, decimalFormat.format(sumprice)));
    }


    /**
     * Checks that each ware's spec quantities add up to more than zero, with empty nums counted as
     * 0 and a null price_list failing. It shows a toast with the first failing ware's name and
     * returns false; an empty adapter returns true.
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
     * Builds one JSON object per spec row. An empty or null num is sent as quantity 0. Price is
     * sent as a string and is_gift is 0.
     */
    public String getSelectData() {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.get(i).price_list.size(); j++) {
                WareModel itemGoodsModel = list.get(i);
                WareModelListModel modelMore = list.get(i).price_list.get(j);
                JSONObject object = new JSONObject();
                object.put("ware_id", itemGoodsModel.ware_id);
                object.put("quantity", TextUtils.isEmpty(modelMore.num) ? 0f : Float.valueOf(modelMore.num));
                object.put("stock", 0);
                object.put("spec_id", modelMore.spec_id);
                object.put("price", modelMore.price);
                object.put("description", itemGoodsModel.remark);
                object.put("is_gift", 0);
                jsonArray.add(object);
            }
        }
        return jsonArray.toString();
    }

    public String getWaretData() {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.get(i).price_list.size(); j++) {
                WareModel itemGoodsModel = list.get(i);
                WareModelListModel modelMore = list.get(i).price_list.get(j);
                JSONObject object = new JSONObject();
                object.put("ware_id", itemGoodsModel.ware_id);
                // The count and price are sent as the stored strings, without the empty-to-0
                // conversion that getSelectData applies to quantity.
                object.put("ware_count", modelMore.num);
                object.put("spec_id", modelMore.spec_id);
                object.put("ware_price", modelMore.price);
                // ware_money is the whole ware's priceSum, repeated on each of its spec rows. In
                // this adapter priceSum is set only by setpost, so it reflects the last edit,
                // deletion or nested refresh that called setpost.
                object.put("ware_money", itemGoodsModel.priceSum);
                object.put("description", itemGoodsModel.remark);
                jsonArray.add(object);
            }
        }
        return jsonArray.toString();
    }

    /**
     * Callback that BusinessItemAdp raises after each stored price or quantity edit.
     */
    public interface OnRefresh {
        void onRefresh();
    }

}
