/*
 * Binds visit-photo records (VisitPhotoByCustomerModel) into the shared item_customer_data_four
 * row, showing who visited, when, and how long they stayed. The first row also shows a summary
 * header with the previous and current visit counts passed to the constructor. Tapping a row opens
 * the visit detail page for that record's sign_id.
 */
package com.velrovio.adp;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.velrovio.model.VisitPhotoByCustomerModel;
import com.velrovio.util.DateUtil;
import com.velrovio.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collection;

import org.kymjs.kjframe.KJBitmap;

/**
 * 拜访照片
 */
public class CustomerDataThreeAdp extends BaseRecyclerAdapter<VisitPhotoByCustomerModel> {


    KJBitmap kjb = new KJBitmap();
    private String lastNum, currentNum;

    /**
     * lastNum and currentNum are stored as given and shown with a "次" suffix; for example, "7"
     * becomes "7次". They are fixed for the adapter's lifetime.
     */
    public CustomerDataThreeAdp(RecyclerView recyclerView, Collection<VisitPhotoByCustomerModel> datas, String lastNum, String currentNum) {
        super(recyclerView, datas, R.layout.item_customer_data_four);
        this.lastNum = lastNum;
        this.currentNum = currentNum;
    }

    @Override
    public void convert(RecyclerHolder holder, final VisitPhotoByCustomerModel item, int position, boolean isScrolling) {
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

        //添加头部
        LinearLayout layoutSection = holder.getView(R.id.layout_section);
        TextView tvLastNum = holder.getView(R.id.tv_last_num);
        TextView tvCurrentNum = holder.getView(R.id.tv_current_num);
        // Visibility is set on every bind because a holder that showed the header at position 0
        // may be reused further down the list.
        layoutSection.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        if (position == 0) {
            tvLastNum.setText(lastNum + "次");
            tvCurrentNum.setText(currentNum + "次");
        }

        ll_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                // The key "pId" carries the record's sign_id. Integer.parseInt throws
                // NumberFormatException on a non-numeric sign_id when the row is tapped.
                bundle.putInt("pId", Integer.parseInt(item.sign_id));
                SimpleBackActivity.postShowWith(cxt, SimpleBackPage.WORKSEEDET, bundle);

            }
        });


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

        rl_pic.setVisibility(View.GONE);
        // These rows show only the stay text, so the second text line and the picture block are
        // hidden on every bind.
        tv_customer_data_two.setVisibility(View.GONE);
        // An empty sign-out time means the visit is still open and shows "未签退"; otherwise
        // DateUtil.dateDiff computes the stay.
        if (TextUtils.isEmpty(item.signout_time)) {
            tv_customer_data_one.setText("未签退");
        } else {
            tv_customer_data_one.setText("停留" + DateUtil.dateDiff(item.signin_time, item.signout_time));
        }
        // date_time is in seconds; multiplying by 1000L in long arithmetic converts it to
        // milliseconds.
        tv_customer_data_date.setText(DateUtil.getDateToString(item.date_time * 1000L));
        tv_customer_data_name.setText(item.nick_name);

        ImageLoader.getInstance().displayImage(item.employee_pic, iv_avatar, AppContext.getInstance().getOptions());

    }
}
