/*
 * Renders a home screen made of sections: each row shows a section name above a grid of function
 * entries, backed by a FunctionAdp over that section's indexList. Tapping an entry switches on the
 * entry's display name and opens the matching screen. That screen is either an activity started by
 * Intent with mContext or a SimpleBackActivity page opened through postShowWith, some with a
 * Bundle of preset extras. A new grid adapter and click listener are attached on every bind and
 * replace the ones a recycled row carried, so the grid always matches the section at the current
 * position.
 */
package com.velrovio.adp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.aty.ControlGuideActivity;
import com.velrovio.aty.CustomerManagerAty2;
import com.velrovio.aty.CustomerManagerAty3;
import com.velrovio.aty.GoodInfoActivity;
import com.velrovio.aty.InventoryHomeAty;
import com.velrovio.aty.ShopAty;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.aty.WorkLogAty;
import com.velrovio.aty.WorkTaskAty;
import com.velrovio.dao.index;
import com.velrovio.model.MainOneModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.ui.caodan.ChaodanAddActivity;
import com.velrovio.ui.caodan.ChaodanAddActivityExtras;
import com.velrovio.ui.caodan.ChaodanAddActivityFromType;
import com.velrovio.view.MyFullGridView;

import java.util.List;

public class MianOneAdp extends BaseListAdapter<MainOneModel> {

    public MianOneAdp(Context context, List<MainOneModel> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_main_one, null);
        }
        // Children are looked up with findViewById on every bind rather than through ViewHolder.
        TextView tvName = (TextView) convertView
                .findViewById(R.id.tv_name);
        MyFullGridView gridView = (MyFullGridView) convertView
                .findViewById(R.id.gridView);
        MainOneModel subject = list.get(position);
        // An empty section name leaves the text view unchanged, so a recycled row keeps its
        // previous name.
        if (!TextUtils.isEmpty(subject.name)) {
            tvName.setText(subject.name);
        }
        // The adapter is final so that the anonymous listener reads the same instance the grid
        // shows.
        final FunctionAdp adapter = new FunctionAdp(mContext, subject.indexList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                index fun = adapter.getItem(position);
                // A switch on a String matches with equals, so labels must match exactly, and a
                // null name throws NullPointerException.
                switch (fun.getName()) {
                    //客户管理
                    case "客户信息":
                        Intent intent = new Intent(mContext, CustomerManagerAty2.class);
                        // The customer screen receives CustomerManagerAty2.C_MANAGER under the
                        // "type" key; the visit entry below passes CustomerManagerAty3.C_SEE the
                        // same way.
                        intent.putExtra("type", CustomerManagerAty2.C_MANAGER);
                        mContext.startActivity(intent);
                        break;
                    case "客户地图":
                        SimpleBackActivity.postShowWith(mContext, SimpleBackPage.CUSTOMERMAP);
                        break;
                    case "客户拜访":
                        Intent intent_bf = new Intent(mContext, CustomerManagerAty3.class);
                        intent_bf.putExtra("type", CustomerManagerAty3.C_SEE);
                        mContext.startActivity(intent_bf);
                        break;
                    case "客户库存":
                        // The stock page receives customerId 0, an empty customerName and sign_id
                        // 0.
                        Bundle bundle = new Bundle();
                        bundle.putInt("customerId", 0);
                        bundle.putString("customerName", "");
                        bundle.putInt("sign_id", 0);
                        SimpleBackActivity.postShowWith(mContext, SimpleBackPage.STOCKADD, bundle);
                        break;

                    //订单管理
                    case "业务抄单":
                        Bundle bundle1 = new Bundle();
                        bundle1.putInt("customerId", 0);
                        bundle1.putString("customerName", "");
                        ChaodanAddActivityExtras chaodanAddActivityExtras = new ChaodanAddActivityExtras();
                        // This entry starts its screen through the static starter with the Add
                        // from-type and a newly built extras object, without passing mContext.
                        ChaodanAddActivity.startChaodanAddActivity(ChaodanAddActivityFromType.Add, chaodanAddActivityExtras);
                        break;
                    case "通讯录":
                        SimpleBackActivity.postShowWith(mContext, SimpleBackPage.MAIN_CONTACT);
                        break;
                    case "新手入门":
                        Intent intent_xs = new Intent(mContext, ControlGuideActivity.class);
                        mContext.startActivity(intent_xs);
                        break;
                    case "工作任务":
                        // Activities that need no extras are started with a bare Intent; pages
                        // opened through postShowWith need only a SimpleBackPage constant.
                        mContext.startActivity(new Intent(mContext, WorkTaskAty.class));
                        break;
                    case "申请审批":
                        SimpleBackActivity.postShowWith(mContext, SimpleBackPage.WorkExamTab);
                        break;
                    case "考勤打卡":
                        SimpleBackActivity.postShowWith(mContext, SimpleBackPage.ALARM);
                        break;
                    case "日志分享":
                        mContext.startActivity(new Intent(mContext, WorkLogAty.class));
                        break;

                    //订单管理
                    case "订单管理":
                        // The order page receives only customerId, set to 0.
                        Bundle bundle2 = new Bundle();
                        bundle2.putInt("customerId", 0);
                        SimpleBackActivity.postShowWith(mContext, SimpleBackPage.ORDERMANAGER, bundle2);
                        break;

                    case "销售退单":
                        SimpleBackActivity.postShowWith(mContext, SimpleBackPage.SELLOUT);
                        break;
                    case "收款登记":
                        SimpleBackActivity.postShowWith(mContext, SimpleBackPage.RECEIPTADD);
                        break;
                    case "付款单":
                        SimpleBackActivity.postShowWith(mContext, SimpleBackPage.PAYADD);
                        break;

                    //库存管理
                    case "库存查询":
                        Intent intent_kc = new Intent(mContext, InventoryHomeAty.class);
                        mContext.startActivity(intent_kc);
                        break;
                    case "调拨单":
                        SimpleBackActivity.postShowWith(mContext, SimpleBackPage.REQUISITION);
                        break;
                    case "商品入库":
                        SimpleBackActivity.postShowWith(mContext, SimpleBackPage.COMMODITYINHOURSE);
                        break;
                    case "商品出库":
                        SimpleBackActivity.postShowWith(mContext, SimpleBackPage.COMMODITYINOUT);
                        break;
                    case "库存盘点":
                        SimpleBackActivity.postShowWith(mContext, SimpleBackPage.INVENSTOCK);
                        break;

                    //商品管理
                    case "商品信息":
                        Intent intent_spxx = new Intent(mContext, GoodInfoActivity.class);
                        // GoodInfoActivity is opened with the boolean FLAG extra set to false.
                        intent_spxx.putExtra("FLAG", false);
                        mContext.startActivity(intent_spxx);
                        break;
                    case "我的商铺":
                        Intent intent_wdsp = new Intent(mContext, ShopAty.class);
                        mContext.startActivity(intent_wdsp);
                        break;


                    //统计查询
                    case "通知公告":
                        SimpleBackActivity.postShowWith(mContext, SimpleBackPage.NOTICE);

                        break;
                    case "统计报表":
                        SimpleBackActivity.postShowWith(mContext, SimpleBackPage.REPORT);
                        break;

                    case "更多":
                        SimpleBackActivity.postShowWith(mContext, SimpleBackPage.MORE);
                        break;

                    // Labels not listed above are ignored, so a new grid entry needs a matching
                    // case here.
                    default:
                        break;
                }
            }
        });
        return convertView;
    }


}
