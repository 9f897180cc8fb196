/*
 * Binds goods rows showing the name, code, packaging, photo, sale prices and a quantity panel
 * chosen by the state passed to the constructor, plus a check icon that can be shown or hidden.
 * Only a tap on the check icon passes the bean's selection flag, position and bean to the
 * registered OInItemClickListener. In states 1 and 2, panel edits are written back to the bean and
 * announced as an UPDATE_GOODS_NUM event on the default EventBus, with the WareModel under
 * "wareModel". In state 3, the packaging line can also show the usable stock while selection is
 * on.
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

public class GoodsManagerAdp extends BaseListAdapter<FKGoodsListItemBean> {
    /**
     * Controls the check icon's visibility and, in state 3, whether the usable stock is added to
     * the packaging text.
     */
    private boolean isSelect = false;
    /**
     * The value 1 selects the requisition panel and 2 the inventory panel; every other value, 3
     * included, gets the GoodInfoSelectNumController panel.
     */
    private int mState = 0;
    public OInItemClickListener oInItemClickListener;

    public GoodsManagerAdp(Context context, List<FKGoodsListItemBean> list, boolean isSelect, int state) {
        super(context, list);
        this.isSelect = isSelect;
        mState = state;
    }

    @Override
    public View bindView(final int position, View itemView, ViewGroup parent) {
        if (itemView == null)
            itemView = mInflater.inflate(R.layout.item_goods_manager, null);
        TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        TextView tv_code = (TextView) itemView.findViewById(R.id.tv_code);
        TextView tv_pack_name = (TextView) itemView.findViewById(R.id.tv_pack_name);
        TextView tv_sale_price = (TextView) itemView.findViewById(R.id.tv_sale_price);
        ImageView iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic);
        ImageView iv_check = (ImageView) itemView.findViewById(R.id.iv_check);
        LinearLayout layout_container = (LinearLayout) itemView.findViewById(R.id.layout_container);

        final FKGoodsListItemBean model = list.get(position);
        if (isSelect) {
            iv_check.setVisibility(View.VISIBLE);
        } else {
            iv_check.setVisibility(View.GONE);
        }
        if (model.isSelect)
            iv_check.setImageResource(R.drawable.iv_register_green00_8_1);
        else
            iv_check.setImageResource(R.drawable.iv_register_green00_8);
        // Only the check icon is clickable here, not the whole row. The callback receives the flag
        // as it was at bind time, and the adapter never flips it.
        iv_check.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (oInItemClickListener != null) {
                    oInItemClickListener.onCheck(model.isSelect, position, model);
                }
            }
        });
        if (null != model.wareModel) {
            // The previous panel must be removed first, because rows are recycled and a new
            // controller is built on every bind.
            layout_container.removeAllViews();
            switch (mState) {
                case 1:
                    RequisitionNumController controller = new RequisitionNumController(mContext);
                    controller.attachRoot(layout_container);
                    controller.fillData(model.wareModel);
                    controller.setIOnEventChange(new RequisitionNumController.IOnEventChange() {
                        @Override
                        public void onListener(WareModel wareModel) {
                            model.wareModel = wareModel;
                            Bundle b = new Bundle();
                            b.putSerializable("wareModel", model.wareModel);
                            EventBus.getDefault().post(
                                    new EventObject(AppConfig.What.UPDATE_GOODS_NUM, b));
                        }
                    });
                    break;
                case 2:
                    GoodsInventoryController inventoryController = new GoodsInventoryController(
                            mContext);
                    inventoryController.attachRoot(layout_container);
                    inventoryController.fillData(model.wareModel);
                    inventoryController.setIOnEventChange(new GoodsInventoryController.IOnEventChange() {
                        @Override
                        public void onListener(WareModel wareModel) {
                            model.wareModel = wareModel;
                            Bundle b = new Bundle();
                            b.putSerializable("wareModel", model.wareModel);
                            EventBus.getDefault().post(
                                    new EventObject(AppConfig.What.UPDATE_GOODS_NUM, b));
                        }
                    });
                    break;
                // No change callback is registered, so this panel never posts UPDATE_GOODS_NUM.
                default:
                    GoodInfoSelectNumController selectNumController = new GoodInfoSelectNumController(
                            mContext);
                    selectNumController.attachRoot(layout_container);
                    selectNumController.fillData(model.wareModel);
                    break;
            }
        } else {
            layout_container.removeAllViews();
        }

        if (!TextUtils.isEmpty(model.getName()))
            tv_name.setText(model.getName());
        else
            tv_name.setText("");
        if (!TextUtils.isEmpty(model.getCode())) {
            tv_code.setText(model.getCode());
            tv_code.setVisibility(View.VISIBLE);
        } else
            tv_code.setVisibility(View.GONE);
        if (CommonUtil.notShowPic()) {
            iv_pic.setVisibility(View.GONE);
        } else {
            iv_pic.setVisibility(View.VISIBLE);
            if (model.getPhoto_url() != null && model.getPhoto_url().size() > 0) {
                ImageLoader.getInstance().displayImage(model.getPhoto_url().get(0), iv_pic,
                        AppContext.getInstance().getOptions());
            } else {
                // An empty URI is still passed, so a recycled row is rebound rather than left
                // showing the previous item's photo.
                ImageLoader.getInstance().displayImage("", iv_pic,
                        AppContext.getInstance().getOptions());
            }
        }
        // The usable stock is added only when three things hold: the state is 3, selection is on,
        // and usable_count is non-empty and not the string "0". For example, pack_name "box",
        // usable_count "8", state 3 and isSelect true give "box    可用库存 8"; a usable_count of "0"
        // gives just "box".
        if (!TextUtils.isEmpty(model.getPack_name())) {
            if (!TextUtils.isEmpty(model.getUsable_count())
                    && !"0".equals(model.getUsable_count()) && mState==3) {
                if (isSelect) {
                    tv_pack_name.setText(model.getPack_name() + "    可用库存 "
                            + model.getUsable_count());
                } else {
                    tv_pack_name.setText(model.getPack_name());
                }
            } else {
                tv_pack_name.setText(model.getPack_name());
            }
        } else {
            // Mirrors the branch above, using the placeholder 暂无规格 as the packaging text. The
            // condition is the negation of the same three checks, so the stock is added only when
            // all of them pass.
            if (TextUtils.isEmpty(model.getUsable_count())
                    || "0".equals(model.getUsable_count()) || mState != 3)
                tv_pack_name.setText("暂无规格");
            else {
                if (isSelect) {
                    tv_pack_name.setText("暂无规格    可用库存 " + model.getUsable_count());
                } else {
                    tv_pack_name.setText("暂无规格");
                }
            }
        }

        // The price line is cleared when the price is empty, so a recycled row never keeps the
        // previous item's prices.
        if (!TextUtils.isEmpty(model.getPrice())) {
            tv_sale_price.setText("销售价: \u00a5" + model.getPrice() + "/" + model.getSpec_name());
        } else {
            tv_sale_price.setText("");
        }
        // A non-empty large price replaces the whole line with both prices; for example, price
        // "12", spec_name "A", large_price "120" and large_spec_name "B" give "销售价: ¥12/A
        // ¥120/B".
        if (!TextUtils.isEmpty(model.getLarge_price())) {
            tv_sale_price.setText("销售价: \u00a5" + model.getPrice() + "/" + model.getSpec_name() + "      \u00a5"
                    + model.getLarge_price() + "/" + model.getLarge_spec_name());
        }

        return itemView;
    }

    public void setoInItemClickListener(OInItemClickListener oInItemClickListener) {
        this.oInItemClickListener = oInItemClickListener;
    }

    public interface OInItemClickListener {
        public void onCheck(boolean isCheck, int postion, FKGoodsListItemBean bean);
    }
}
