/*
 * Binds a customer's order and sales-return records (OrderByCustomerModel) into the shared
 * item_customer_data_four row, with a monthly summary header on the first row. The isSale flag,
 * fixed at construction, switches the header labels between net-sales totals and return totals.
 * lastNum and currentNum supply the two amounts for that header. For each row, convert sets the
 * connector views, then the status line, the variety line and the click target according to
 * item.source. It finishes with the total amount and the avatar, which are common to both kinds.
 */
package com.velrovio.adp;

import android.os.Bundle;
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
import com.velrovio.model.OrderByCustomerModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.DateUtil;
import com.velrovio.util.FuckFormatUtil;
import com.velrovio.util.StringUtils;
import com.velrovio.util.TextColorUtil;
import com.velrovio.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collection;

import org.kymjs.kjframe.KJBitmap;

/**
 * 最新订单
 */
public class CustomerDataTwoAdp extends BaseRecyclerAdapter<OrderByCustomerModel> {

    private KJBitmap kjBitmap = new KJBitmap();
    private boolean isSale = true;
    private String lastNum, currentNum;

    /**
     * isSale changes only the label wording; the amounts shown are whatever lastNum and currentNum
     * were passed.
     */
    public CustomerDataTwoAdp(RecyclerView recyclerView, Collection<OrderByCustomerModel> datas, String lastNum, String currentNum, boolean isSale) {
        super(recyclerView, datas, R.layout.item_customer_data_four);
        this.lastNum = lastNum;
        this.currentNum = currentNum;
        this.isSale = isSale;
    }

    @Override
    public void convert(RecyclerHolder holder, final OrderByCustomerModel item, int position, boolean isScrolling) {
        View view_one = holder.getView(R.id.view_one);
        View view_two = holder.getView(R.id.view_two);
        LinearLayout ll_click = holder.getView(R.id.ll_click);
        CircleImageView iv_avatar = holder.getView(R.id.iv_avatar);
        TextView tv_customer_data_name = holder.getView(R.id.tv_customer_data_name);
        TextView tv_customer_data_date = holder.getView(R.id.tv_customer_data_date);
        TextView tv_customer_data_one = holder.getView(R.id.tv_customer_data_one);
        TextView tv_customer_data_two = holder.getView(R.id.tv_customer_data_two);
        TextView tv_customer_data_three = holder.getView(R.id.tv_customer_data_three);
        RelativeLayout rl_pic = holder.getView(R.id.rl_pic);
        TextView tv_customer_data_pic = holder.getView(R.id.tv_customer_data_pic);
        ImageView iv_customer_data_pic = holder.getView(R.id.iv_customer_data_pic);

        //添加头部
        LinearLayout layoutSection = holder.getView(R.id.layout_section);
        TextView tvLastLable = holder.getView(R.id.tv_last_lable);
        TextView tvCurrentLabel = holder.getView(R.id.tv_current_lable);
        TextView tvLastNum = holder.getView(R.id.tv_last_num);
        TextView tvCurrentNum = holder.getView(R.id.tv_current_num);

        layoutSection.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        // The labels are rewritten on every bind, but they are visible only at position 0, where
        // layoutSection is shown.
        if (isSale) {
            tvLastLable.setText("上月净销售额:");
            tvCurrentLabel.setText("本月净销售额:");
        } else {
            tvLastLable.setText("上月退单总额:");
            tvCurrentLabel.setText("本月退单总额:");
        }
        if (position == 0) {
            // StringUtils.setBigNumConver formats each string amount before the "元" suffix is
            // appended. The amounts are written only for position 0, the one row whose header is
            // visible.
            tvLastNum.setText(StringUtils.setBigNumConver(lastNum) + "元");
            tvCurrentNum.setText(StringUtils.setBigNumConver(currentNum) + "元");
        }

        rl_pic.setVisibility(View.GONE);
        // The first row hides view_one and the last row hides view_two; a single-item list takes
        // the first branch, so view_two stays visible.
        if (position == 0) {
            view_one.setVisibility(View.INVISIBLE);
            view_two.setVisibility(View.VISIBLE);
        } else if (position == realDatas.size() - 1) {
            view_one.setVisibility(View.VISIBLE);
            view_two.setVisibility(View.INVISIBLE);
        } else {
            view_one.setVisibility(View.VISIBLE);
            view_two.setVisibility(View.VISIBLE);
        }
        tv_customer_data_three.setVisibility(View.VISIBLE);
        tv_customer_data_date.setText(DateUtil.getDateToString(item.date_time * 1000L));
        tv_customer_data_name.setText(item.nick_name);


        // Only "业务抄单" and "销售退单" are handled. For any other source, this bind sets no status line,
        // variety line or click listener, so a recycled holder keeps what its previous item left.
        switch (item.source) {
            case "业务抄单":
                // Only statuses 0, 1, 2 and 4 write status text; any other value keeps the view's
                // current text.
                switch (item.status) {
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

                TextColorUtil.showTextColor(tv_customer_data_one, "订货品种：" + item.ware_count, 0, 5, "#666666");

                // The listener is replaced on each bind, so a tap uses the currently bound item.
                // Integer.parseInt on order_id runs first and throws on a non-numeric id, and the
                // page opens with buildBundle's arguments built through FuckFormatUtil.str2Int.
                ll_click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("position", item.status);
                        bundle.putInt("order_id", Integer.parseInt(item.order_id));
                        SimpleBackActivity.postShowWith(cxt, SimpleBackPage.ORDERNEWDET, CaodanOrderDetailV2Frag.buildBundle(FuckFormatUtil.str2Int(item.order_id)));
                    }
                });
                break;
            case "销售退单":
                // Status 0 reads as passed; any other status reads as sent back.
                if (item.status == 0) {
                    TextColorUtil.showTextColor(tv_customer_data_three, "退货状态：已通过", 0, 5, "#666666");
                } else {
                    TextColorUtil.showTextColor(tv_customer_data_three, "退货状态：已打回", 0, 5, "#666666");
                }

                TextColorUtil.showTextColor(tv_customer_data_one, "退货品种：" + item.ware_count, 0, 5, "#666666");

                ll_click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // The item's id goes in as an int with position 0, so no parsing is needed
                        // here.
                        bundle.putInt("order_id", item.id);
                        bundle.putInt("position", 0);
                        SimpleBackActivity.postShowWith(cxt, SimpleBackPage.SELLOUTDET, bundle);
                    }
                });
                break;
        }
        // This line is set after the switch so that both kinds of record show the total. It has no
        // ￥ prefix; for example, amount "88" shows "合计金额：88".
        TextColorUtil.showTextColor(tv_customer_data_two, "合计金额：" + item.amount, 0, 5, "#666666");

        ImageLoader.getInstance().displayImage(item.employee_pic, iv_avatar, AppContext.getInstance().getOptions());

    }

}
