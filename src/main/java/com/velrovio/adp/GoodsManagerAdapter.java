/*
 * A ListView adapter for FKGoodsListItemBean rows. Each row shows the goods name, code, pack and
 * stock line, prices, an optional picture, and a check mark in selection mode. isSelect,
 * From_Pager and oInItemClickListener come from GoodsManagerBaseAdapter. When a row has a
 * wareModel, a quantity controller is rebuilt inside layout_container on every bind. From_Pager
 * picks the controller: 1 is requisition, 2 is inventory, and anything else is the plain select
 * controller. For the first two, each quantity change is written back to the item and posted on
 * EventBus as UPDATE_GOODS_NUM with the model in a Bundle.
 */
package com.velrovio.adp;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrovio.AppConfig;
import com.velrovio.AppContext;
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

public class GoodsManagerAdapter extends GoodsManagerBaseAdapter {

    public GoodsManagerAdapter(Context context, List<FKGoodsListItemBean> list, boolean isSelect, int Form_Pager) {
        super(context, list, isSelect, Form_Pager);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_goods_manager, null);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tvCode = (TextView) convertView.findViewById(R.id.tv_code);
        TextView tvPackName = (TextView) convertView.findViewById(R.id.tv_pack_name);
        TextView tvSalePrice = (TextView) convertView.findViewById(R.id.tv_sale_price);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_pic);
        ImageView iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
        LinearLayout layoutContainer = (LinearLayout) convertView.findViewById(R.id.layout_container);
        final FKGoodsListItemBean model = list.get(position);

        // Selection mode only controls whether the check mark is visible. Its icon always follows
        // model.isSelect, so it is already correct when the mode is switched on.
        if(isSelect){
            iv_check.setVisibility(View.VISIBLE);
        }else {
            iv_check.setVisibility(View.GONE);
        }

        if(model.isSelect){
            iv_check.setImageResource(R.drawable.iv_register_green00_8_1);
        }else {
            iv_check.setImageResource(R.drawable.iv_register_green00_8);
        }

        // The listener receives the selection state from before the tap. The adapter never flips
        // model.isSelect itself, so the listener must update it and refresh the list.
        iv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(oInItemClickListener!=null){
                    oInItemClickListener.onCheck(model.isSelect,position,model);
                }
            }
        });

        // The container is cleared first because a recycled row may still hold the controller from
        // another item. Without this, controllers would stack up.
        if (model.wareModel != null) {
            layoutContainer.removeAllViews();
            switch (From_Pager) {
                case 1:
                    // A new controller is created on every bind. attachRoot comes before fillData
                    // so the data lands in views already attached to this row.
                    RequisitionNumController requisitionNumController = new RequisitionNumController(mContext);
                    requisitionNumController.attachRoot(layoutContainer);
                    requisitionNumController.fillData(model.wareModel);
                    requisitionNumController.setIOnEventChange(new RequisitionNumController.IOnEventChange() {
                        @Override
                        public void onListener(WareModel wareModel) {
                            // The new quantities are saved on the item, so rebinding or scrolling
                            // back shows them instead of the old values.
                            model.wareModel = wareModel;
                            Bundle bundle = new Bundle();
                            // putSerializable accepts only Serializable values, so WareModel is
                            // Serializable. Receivers read it back under the key "wareModel".
                            bundle.putSerializable("wareModel", model.wareModel);
                            EventBus.getDefault().post(new EventObject(AppConfig.What.UPDATE_GOODS_NUM, bundle));
                        }
                    });
                    break;
                case 2:
                    GoodsInventoryController goodsInventoryController = new GoodsInventoryController(mContext);
                    goodsInventoryController.attachRoot(layoutContainer);
                    goodsInventoryController.fillData(model.wareModel);
                    goodsInventoryController.setIOnEventChange(new GoodsInventoryController.IOnEventChange() {
                        @Override
                        public void onListener(WareModel wareModel) {
                            model.wareModel = wareModel;
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("wareModel", model.wareModel);
                            EventBus.getDefault().post(new EventObject(AppConfig.What.UPDATE_GOODS_NUM, bundle));
                        }
                    });
                    break;
                default:
                    // No change listener is registered on this path, so it never posts
                    // UPDATE_GOODS_NUM.
                    GoodInfoSelectNumController goodInfoSelectNumController = new GoodInfoSelectNumController(mContext);
                    goodInfoSelectNumController.attachRoot(layoutContainer);
                    goodInfoSelectNumController.fillData(model.wareModel);
                    break;
            }
        } else {
            layoutContainer.removeAllViews();
        }

        if (!TextUtils.isEmpty(model.name)) {
            tvName.setText(model.name);
        } else {
            tvName.setText("");
        }

        if (!TextUtils.isEmpty(model.code)) {
            tvCode.setText(model.code);
            tvCode.setVisibility(View.VISIBLE);
        } else {
            tvCode.setVisibility(View.GONE);
        }

        // When CommonUtil.notShowPic() is true, the picture is hidden and no image load starts.
        if (CommonUtil.notShowPic()) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            // A null or empty photo list loads an empty URI, so a recycled row does not keep the
            // previous item's picture.
            if (model.photo_url != null && model.photo_url.size() > 0) {
                ImageLoader.getInstance().displayImage(model.photo_url.get(0), imageView, AppContext.getInstance().getOptions());
            } else {
                ImageLoader.getInstance().displayImage("", imageView, AppContext.getInstance().getOptions());
            }
        }

        // The stock suffix is added only when From_Pager is 3, selection mode is on, and
        // usable_count is neither empty nor "0". For example, a pack name with count 12 gets the
        // stock label and 12 appended. With From_Pager 1, the same row shows the pack name alone.
        if (!TextUtils.isEmpty(model.pack_name)) {
            if (!TextUtils.isEmpty(model.usable_count) && !"0".equals(model.usable_count) && From_Pager == 3) {
                if(isSelect){
                    tvPackName.setText(model.pack_name + "    可用库存 " + model.usable_count);
                }else {
                    tvPackName.setText(model.pack_name);
                }

            } else {
                tvPackName.setText(model.pack_name);
            }
        } else {
            // With no pack name, the placeholder text is shown, and the stock suffix is added
            // under the same three conditions as above.
            if (TextUtils.isEmpty(model.usable_count) || "0".equals(model.usable_count) || From_Pager != 3) {
                tvPackName.setText("暂无规格");
            } else {
                if(isSelect){
                    tvPackName.setText("暂无规格    可用库存 " + model.usable_count);
                }else {
                    tvPackName.setText("暂无规格");
                }
            }
        }

        // Price and unit come from price and spec_name. A null spec_name prints as the text null.
        if (!TextUtils.isEmpty(model.price)) {
            tvSalePrice.setText("销售价: ¥" + model.price + "/" + model.spec_name);
        } else {
            tvSalePrice.setText("");
        }

        // When large_price is set, the line is overwritten to show both unit prices side by side.
        // This replaces whatever the price branch above wrote, including the empty case.
        if (!TextUtils.isEmpty(model.large_price)) {
            tvSalePrice.setText("销售价: ¥" + model.price + "/" + model.spec_name + "      ¥" + model.large_price + "/" + model.large_spec_name);
        }

        return convertView;
    }
}
