/*
 * A gallery adapter for sales ranking entries. Each card is sized to a third of the screen width
 * after a 16dp margin. The card shows a ranking sentence with the rank number highlighted, and the
 * entry's key on a second line.
 */
package com.velrovio.adp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.model.AchievementEmployeeModel;
import com.velrovio.util.TextColorUtil;
import com.velrovio.util.ViewHolder;

import java.util.List;

import org.kymjs.kjframe.utils.DensityUtils;

public class GalleryAdapter extends BaseListAdapter<AchievementEmployeeModel.TopList> {

    public GalleryAdapter(Context context, List<AchievementEmployeeModel.TopList> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_gallery, null);
        }

        int w = DensityUtils.getScreenW(mContext);

        // Screen width minus 16dp, divided by three with integer truncation. For example, a 1080px
        // screen at density 3 gives (1080 - 48) / 3 = 344px.
        int width = (w - DensityUtils.dip2px(mContext, 16)) / 3;

        LinearLayout ll_size = ViewHolder.get(convertView, R.id.ll_size);
        // New layout params are set on every bind, so recycled views also pick up the width. The
        // height wraps the content.
        LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        ll_size.setLayoutParams(para);


        AchievementEmployeeModel.TopList model = list.get(position);

        TextView tv_num = ViewHolder.get(convertView, R.id.tv_num);
        TextView tv_date = ViewHolder.get(convertView, R.id.tv_date);

        String value = "销售业绩第" + model.value + "名";

        // The highlighted range starts after the five-character prefix and stops before the final
        // character, so it covers the rank value. For example, value 12 makes an eight-character
        // string and the range 5 to 7.
        TextColorUtil.showText(tv_num, value, 5, value.length() - 1);

        tv_date.setText(model.key);
        return convertView;
    }


}
