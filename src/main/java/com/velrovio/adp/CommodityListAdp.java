/*
 * Binds each WareModel into an item_commodity row showing its name, pack name, book inventory and
 * usable inventory, and chooses the row's click behaviour from the mode fixed at construction. In
 * select mode (type equal to CommodityChooseFrag.C_SELECT), a click toggles the ware in the
 * commodity map that AppContext holds for the whole app, keyed by ware_id. It then updates the
 * check box and posts a ChooseCountEvent. That map is the only selection state, so every bind
 * re-derives the check mark from it. In any other mode the check box is hidden and a click opens
 * the commodity add page in update mode.
 */
package com.velrovio.adp;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velrovio.AppContext;
import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.ChooseCountEvent;
import com.velrovio.frag.CommodityAddFrag;
import com.velrovio.frag.CommodityChooseFrag;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.model.WareModel;
import com.velrovio.util.ViewHolder;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CommodityListAdp extends BaseListAdapter<WareModel>  {

    private int type;//1为选择商品，其他为详情
    /**
     * The type argument is compared against CommodityChooseFrag.C_SELECT on every bind, so it
     * fixes the mode for every row of this adapter.
     */
    public CommodityListAdp(Context mContext, List<WareModel> list,int type) {
        super(mContext, list);
        this.type=type;
    }

    @Override
    public View bindView(int position, View view, ViewGroup viewGroup) {
        // A recycled row is reused as is and only a null one is inflated, so every field below
        // must be set again on each bind.
        if(view==null){
            view = mInflater.inflate(R.layout.item_commodity, null);
        }
        TextView tv_name= ViewHolder.get(view, R.id.tv_item_commodity_name);
        TextView tv_etalon= ViewHolder.get(view, R.id.tv_item_commodity_etalon);
        TextView tv_inventy= ViewHolder.get(view, R.id.tv_item_commodity_inventy);
        TextView tv_user_inventy= ViewHolder.get(view, R.id.tv_user_inventy);
        CheckBox cb_choose= ViewHolder.get(view, R.id.cb_item_commodity_choose);

        final WareModel model=list.get(position);
        tv_name.setText(model.name);
        tv_etalon.setText(model.pack_name);
        tv_inventy.setText("账面库存："+model.inventory_count);
        tv_user_inventy.setText("可用库存："+model.usable_count);
        // The check mark is recomputed from the shared map on each bind so a recycled row does not
        // keep the previous item's state. A null map leaves every row unchecked.
        if (AppContext.getInstance().getCommodityMap()!=null&&AppContext.getInstance().getCommodityMap().containsKey(model.ware_id)){
            cb_choose.setChecked(true);
        }else{
            cb_choose.setChecked(false);
        }

        if (type==CommodityChooseFrag.C_SELECT){//选择商品
            // The listener is replaced on each bind and captures this position's model, so a
            // recycled row never toggles the item it showed before.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (AppContext.getInstance().getCommodityMap().containsKey(model.ware_id)){
                        AppContext.getInstance().getCommodityMap().remove(model.ware_id);
                        cb_choose.setChecked(false);
                    }else{
                        AppContext.getInstance().getCommodityMap().put(model.ware_id,model);
                        cb_choose.setChecked(true);
                    }
                    // The event is posted after both an add and a remove and always carries 1, so
                    // subscribers learn of a change, not its direction.
                    EventBus.getDefault().post(new ChooseCountEvent(1));
                }
            });
        }else{
            cb_choose.setVisibility(View.GONE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle=new Bundle();
                    bundle.putInt("type",CommodityAddFrag.C_UPDATE);
                    // The model's id field is sent under the key ware_id, while selection above
                    // keys on the model's ware_id field.
                    bundle.putInt("ware_id",model.id);
                    SimpleBackActivity.postShowWith(mContext, SimpleBackPage.COMMODITYADD,bundle);
                }
            });
        }

        return view;
    }

}
