/*
 * Binds one ranking row. Ranks 1 to 3 replace the number with a gold, silver or bronze medal
 * image, and other ranks show a number. The value column is chosen by the type string fixed at
 * construction. Name, department text and avatar come straight from the model.
 */
package com.velrovio.adp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrovio.AppContext;
import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.RanklistModel;
import com.velrovio.util.ViewHolder;
import com.velrovio.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.kymjs.kjframe.KJBitmap;

public class AchievementAdp extends BaseListAdapter<RanklistModel> {

    /**
     * Chooses what the value column shows in bindView; it is set once in the constructor.
     */
    private String type;
    private KJBitmap kjBitmap;

    public AchievementAdp(Context context, List<RanklistModel> datas, String type) {
        super(context, datas);
        kjBitmap = new KJBitmap();
        this.type = type;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_achievement_list, null);
        }
        RanklistModel data = list.get(position);
        TextView numTV = ViewHolder.get(convertView, R.id.tv_num);
        TextView nameTv = ViewHolder.get(convertView, R.id.tv_name);
        TextView desTv = ViewHolder.get(convertView, R.id.tv_department);
        TextView numberTv = ViewHolder.get(convertView, R.id.tv_price);
        CircleImageView headIv = ViewHolder.get(convertView, R.id.sv_pic);
        ImageView medalIv = ViewHolder.get(convertView, R.id.iv_num);

        // Every case sets both the medal and the number visibility, so a recycled row never keeps
        // the medal or number of another rank.
        switch (data.rank) {
            case 1:
                medalIv.setVisibility(View.VISIBLE);
                numTV.setVisibility(View.GONE);
                medalIv.setImageResource(R.drawable.achievement_gold_meadl);
                break;
            case 2:
                medalIv.setVisibility(View.VISIBLE);
                numTV.setVisibility(View.GONE);
                medalIv.setImageResource(R.drawable.achievement_silver_meadl);
                break;
            case 3:
                medalIv.setVisibility(View.VISIBLE);
                numTV.setVisibility(View.GONE);
                medalIv.setImageResource(R.drawable.achievement_bronze_meadl);
                break;
            default:
                medalIv.setVisibility(View.GONE);
                numTV.setVisibility(View.VISIBLE);
                // The medal is chosen by data.rank, but this number is position + 1, so it follows
                // list order rather than the model's rank; e.g. position 4 shows "5".
                numTV.setText(position + 1 + "");
                break;
        }
        nameTv.setText(data.nick_name);
        // The avatar is loaded asynchronously by Universal Image Loader with the app-wide display
        // options.
        ImageLoader.getInstance().displayImage(data.pic, headIv, AppContext.getInstance().getOptions());
        // type must not be null, since a switch on a null String throws NullPointerException; a
        // type that matches no case leaves the value text from the recycled row.
        switch (type) {
            case "SALE":
                // For SALE only status 1 reveals the amount, e.g. "￥1200"; any other status shows
                // "***".
                if (data.status == 1) {
                    numberTv.setText("￥" + data.order_amount);
                } else {
                    numberTv.setText("***");
                }
                break;
            // ADD_CUSTOMER and VISIT_CUSTOMER both show count, while VISIT_NUM shows visit_count.
            case "ADD_CUSTOMER":
                numberTv.setText(data.count + "");
                break;
            case "VISIT_CUSTOMER":
                numberTv.setText(data.count + "");
                break;
            case "VISIT_NUM":
                numberTv.setText(data.visit_count + "");
                break;
        }

        desTv.setText(data.office_name);
        return convertView;
    }

}
