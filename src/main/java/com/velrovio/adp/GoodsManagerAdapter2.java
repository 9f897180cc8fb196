/*
 * Binds goods rows for a list screen. Each row shows the name, code, packaging name, photo, book
 * and usable stock, a check icon that can be shown or hidden, and a quantity panel built by one of
 * three controllers chosen by the state passed to the constructor. Tapping anywhere in the row
 * passes the bean's current selection flag, position and bean to the registered
 * OInItemClickListener. In states 1 and 2, the panel's change callback stores the edited WareModel
 * back on the bean. It then posts an UPDATE_GOODS_NUM event on the default EventBus, with the
 * model under the key "wareModel".
 */
package com.velrovio.adp;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrovio.AppConfig;
import com.velrovio.AppContext;
import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.bean.FKGoodsListItemBean;
import com.velrovio.controler.GoodInfoSelectNumController;
import com.velrovio.controler.GoodsInventoryController;
import com.velrovio.controler.RequisitionNumController;
import com.velrovio.event.EventObject;
import com.velrovio.model.WareModel;
import com.velrovio.util.CommonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.List;

public class GoodsManagerAdapter2 extends BaseListAdapter<FKGoodsListItemBean>
{

    /**
     * When false, the check icon is hidden on every row, although its image is still set from each
     * bean's own flag.
     */
    private boolean isSelect = false;
    /**
     * Picks the quantity panel: 1 uses RequisitionNumController, 2 uses GoodsInventoryController,
     * and any other value uses GoodInfoSelectNumController.
     */
    private int mState=0;
    /**
     * Public, and also settable through setoInItemClickListener; while it is null, row taps do
     * nothing.
     */
    public OInItemClickListener oInItemClickListener;

    public GoodsManagerAdapter2(Context context, List<FKGoodsListItemBean> list,boolean isSelect,int state)
    {
        super(context, list);
        this.isSelect = isSelect;
        mState=state;
    }

    @Override
    public View bindView(final int position, View itemView, ViewGroup parent)
    {
        // Rows are recycled, so every view below is looked up and rewritten on each call and no
        // field keeps the previous item's value.
        if (itemView == null)
            itemView = mInflater.inflate(R.layout.item_goods_manager2, null);
        TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        TextView tv_code = (TextView) itemView.findViewById(R.id.tv_code);
        TextView tv_pack_name = (TextView) itemView.findViewById(R.id.tv_pack_name);
        TextView tv_inventory = (TextView) itemView.findViewById(R.id.tv_inventory);
        TextView tv_usable = (TextView) itemView.findViewById(R.id.tv_usable);
        ImageView iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic);
        ImageView iv_check = (ImageView) itemView.findViewById(R.id.iv_check);
        LinearLayout layout_container=(LinearLayout) itemView.findViewById(R.id.layout_container);
        LinearLayout allView=(LinearLayout) itemView.findViewById(R.id.all_view);

        final FKGoodsListItemBean model = list.get(position);
        if (isSelect)
        {
            iv_check.setVisibility(View.VISIBLE);
        } else
        {
            iv_check.setVisibility(View.GONE);
        }
        // The adapter never changes model.isSelect itself, so the icon only switches after the
        // listener updates the bean and the list is refreshed.
        if (model.isSelect)
            iv_check.setImageResource(R.drawable.iv_register_green00_8_1);
        else
            iv_check.setImageResource(R.drawable.iv_register_green00_8);
        // The listener is attached again on every bind, so it captures this call's position and
        // bean rather than those of the item the recycled row showed before.
        allView.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if(oInItemClickListener!=null){
                    oInItemClickListener.onCheck(model.isSelect, position, model);
                }
            }
        });
        if (null != model.wareModel)
        {
            // Clears any panel that an earlier bind of this recycled row put in the container
            // before a fresh controller is attached; the else branch also clears it when the bean
            // has no WareModel.
            layout_container.removeAllViews();
            switch (mState)
            {
                case 1:
                    RequisitionNumController controller = new RequisitionNumController(mContext);
                    controller.attachRoot(layout_container);
                    controller.fillData(model.wareModel);
                    controller.setIOnEventChange(new RequisitionNumController.IOnEventChange()
                    {
                        @Override
                        public void onListener(WareModel wareModel)
                        {
                            // The controller's WareModel replaces the bean's, so a later rebind of
                            // this row fills the panel from the edited values.
                            model.wareModel = wareModel;
                            Bundle b=new Bundle();
                            b.putSerializable("wareModel", model.wareModel);
                            EventBus.getDefault().post(new EventObject(AppConfig.What.UPDATE_GOODS_NUM,b));
                        }
                    });
                    break;
                case 2:
                    GoodsInventoryController inventoryController = new GoodsInventoryController(mContext);
                    inventoryController.attachRoot(layout_container);
                    inventoryController.fillData(model.wareModel);
                    inventoryController.setIOnEventChange(new GoodsInventoryController.IOnEventChange()
                    {
                        @Override
                        public void onListener(WareModel wareModel)
                        {
                            model.wareModel = wareModel;
                            Bundle b=new Bundle();
                            b.putSerializable("wareModel", model.wareModel);
                            EventBus.getDefault().post(new EventObject(AppConfig.What.UPDATE_GOODS_NUM,b));
                        }
                    });
                    break;
                // No change callback is registered here, so edits in this panel post no event and
                // leave the bean's WareModel as it was.
                default:
                    GoodInfoSelectNumController selectNumController = new GoodInfoSelectNumController(mContext);
                    selectNumController.attachRoot(layout_container);
                    selectNumController.fillData(model.wareModel);
                    break;
            }
        } else
        {
            layout_container.removeAllViews();
        }

        if (!TextUtils.isEmpty(model.name))
            tv_name.setText(model.name);
        else
            tv_name.setText("");
        if (!TextUtils.isEmpty(model.code))
        {
            tv_code.setText(model.code);
            tv_code.setVisibility(View.VISIBLE);
        } else
            tv_code.setVisibility(View.GONE);
        // Hiding the picture is a global switch, not a per-item choice.
        if (CommonUtil.notShowPic())
        {
            iv_pic.setVisibility(View.GONE);
        } else
        {
            iv_pic.setVisibility(View.VISIBLE);
            if (model.photo_url != null && model.photo_url.size() > 0)
            {
                ImageLoader.getInstance().displayImage(model.photo_url.get(0), iv_pic, AppContext.getInstance().getOptions());
            } else
            {
                // The loader is still called, with an empty URI, so the recycled row is rebound
                // instead of keeping the previous item's photo.
                ImageLoader.getInstance().displayImage("", iv_pic, AppContext.getInstance().getOptions());
            }
        }
        // Each count falls back to the placeholder 无 when it is null or empty; for example, an
        // inventory_count_v2 of "12" with no usable_count shows 12 after the book-stock label and
        // 无 after the usable-stock label.
        String invetory="无";
        String usable="无";
        if(!TextUtils.isEmpty(model.inventory_count_v2)){
            invetory=model.inventory_count_v2;
        }
        if(!TextUtils.isEmpty(model.usable_count)){
            usable=model.usable_count;
        }
        // The counts are placed into the HTML as they are, and Html.fromHtml turns the font tags
        // into a grey label followed by a dark value.
        String str="<font color='#777777'>账面库存:</font><font color='#222222'>"+invetory+"</font>";
        String str2="<font color='#777777'>可用库存:</font><font color='#222222'>"+usable+"</font>";
        tv_inventory.setText(Html.fromHtml(str));
        tv_usable.setText(Html.fromHtml(str2));
        if (!TextUtils.isEmpty(model.pack_name))
        {
            tv_pack_name.setText(model.pack_name);
        }else{
            tv_pack_name.setText("暂无规格");
        }

        return itemView;
    }

    public void setoInItemClickListener(OInItemClickListener oInItemClickListener)
    {
        this.oInItemClickListener = oInItemClickListener;
    }

    public interface OInItemClickListener
    {
        public void onCheck(boolean isCheck, int postion, FKGoodsListItemBean bean);
    }
}
