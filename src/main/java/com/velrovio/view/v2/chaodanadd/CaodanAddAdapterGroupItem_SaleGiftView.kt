/*
 * Shows one goods line of an order being added, either as a gift or as a sale, inside a
 * RelativeLayout. The init block inflates the layout and looks up the child views once. bindData
 * then fills those views from a CustomerGoodsEditModel on every bind, so the same view can be
 * bound again. The pack text and the amount come from the large-pack and small-pack price beans in
 * price_list. The remove and update buttons hand the position and the model to the optional
 * ChaodanAddAdapterItemClickListener.
 */
package com.velrovio.view.v2.chaodanadd

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.velrovio.R
import com.velrovio.adp.ChaodanAddAdapterItemClickListener
import com.velrovio.consts.ChaodanConst
import com.velrovio.exs.float2StringIgnoreEndsZeros
import com.velrovio.model.CustomerGoodsEditModel
import com.velrovio.util.FuckCommonUtils
import com.velrovio.util.FuckDataUtil
import com.velrovio.util.StringUtils
import com.velrovio.view.v2.OrderItemTextColors

class CaodanAddAdapterGroupItem_SaleGiftView(context: Context?, attrs: AttributeSet?)
    : RelativeLayout(context, attrs) {

    var iv_icon: TextView?
    var tv_name: TextView?
    var tv_unit: TextView?
    var iv_remove: ImageView?

    var tv_large_small_pack_info: TextView?
    var tv_cost_price: TextView?

    var ll_start_time: View?
    var tv_start_time: TextView?

    var iv_update: View?
    var debugText: TextView?

    init {
        // Because the layout is attached to this view, the returned view is this layout, and the
        // children are looked up from it.
        val view = LayoutInflater.from(context).inflate(R.layout.v2_caodan_adapter_gorup_item_sale, this, true)
        iv_icon = view.findViewById<TextView>(R.id.iv_icon)
        tv_name = view.findViewById<TextView>(R.id.tv_name)
        tv_unit = view.findViewById<TextView>(R.id.tv_unit)
        iv_remove = view.findViewById<ImageView>(R.id.iv_remove)

        tv_large_small_pack_info = view.findViewById<TextView>(R.id.tv_large_small_pack_info)
        tv_cost_price = view.findViewById<TextView>(R.id.tv_cost_price)

        ll_start_time = view.findViewById(R.id.ll_start_time)
        tv_start_time = view.findViewById<TextView>(R.id.tv_start_time)
        iv_update = view.findViewById(R.id.iv_update)
        debugText = view.findViewById<TextView>(R.id.debugText)
    }

    /**
     * The click listeners are replaced on every bind, so a reused view reports the position and
     * model of its latest bind, and a null listener makes the clicks do nothing.
     */
    fun bindData(position: Int, editModel: CustomerGoodsEditModel, itemClickListener: ChaodanAddAdapterItemClickListener?) {
        tv_name?.text = editModel.name
        tv_unit?.text = editModel.pack_name

        iv_remove?.setOnClickListener { itemClickListener?.onRemove(position, editModel) }

        // An item_type that is neither gift nor sale leaves the icon, pack info and price texts as
        // a previous bind set them.
        if (editModel.item_type == ChaodanConst.ItemType_Gift) {  // gift
            iv_icon?.visibility = View.VISIBLE
            iv_icon?.setText(OrderItemTextColors.Gift.defaultText)
            iv_icon?.setBackgroundColor(FuckCommonUtils.getColor(R.color.red))

            val sb = StringBuilder()
            val largePackPriceBean = FuckDataUtil.findLargePackPriceBean(editModel.price_list)
            // A pack appears only when its gift count is positive, and the large and small parts
            // are joined with no separator between them.
            if (largePackPriceBean != null && largePackPriceBean.gift_ware_nums > 0f) {
                sb.append(float2StringIgnoreEndsZeros(largePackPriceBean.gift_ware_nums))
                        .append(largePackPriceBean.spec_name)
            }
            val smallPackPriceBean = FuckDataUtil.findSmallPackPriceBean(editModel.price_list)
            if (smallPackPriceBean != null && smallPackPriceBean.gift_ware_nums > 0f) {
                sb.append(float2StringIgnoreEndsZeros(smallPackPriceBean.gift_ware_nums))
                        .append(smallPackPriceBean.spec_name)
            }
            tv_large_small_pack_info?.setText(sb.toString())
            // Gifts show a fixed zero amount whatever the price beans hold.
            tv_cost_price?.setText("￥0.00") // 金额为0
        } else if (editModel.item_type == ChaodanConst.ItemType_Sale) {
            iv_icon?.visibility = View.GONE
            iv_icon?.setText(OrderItemTextColors.Sale.defaultText)
            iv_icon?.setBackgroundColor(FuckCommonUtils.getColor(OrderItemTextColors.Sale.color))

            val sb = StringBuilder()
            // Only packs with a positive ware_nums add to the total, so a small pack with a
            // balance but zero ware_nums adds nothing.
            var balance_money = 0f
            //大包装
            val largePackPriceBean = FuckDataUtil.findLargePackPriceBean(editModel.price_list)
            if (largePackPriceBean != null && largePackPriceBean.ware_nums > 0f) {
                balance_money += largePackPriceBean.balance_money
                // Each part reads as count, spec name, "x", price, "元/" and spec name.
                sb.append(float2StringIgnoreEndsZeros(largePackPriceBean.ware_nums))
                        .append(largePackPriceBean.spec_name).append("x")
                        .append(largePackPriceBean.price).append("元/").append(largePackPriceBean.spec_name)
            }

            //小包装
            if (!StringUtils.isEmpty(sb.toString())) {
                // The spaces are added only after a large-pack part, so with no small pack the
                // text ends in these spaces, and with no large pack the text starts directly with
                // the small part.
                sb.append("        ")
            }
            val smallPackPriceBean = FuckDataUtil.findSmallPackPriceBean(editModel.price_list)
            if (smallPackPriceBean != null && smallPackPriceBean.ware_nums > 0f) {
                balance_money += smallPackPriceBean.balance_money
                sb.append(float2StringIgnoreEndsZeros(smallPackPriceBean.ware_nums))
                        .append(smallPackPriceBean.spec_name).append("x")
                        .append(smallPackPriceBean.price).append("元/").append(smallPackPriceBean.spec_name)
            }

            tv_large_small_pack_info?.setText(sb.toString())
            // The float total is widened to Double and passed through acountAmount and then
            // formatDouble before the yuan sign is put in front.
            tv_cost_price?.setText("￥" + StringUtils.formatDouble(StringUtils.acountAmount(
                    balance_money.toDouble()
            ))) // 金额

        }

        // lot is compared as the string "1". For lot items the start time comes from the selected
        // lot bean, so a missing bean hides the start-time row.
        val isLot = "1" == editModel.lot
        val startTime = if (isLot) editModel.sb_goods_lot_select_bean?.start_time else editModel.start_time
        // A null or empty start time hides the whole row rather than showing a blank value.
        if (!StringUtils.isEmpty(startTime) && startTime != null) {
            ll_start_time?.visibility = View.VISIBLE
            tv_start_time?.text = startTime
        } else {
            ll_start_time?.visibility = View.GONE
        }

        //NOTE 点击更新
        iv_update?.setOnClickListener { itemClickListener?.onUpdate(position, editModel) }

        // When isDebug is false this block leaves debugText untouched, so its visibility stays as
        // the layout or an earlier bind left it.
        if (FuckCommonUtils.isDebug) {
            debugText?.visibility = View.VISIBLE
            debugText?.text = "adPos=" + position + ",isLot=" + editModel.lot + ",lotId=" + editModel
                    .sb_goods_lot_select_bean?.id + ",lotName=" + editModel
                    .sb_goods_lot_select_bean?.name
        }
    }
}
