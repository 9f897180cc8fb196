/*
 * Renders a goods list whose rows show a selection icon, name, scan code, picture, book and usable
 * stock, pack name and a quantity controller. The constructor's From_Pager value picks the
 * controller. Value 1 selects the requisition controller and value 2 the inventory-adjustment
 * controller. Any other value selects the goods-management selector. In modes 1 and 2, a change
 * made in the controller replaces the row's wareModel and posts an UPDATE_GOODS_NUM event on
 * EventBus carrying that model. A tap anywhere on the row is passed to
 * OInItemClickListener.onCheck together with the row's current selection state.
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
import com.velrovio.controler.GoodInfoSelectNumController;
import com.velrovio.controler.GoodsInventoryController;
import com.velrovio.controler.RequisitionNumController;
import com.velrovio.event.EventObject;
import com.velrovio.model.GoodManagerModel;
import com.velrovio.model.WareModel;
import com.velrovio.util.CommonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * @category 商品管理列表
 * 商品管理显示列表
 */
public class GoodsManagerAdp2 extends BaseListAdapter<GoodManagerModel.ListBean> {
    /**
     * Fixed at construction. It only shows or hides the check icon, while the icon's image follows
     * each item's own isSelect flag.
     */
    private boolean isSelect = false; // 是否显示选择框
    // ==1申领;==2库存调整;其他,商品管理
    private int mState = 0;
    /**
     * Read at tap time; while it is null, tapping a row does nothing.
     */
    public OInItemClickListener oInItemClickListener;

    public GoodsManagerAdp2(Context context, List<GoodManagerModel.ListBean> list, boolean isSelect, int From_Pager) {
        super(context, list);
        this.isSelect = isSelect;
        // Any From_Pager value other than 1 or 2, including 0, falls through to the default
        // controller.
        this.mState = From_Pager;
    }

    @Override
    public View bindView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = mInflater.inflate(R.layout.item_goods_manager2, null);
        /*控件定义*/
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tvCode = (TextView) convertView.findViewById(R.id.tv_code);
        TextView tvPackName = (TextView) convertView.findViewById(R.id.tv_pack_name);
        TextView tvInventory = (TextView) convertView.findViewById(R.id.tv_inventory);
        TextView tvUsable = (TextView) convertView.findViewById(R.id.tv_usable);
        ImageView ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
        ImageView checkBox = (ImageView) convertView.findViewById(R.id.iv_check); // 是否选中
        LinearLayout layoutContainer = (LinearLayout) convertView.findViewById(R.id.layout_container); // 订货单位容器布局
        LinearLayout allView = (LinearLayout) convertView.findViewById(R.id.all_view);
        final GoodManagerModel.ListBean model = list.get(position);

        // 设置是否显示选择框
        if (isSelect) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }

        // The image is set even when the icon is hidden, so a row that later becomes selectable
        // already shows the right state.
        if (model.isSelect) {
            checkBox.setImageResource(R.drawable.iv_register_green00_8_1);
        } else {
            checkBox.setImageResource(R.drawable.iv_register_green00_8);
        }
        // The adapter never flips model.isSelect. The listener gets the state from before the tap,
        // and the icon changes only once isSelect is changed and the row is bound again.
        allView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (oInItemClickListener != null) {
                    oInItemClickListener.onCheck(model.isSelect, position, model);
                }
            }
        });

        /***订货单位布局**/
        if (model.wareModel != null) {
            //去除布局
            layoutContainer.removeAllViews();
            // The container was emptied just above, so each bind builds a new controller. Without
            // that step a recycled row would stack one controller per bind. In all three branches
            // attachRoot is called before fillData.
            switch (mState) {
                // 申领
                case 1: {
                    RequisitionNumController requisitionNumController = new RequisitionNumController(mContext);
                    requisitionNumController.attachRoot(layoutContainer);
                    requisitionNumController.fillData(model.wareModel);
                    requisitionNumController.setIOnEventChange(new RequisitionNumController.IOnEventChange() {
                        @Override
                        public void onListener(WareModel bean) {
                            // Writing the reported bean back into the row means the next bind
                            // fills the controller with the changed values. The bean is also
                            // posted under the key wareModel for any EventBus subscriber.
                            model.wareModel = bean;
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("wareModel", model.wareModel);
                            EventBus.getDefault().post(new EventObject(AppConfig.What.UPDATE_GOODS_NUM, bundle));
                        }
                    });
                }
                break;
                //  库存调整
                case 2: {
                    GoodsInventoryController goodsInventoryController = new GoodsInventoryController(mContext);
                    goodsInventoryController.attachRoot(layoutContainer);
                    goodsInventoryController.fillData(model.wareModel);
                    goodsInventoryController.setIOnEventChange(new GoodsInventoryController.IOnEventChange() {
                        @Override
                        public void onListener(WareModel bean) {
                            // Same write-back and event as the requisition mode, using the same
                            // event code and bundle key.
                            model.wareModel = bean;
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("wareModel", model.wareModel);
                            EventBus.getDefault().post(new EventObject(AppConfig.What.UPDATE_GOODS_NUM, bundle));
                        }
                    });
                }
                break;
                // 商品管理
                default: {
                    // No change listener is attached here, so edits made in this mode are neither
                    // written back to the row's model nor posted.
                    GoodInfoSelectNumController selectNumController = new GoodInfoSelectNumController(mContext);
                    selectNumController.attachRoot(layoutContainer);
                    selectNumController.fillData(model.wareModel);
                }
                break;
            }
        } else {
            //去除布局
            layoutContainer.removeAllViews();
        }
        //商品名称
        if (!TextUtils.isEmpty(model.getName())) {
            tvName.setText(model.getName());
        } else {
            tvName.setText("");
        }
        //扫码编码
        if (!TextUtils.isEmpty(model.getCode())) {
            tvCode.setText(model.getCode());
            tvCode.setVisibility(View.VISIBLE);
        } else {
            // The code line is collapsed rather than left blank when there is no code.
            tvCode.setVisibility(View.GONE);
        }
        // 是否显示图片
        if (CommonUtil.notShowPic()) {
            // When CommonUtil.notShowPic() is true, the image view is hidden and no image load is
            // started for the row.
            ivPic.setVisibility(View.GONE);
        } else {
            ivPic.setVisibility(View.VISIBLE);
            // 显示图片
            if (model.getPhoto_url() != null && model.getPhoto_url().size() > 0) {
                // Only the first photo URL of the list is shown.
                ImageLoader.getInstance().displayImage(model.getPhoto_url().get(0), ivPic, AppContext.getInstance().getOptions());
            } else {
                // An empty URI is passed instead of skipping the call, so a row without a photo
                // still goes through the loader with the shared display options.
                ImageLoader.getInstance().displayImage("", ivPic, AppContext.getInstance().getOptions());
            }
        }
        //显示帐面库存，可用库存
        String inventory_count = TextUtils.isEmpty(model.getInventory_count_v2()) ? "无" : model.getInventory_count_v2();
        // Missing counts are shown as 无 instead of an empty value; for example, usable_count ""
        // gives 可用库存:无.
        String usable_count = TextUtils.isEmpty(model.getUsable_count()) ? "无" : model.getUsable_count();
        // Label and value are wrapped in separate font tags and parsed by Html.fromHtml, so both
        // get their own colour inside one TextView.
        String inventory = "<font color='#777777'>账面库存:</font><font color='#222222'>" + inventory_count + "</font>";
        String usable = "<font color='#777777'>可用库存:</font><font color='#222222'>" + usable_count + "</font>";

        tvInventory.setText(Html.fromHtml(inventory));
        tvUsable.setText(Html.fromHtml(usable));
        // 显示规格
        if (!TextUtils.isEmpty(model.getPack_name())) {
            tvPackName.setText(model.getPack_name());
        } else {
            // An empty pack name shows the fixed text 暂无规格 instead of a blank.
            tvPackName.setText("暂无规格");
        }
        return convertView;
    }

    public void setoInItemClickListener(OInItemClickListener oInItemClickListener) {
        this.oInItemClickListener = oInItemClickListener;

    }

    /**
     * 事件监听
     */
    public interface OInItemClickListener {
        /**
         * Receives the row's isSelect value from before the tap, the row position and the row's
         * model itself.
         */
        void onCheck(boolean isCheck, int postion, GoodManagerModel.ListBean model);
    }
}
