/*
 * Renders the customer's latest-activity feed, where each adapter item is one day
 * (DynamicByCustomerModel) holding a list of Dynamic entries of mixed kinds. For each day, convert
 * empties the container and inflates one item_customer_data_four row per entry. Each row is filled
 * according to the entry's source string: order, visit record, stock count or sales return. A blue
 * line image goes between consecutive rows. Each row also gets its own click handler, which
 * switches on the same source string to open the matching detail page through SimpleBackActivity.
 */
package com.velrovio.adp;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrovio.AppContext;
import com.velrovio.BaseRecyclerAdapter;
import com.velrovio.R;
import com.velrovio.RecyclerHolder;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.frag.orderdtail.chaodan.CaodanOrderDetailV2Frag;
import com.velrovio.model.DynamicByCustomerModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.DateUtil;
import com.velrovio.util.FuckFormatUtil;
import com.velrovio.util.StringUtils;
import com.velrovio.util.TextColorUtil;
import com.velrovio.util.ViewHolder;
import com.velrovio.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collection;

import org.kymjs.kjframe.KJBitmap;

/**
 * 最新动态
 */
public class CustomerDataOneAdp extends BaseRecyclerAdapter<DynamicByCustomerModel> {

    private KJBitmap kjb = new KJBitmap();
    public CustomerDataOneAdp(RecyclerView recyclerView, Collection<DynamicByCustomerModel> datas) {
        super(recyclerView, datas, R.layout.item_customer_data_one);
    }

    @Override
    public void convert(RecyclerHolder holder, final DynamicByCustomerModel dynamicModel, int position, boolean isScrolling) {
        TextView tv_customer_data_all_date = holder.getView(R.id.tv_customer_data_all_date);
        LinearLayout ll_customer_data_all = holder.getView(R.id.ll_customer_data_all);
        // Clearing first is required because holders are recycled; without it, a reused holder
        // would keep the previous day's rows and append the new rows beneath them.
        ll_customer_data_all.removeAllViews();

        for (int j = 0; j < dynamicModel.list.size(); j++) {
            final DynamicByCustomerModel.Dynamic model = dynamicModel.list.get(j);
            // A fresh view is inflated per entry, so no state carries over between entries.
            // Because the parent is null here, the layout params come from addView later.
            View view = LayoutInflater.from(cxt).inflate(R.layout.item_customer_data_four, null);
            LinearLayout ll_one = ViewHolder.get(view, R.id.ll_one);
            CircleImageView iv_avatar = ViewHolder.get(view, R.id.iv_avatar);
            TextView tv_customer_data_name = ViewHolder.get(view, R.id.tv_customer_data_name);
            TextView tv_customer_data_date = ViewHolder.get(view, R.id.tv_customer_data_date);
            TextView tv_customer_data_one = ViewHolder.get(view, R.id.tv_customer_data_one);
            TextView tv_customer_data_two = ViewHolder.get(view, R.id.tv_customer_data_two);
            RelativeLayout rl_pic = ViewHolder.get(view, R.id.rl_pic);
            View view_line = ViewHolder.get(view, R.id.view_line);
            TextView tv_customer_data_pic = ViewHolder.get(view, R.id.tv_customer_data_pic);
            ImageView iv_customer_data_pic = ViewHolder.get(view, R.id.iv_customer_data_pic);
            TextView tv_customer_data_type = ViewHolder.get(view, R.id.tv_customer_data_type);
            TextView tv_customer_data_three = ViewHolder.get(view, R.id.tv_customer_data_three);

            // Both views are hidden for every entry in this feed, whatever its source.
            view_line.setVisibility(View.GONE);
            ll_one.setVisibility(View.GONE);

            tv_customer_data_type.setVisibility(View.VISIBLE);
            // The source is wrapped in brackets, so for example "库存盘点" shows as "【库存盘点】".
            tv_customer_data_type.setText("【" + model.source + "】");
            tv_customer_data_one.setVisibility(View.VISIBLE);
            tv_customer_data_two.setVisibility(View.VISIBLE);

            // The source string selects the text here and also the target page in the click
            // handler below. A source not listed here leaves the text views with their inflated
            // text, but the picture, date, name and avatar below are still filled.
            switch (model.source){
                case "业务抄单":

                    tv_customer_data_three.setVisibility(View.VISIBLE);

                    TextColorUtil.showTextColor(tv_customer_data_one, "订货品种：" + model.ware_count, 0, 5, "#666666");
                    TextColorUtil.showTextColor(tv_customer_data_two, "合计金额：" + model.amount, 0, 5, "#666666");

                    // Only statuses 0, 1, 2 and 4 produce text; any other value leaves
                    // tv_customer_data_three with the text it was inflated with.
                    switch (model.status) {
                        case 0:
                            TextColorUtil.showTextColor(tv_customer_data_three, "订单状态：待审批", 0, 5, "#666666");
                            break;
                        case 1:
                            TextColorUtil.showTextColor(tv_customer_data_three, "订单状态：待发货", 0, 5, "#666666");
                            break;
                        case 2:
                            TextColorUtil.showTextColor(tv_customer_data_three, "订单状态：已发货", 0, 5, "#666666");
                            break;
                        case 4:
                            TextColorUtil.showTextColor(tv_customer_data_three, "订单状态：未通过", 0, 5, "#666666");
                            break;
                    }

                    break;
                case "拜访记录":
                    tv_customer_data_three.setVisibility(View.GONE);

                    // An empty sign-out time shows "未签退" instead of a duration; otherwise
                    // DateUtil.dateDiff computes the stay from the sign-in and sign-out strings.
                    if (TextUtils.isEmpty(model.signout_time)) {
                        tv_customer_data_one.setText("未签退");
                    } else {
                        tv_customer_data_one.setText("停留" + DateUtil.dateDiff(model.signin_time, model.signout_time));
                    }

                    // The second line reuses the source as its label, for example "拜访记录：" followed
                    // by the content, and is removed when the content is empty.
                    if (StringUtils.isEmpty(model.content)){
                        tv_customer_data_two.setVisibility(View.GONE);
                    }else {
                        tv_customer_data_two.setVisibility(View.VISIBLE);
                        tv_customer_data_two.setText(model.source+"："+model.content);
                    }

                    break;
                case "库存盘点":
                    tv_customer_data_three.setVisibility(View.GONE);

                    TextColorUtil.showTextColor(tv_customer_data_one, "盘点品种：" + model.ware_count, 0, 5, "#666666");
                    // In this case and the return case, the amount gets a ￥ prefix; for example,
                    // amount "120.5" shows "库存金额：￥120.5".
                    TextColorUtil.showTextColor(tv_customer_data_two, "库存金额：￥" + model.amount, 0, 5, "#666666");
                    break;
                case "销售退单":
                    tv_customer_data_three.setVisibility(View.VISIBLE);

                    TextColorUtil.showTextColor(tv_customer_data_one, "退货品种：" + model.ware_count, 0, 5, "#666666");
                    TextColorUtil.showTextColor(tv_customer_data_two, "合计金额：￥" + model.amount, 0, 5, "#666666");

                    // Status 0 reads as passed; every other value reads as sent back.
                    if (model.status == 0) {
                        TextColorUtil.showTextColor(tv_customer_data_three, "退货状态：已通过", 0, 5, "#666666");
                    } else {
                        TextColorUtil.showTextColor(tv_customer_data_three, "退货状态：已打回", 0, 5, "#666666");
                    }
                    break;
            }

            //设置图片
            if (model.pic != null && model.pic.size() > 0) {
                rl_pic.setVisibility(View.VISIBLE);
                tv_customer_data_pic.setText("共" + model.pic.size() + "张");
                ImageLoader.getInstance().displayImage(model.pic.get(0), iv_customer_data_pic, AppContext.getInstance().getOptions());
            } else {
                rl_pic.setVisibility(View.GONE);
            }

            // Seconds become milliseconds as in the other adapters, and the explicit pattern
            // formats the time to the minute.
            tv_customer_data_date.setText(DateUtil.getDateToString(model.date_time * 1000L, "yyyy-MM-dd HH:mm"));
            tv_customer_data_name.setText(model.nick_name);

            ImageLoader.getInstance().displayImage(model.employee_pic, iv_avatar, AppContext.getInstance().getOptions());

            // The handler captures this entry's model, so each row navigates with its own ids. It
            // switches on source again, and a tap on a row with an unlisted source does nothing.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle;
                    switch (model.source) {
                        case "业务抄单":
                            bundle = new Bundle();
                            // Integer.parseInt runs before navigation and throws
                            // NumberFormatException on a non-numeric order_id. The page is opened
                            // with the arguments from CaodanOrderDetailV2Frag.buildBundle, which
                            // converts order_id through FuckFormatUtil.str2Int.
                            bundle.putInt("order_id", Integer.parseInt(model.order_id));
                            if (model.status == 2) {
                                bundle.putInt("position", 2);
                            }
                            SimpleBackActivity.postShowWith(cxt, SimpleBackPage.ORDERNEWDET, CaodanOrderDetailV2Frag.buildBundle(FuckFormatUtil.str2Int(model.order_id)));
                            break;
                        case "库存盘点":

                            bundle = new Bundle();
                            bundle.putInt("stock_id", Integer.parseInt(model.stock_id));
                            SimpleBackActivity.postShowWith(cxt, SimpleBackPage.STOCKDET, bundle);
                            break;
                        case "拜访记录":
                            bundle = new Bundle();
                            // The visit detail page receives the entry's sign_id under the key
                            // "pId"; a non-numeric sign_id throws here.
                            bundle.putInt("pId", Integer.parseInt(model.sign_id));
                            SimpleBackActivity.postShowWith(cxt, SimpleBackPage.WORKSEEDET, bundle);
                            break;
                        case "销售退单":
                            bundle = new Bundle();
                            // Integer.valueOf parses the entry's id, so the same
                            // NumberFormatException rule applies to non-numeric ids.
                            bundle.putInt("order_id", Integer.valueOf(model.id));
                            bundle.putInt("position", 0);
                            SimpleBackActivity.postShowWith(cxt, SimpleBackPage.SELLOUTDET, bundle);
                            break;
                    }

                }
            });
            ll_customer_data_all.addView(view);
            // A separator follows every row except the last, so n entries yield n rows and n-1
            // lines; for example, 3 entries give 5 children.
            if (j != dynamicModel.list.size() - 1) {
                ImageView blueLine = new ImageView(cxt);
                blueLine.setImageResource(R.drawable.blue_line);
                ll_customer_data_all.addView(blueLine);
            }
        }
        //多日的动态
        tv_customer_data_all_date.setText(dynamicModel.date);

    }
}
