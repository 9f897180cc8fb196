/*
 * Abstract base for goods list adapters that holds the selection-mode flag, a source-page value
 * and the item click listener, and leaves bindView to subclasses; both fields are public.
 */
package com.velrovio.adp;

import android.content.Context;

import com.velrovio.BaseListAdapter;
import com.velrovio.bean.FKGoodsListItemBean;

import java.util.List;

public abstract class GoodsManagerBaseAdapter extends BaseListAdapter<FKGoodsListItemBean>
{
    public boolean isSelect = false;
    public int From_Pager=0;
    public OInItemClickListener oInItemClickListener;

    public GoodsManagerBaseAdapter(Context context, List<FKGoodsListItemBean> list,boolean isSelect,int From_Pager)
    {
        super(context, list);
        this.isSelect = isSelect;
        this.From_Pager=From_Pager;
    }

    public void setoInItemClickListener(OInItemClickListener oInItemClickListener)
    {
        this.oInItemClickListener = oInItemClickListener;
    }

    /**
     * A separate type from the same-named interfaces in GoodsManagerAdp and GoodsManagerAdapter2,
     * so a listener written for one of them cannot be registered on another.
     */
    public interface OInItemClickListener
    {
        public void onCheck(boolean isCheck, int postion, FKGoodsListItemBean bean);
    }
}
