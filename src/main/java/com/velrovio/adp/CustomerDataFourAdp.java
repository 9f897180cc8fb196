/*
 * Binds stock-count records (StockByCustomerModel) into the rows of a RecyclerView timeline, using
 * the item_customer_data_four layout. The base adapter calls convert with a recycled holder for
 * each visible position. convert looks up the row's views and attaches a click that opens the
 * stock detail page for the item's stock_id. It then sets the connector views by position and
 * fills in the name, date, counted-variety count, stock amount and employee avatar, while the
 * picture block is hidden on every bind.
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
import com.velrovio.model.SimpleBackPage;
import com.velrovio.model.StockByCustomerModel;
import com.velrovio.util.DateUtil;
import com.velrovio.util.TextColorUtil;
import com.velrovio.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collection;

import org.kymjs.kjframe.KJBitmap;

public class CustomerDataFourAdp extends BaseRecyclerAdapter<StockByCustomerModel> {

    private KJBitmap kjBitmap = new KJBitmap();

    /**
     * The layout id passed to the base constructor decides which views holder.getView can return
     * in convert.
     */
    public CustomerDataFourAdp(RecyclerView recyclerView, Collection<StockByCustomerModel> datas) {
        super(recyclerView, datas, R.layout.item_customer_data_four);
    }
    @Override
    public void convert(RecyclerHolder holder, final StockByCustomerModel item, int position, boolean isScrolling) {
        View view_one = holder.getView(R.id.view_one);
        View view_two = holder.getView(R.id.view_two);
        LinearLayout ll_click = holder.getView(R.id.ll_click);
        CircleImageView iv_avatar = holder.getView(R.id.iv_avatar);
        TextView tv_customer_data_name = holder.getView(R.id.tv_customer_data_name);
        TextView tv_customer_data_date = holder.getView(R.id.tv_customer_data_date);
        TextView tv_customer_data_one = holder.getView(R.id.tv_customer_data_one);
        TextView tv_customer_data_two = holder.getView(R.id.tv_customer_data_two);
        RelativeLayout rl_pic = holder.getView(R.id.rl_pic);
        TextView tv_customer_data_pic = holder.getView(R.id.tv_customer_data_pic);
        ImageView iv_customer_data_pic = holder.getView(R.id.iv_customer_data_pic);

        ll_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                // Integer.parseInt throws NumberFormatException when stock_id is null or is not a
                // decimal integer, so a malformed id fails when the row is tapped, not when it is
                // bound.
                bundle.putInt("stock_id", Integer.parseInt(item.stock_id));
                SimpleBackActivity.postShowWith(cxt, SimpleBackPage.STOCKDET, bundle);

            }
        });


        // The first row hides view_one and the last row hides view_two, so the connector stops at
        // both ends of the list. A list of one item takes the first branch, which leaves view_two
        // visible. Each branch sets both views because holders are reused.
        if (position == 0) {
            view_one.setVisibility(View.INVISIBLE);
            view_two.setVisibility(View.VISIBLE);
        } else if (position == realDatas.size() - 1) {
            view_one.setVisibility(View.VISIBLE);
            view_two.setVisibility(View.INVISIBLE);
        }else {
            view_one.setVisibility(View.VISIBLE);
            view_two.setVisibility(View.VISIBLE);
        }

        rl_pic.setVisibility(View.GONE);
        // date_time is in seconds, and multiplying by 1000L in long arithmetic gives milliseconds
        // without int overflow; for example, 1500 becomes 1500000.
        tv_customer_data_date.setText(DateUtil.getDateToString(item.date_time * 1000L));
        tv_customer_data_name.setText(item.nick_name);
        // The span 0 to 5 covers exactly the five-character label "盘点品种：", which gets the color
        // #666666 while the count after it does not.
        TextColorUtil.showTextColor(tv_customer_data_one, "盘点品种：" + item.ware_count, 0, 5, "#666666");
        TextColorUtil.showTextColor(tv_customer_data_two, "库存金额：" + item.amount, 0, 5, "#666666");

        ImageLoader.getInstance().displayImage(item.employee_pic, iv_avatar, AppContext.getInstance().getOptions());

    }

}
