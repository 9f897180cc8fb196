/*
 * Abstract base for product lists with checkboxes: it keeps one listener for checkbox changes and
 * a shared helper that writes an item's package name and usable stock into a TextView, while row
 * binding is left to subclasses.
 */
package com.velrovio.adp;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.bean.FKGoodsListItemBean;
import com.velrovio.util.StringUtils;

import java.util.List;

public abstract class SelectAdapter extends BaseListAdapter<FKGoodsListItemBean> {

    public SelectAdapter(Context context, List<FKGoodsListItemBean> list) {
        super(context, list);
    }

    public interface IBaseProductSelectAdapterItemClickListener {
        void onCheckBoxChange(boolean isCheck, int position, FKGoodsListItemBean fkGoodsListItemBean);
    }

    /**
     * Public and null until a listener is set, so any caller must check it before use.
     */
    public IBaseProductSelectAdapterItemClickListener baseProductSelectAdapterItemClickListener;

    public void setIBaseProductSelectAdapterItemClickListener(IBaseProductSelectAdapterItemClickListener listener) {
        this.baseProductSelectAdapterItemClickListener = listener;
    }

    /**
     * Writes the pack name, or a no-spec placeholder, and appends four spaces and the usable stock
     * only when usable_count is non-empty and not "0". For example pack_name "box" with
     * usable_count "12" gives "box", the stock label and 12, while usable_count "0" gives "box"
     * alone.
     */
    public void showPackageInfo(TextView ivInfo, FKGoodsListItemBean fkGoodsListItemBean) {
        if (!TextUtils.isEmpty(fkGoodsListItemBean.pack_name)) {//有规格
            if (!TextUtils.isEmpty(fkGoodsListItemBean.usable_count) && !"0".equals(fkGoodsListItemBean.usable_count)) {//库存有
                if (StringUtils.isEmpty(fkGoodsListItemBean.usable_count)) {
                    ivInfo.setText(fkGoodsListItemBean.pack_name);
                } else {
                    ivInfo.setText(fkGoodsListItemBean.pack_name + "    可用库存 " + fkGoodsListItemBean.usable_count);
                }

            } else {//库存无
                ivInfo.setText(fkGoodsListItemBean.pack_name);
            }
        } else {//无规格
            // An empty count and "0" are treated alike, so a zero stock never shows a number.
            if (TextUtils.isEmpty(fkGoodsListItemBean.usable_count) || "0".equals(fkGoodsListItemBean.usable_count)) {
                ivInfo.setText("暂无规格");
            } else {
                if (StringUtils.isEmpty(fkGoodsListItemBean.usable_count)) {
                    ivInfo.setText("暂无规格");
                } else {
                    ivInfo.setText("暂无规格    可用库存 " + fkGoodsListItemBean.usable_count);
                }

            }
        }
    }
}
