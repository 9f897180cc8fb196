/*
 * Binds one exchange line of an order into a fixed row layout: the constructor inflates the layout
 * and caches its child views, and bindData fills them from one CustomerGoodsEditModel. bindData
 * picks the small-pack and large-pack price entries from the model's price list and decides which
 * unit columns show. The price and total columns always read "0" here. It then writes the
 * exchange-in and exchange-out lot names and time ranges and the remark, and the last step checks
 * the second row against what stayed visible.
 */
package com.velrovio.view.v2.confirmorder

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.velrovio.R
import com.velrovio.exs.float2StringIgnoreEndsZeros
import com.velrovio.exs.goneViewGroupIfVisibleCount0
import com.velrovio.exs.setTextGone
import com.velrovio.model.CustomerGoodsEditModel
import com.velrovio.util.FuckCommonUtils
import com.velrovio.util.FuckDataUtil
import com.velrovio.util.StringUtils
import com.velrovio.view.v2.OrderItemTextColors

/**
 * <b>描述：</b>换货view，主要有，商品名字，散包规格数目，单价，合计，大包规格数目，单价，合计（如果有），换入换出批次，备注<br>
 */
class ChaodanConfirmOrderV2OrderItem_ExchangeView : RelativeLayout{

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this
     * RelativeLayout, and the fields below are filled once before bindData can be called.
     */
    constructor(context: Context?,attrs: AttributeSet?):super(context,attrs){
        val v = LayoutInflater.from(context).inflate(R.layout.item_signature_item_exchanage,this,true)
        tv_name = v.findViewById(R.id.tv_name)
        tv_small_unit = v.findViewById(R.id.tv_small_unit)
        tv_small_price = v.findViewById(R.id.tv_small_price)
        tv_small_price_total = v.findViewById(R.id.tv_small_price_total)
        tv_large_unit = v.findViewById(R.id.tv_large_unit)
        tv_large_price = v.findViewById(R.id.tv_large_price)
        tv_large_price_total = v.findViewById(R.id.tv_large_price_total)
        in_lot_layout = v.findViewById(R.id.in_lot_layout)
        in_lot_number = v.findViewById(R.id.in_lot_number)
        in_lot_time_range = v.findViewById(R.id.in_lot_time_range)
        out_lot_layout = v.findViewById(R.id.out_lot_layout)
        out_lot_number = v.findViewById(R.id.out_lot_number)
        out_lot_time_range = v.findViewById(R.id.out_lot_time_range)
        tv_remark = v.findViewById(R.id.tv_remark)
        ll_row_2 = v.findViewById(R.id.ll_row_2)
    }


    /**
     * Each field is nullable and every use goes through a safe call, so a view id missing from the
     * layout only skips that one update.
     */
    private var tv_name : TextView? = null
    private var tv_small_unit : TextView? = null
    private var tv_small_price : TextView? = null
    private var tv_small_price_total : TextView? = null
    private var tv_large_unit : TextView? = null
    private var tv_large_price : TextView? = null
    private var tv_large_price_total : TextView? = null
    private var in_lot_layout : View? = null
    private var in_lot_number : TextView? = null
    private var in_lot_time_range : TextView? = null
    private var out_lot_layout : View? = null
    private var out_lot_number : TextView? = null
    private var out_lot_time_range : TextView? = null
    private var tv_remark : TextView? = null
    private var ll_row_2 : ViewGroup? = null

    /**
     * Can be called again on the same view, but visibility is only ever set to INVISIBLE or GONE
     * here, never back to VISIBLE.
     */
    fun bindData(goodsEditModel: CustomerGoodsEditModel) {

        val prefix = OrderItemTextColors.Exchange.prefixText
        val spannableString = SpannableString(prefix+goodsEditModel.name)
        // The span runs from 0 to prefix.length, so only the prefix takes the exchange color; for
        // a 2-character prefix, characters 0 and 1 are colored and the goods name keeps the
        // default text color.
        spannableString.setSpan(ForegroundColorSpan(FuckCommonUtils.getColor(R.color.color_exchange_68B053)),0,prefix.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        tv_name?.text = spannableString
        val priceListBean = FuckDataUtil.findSmallPackPriceBean(goodsEditModel.price_list)
        tv_small_unit?.text = "${priceListBean?.ware_nums?.float2StringIgnoreEndsZeros()}" + "${priceListBean?.spec_name}"
        // Exchange lines show no money, so every price and total is the literal "0".
        tv_small_price?.text = "0"
        tv_small_price_total?.text = "0"
        //散包数量<=0
        if(priceListBean?.ware_nums ?: 0f <= 0f){
            //拿大包的，用大包的显示
            val priceListBeanLarge = FuckDataUtil.findLargePackPriceBean(goodsEditModel.price_list)
            // The elvis operator binds tighter than <=, so a null small pack or null ware_nums
            // counts as 0f and reaches this branch. The large pack then fills the small-pack
            // columns, and the large columns become INVISIBLE so they keep their space in the row.
            tv_small_unit?.text = "${priceListBeanLarge?.ware_nums?.float2StringIgnoreEndsZeros()}" + "${priceListBeanLarge?.spec_name}"
            tv_small_price?.text = "0"
            tv_small_price_total?.text = "0"
            tv_large_unit?.visibility = View.INVISIBLE
            tv_large_price?.visibility = View.INVISIBLE
            tv_large_price_total?.visibility = View.INVISIBLE

        }else{
            //有散包，拿一下大包，如果没有大包，就只显示散包
            val priceListBeanLarge = FuckDataUtil.findLargePackPriceBean(goodsEditModel.price_list)
            // Same null-as-zero rule: a large pack with ware_nums 0 or null hides the large
            // columns, leaving only the small-pack values.
            if(priceListBeanLarge?.ware_nums ?: 0f <= 0f){
                tv_large_unit?.visibility = View.INVISIBLE
                tv_large_price?.visibility = View.INVISIBLE
                tv_large_price_total?.visibility = View.INVISIBLE
            }else{
                tv_large_unit?.text = "${priceListBeanLarge?.ware_nums?.float2StringIgnoreEndsZeros()}" + "${priceListBeanLarge?.spec_name}"
                tv_large_price?.text = "0"
                tv_large_price_total?.text = "0"
            }
        }
        // Lot texts are written whether or not the goods use lots; the lot flag below only decides
        // whether their layouts are hidden.
        in_lot_number?.text = "换入批次:" + goodsEditModel.exchange_in_lot_select_bean?.name
        in_lot_time_range?.text = "${goodsEditModel.exchange_in_lot_select_bean?.start_time}~${goodsEditModel.exchange_in_lot_select_bean?.end_time}"
        out_lot_number?.text = "换出批次:" + goodsEditModel.exchange_out_lot_select_bean?.name
        out_lot_time_range?.text = "${goodsEditModel.exchange_out_lot_select_bean?.start_time}~${goodsEditModel.exchange_out_lot_select_bean?.end_time}"
        // 是否有换入批次
        if(goodsEditModel.lot != "1"){
            // Both lot layouts use the same check on lot, so they are shown or hidden together.
            in_lot_layout?.visibility = View.GONE
        }
        // 是否有换出批次
        if(goodsEditModel.lot != "1"){
            out_lot_layout?.visibility = View.GONE
        }

        // The "备注:" prefix is added only when the remark is non-empty; an empty remark passes ""
        // to setTextGone.
        tv_remark?.setTextGone(if (StringUtils.isEmpty(goodsEditModel.remark)) "" else "备注:" + goodsEditModel.remark)
        // Runs last so that the row is checked after every child's text and visibility for this
        // bind has been set.
        ll_row_2?.goneViewGroupIfVisibleCount0()
    }


}
