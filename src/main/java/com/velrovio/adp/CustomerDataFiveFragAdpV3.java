/*
 * RecyclerView adapter that binds ReceiptModel items into item_pay_record rows: business nick
 * name, date, account name, balance, and a status label for codes 0 and 1. A tap on a row opens
 * the receipt detail page with the item's id passed as receiving_id. The top activity reported by
 * LifecycleHelp is used as the context for that page.
 */
package com.velrovio.adp;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrovio.BaseRecyclerAdapter;
import com.velrovio.R;
import com.velrovio.RecyclerHolder;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.exs.LifecycleHelp;
import com.velrovio.model.ReceiptModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.DateUtil;

import java.util.Collection;

/**
 * 客户资料单据
 */
public class CustomerDataFiveFragAdpV3 extends BaseRecyclerAdapter<ReceiptModel> {
    public CustomerDataFiveFragAdpV3(RecyclerView recyclerView, Collection<ReceiptModel> collection) {
        // The row layout is given to the base adapter here, so convert only fills views, never
        // inflates them.
        super(recyclerView, collection, R.layout.item_pay_record);
    }

    @Override
    public void convert(RecyclerHolder holder, final ReceiptModel item, final int position, boolean isScrolling) {
        final View view=holder.itemView;

        ImageView iv_avatar=(ImageView)view.findViewById(R.id.iv_avatar);
        TextView name=(TextView)view.findViewById(R.id.tv_customer_data_name);
        TextView date=(TextView)view.findViewById(R.id.tv_customer_data_date);
        TextView account=(TextView)view.findViewById(R.id.tv_customer_account);
        TextView amount=(TextView)view.findViewById(R.id.tv_customer_amount);
        TextView status=(TextView)view.findViewById(R.id.tv_customer_status);

        name.setText(item.biz_nick_name);
        // bizdt is in seconds. Multiplying by 1000L makes the product a long, so 1,700,000,000
        // becomes 1,700,000,000,000 ms instead of overflowing int.
        date.setText(DateUtil.getDateTo3String(item.bizdt*1000L));
        account.setText(item.account_name);
        amount.setText(item.balance_money);
        // Status 0 shows 待确认 and 1 shows 已确认; any other code clears the text so a reused holder
        // shows no stale label.
        if (item.status==0||item.status==1){
            if (item.status==0){
                status.setText("待确认");
            }else{
                status.setText("已确认");
            }
        }else{
            status.setText("");
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                bundle.putInt("receiving_id",item.id);
                // The context comes from LifecycleHelp's top activity at click time rather than
                // from the adapter.
                SimpleBackActivity.postShowWith(LifecycleHelp.INSTANCE.topActivity(), SimpleBackPage.RECEIPTDET,bundle);
            }
        });

    }
}
