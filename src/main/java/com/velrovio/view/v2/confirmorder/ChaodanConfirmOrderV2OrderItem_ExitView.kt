/*
 * Binds one return line of an order into a fixed row layout: the constructor inflates the layout
 * and caches its views, and bindData fills them from one CustomerGoodsEditModel. Unit columns come
 * from the small-pack and large-pack price entries. Prices and totals are parsed from the entries'
 * price and balance_money, formatted, and shown with a leading minus sign. Production date, expiry
 * date and lot number come from the selected lot when the lot flag is "1", and otherwise from the
 * model's own fields. Rows 2 and 3 are checked last, after all their children are set.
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
import com.velrovio.exs.setTextInVisible
import com.velrovio.model.CustomerGoodsEditModel
import com.velrovio.util.FuckCommonUtils
import com.velrovio.util.FuckDataUtil
import com.velrovio.util.FuckFormatUtil
import com.velrovio.util.StringUtils
import com.velrovio.view.v2.OrderItemTextColors

/**
 * <b>描述：</b>退货view，主要有，商品名字，散包规格数目，单价，合计，大包规格数目，单价，合计（如果有），生产日期，到期日期，批号，备注<br>
 */
class ChaodanConfirmOrderV2OrderItem_ExitView : RelativeLayout {

    /**
     * attachToRoot is true, so the inflated views become children of this view and are cached once
     * for bindData.
     */
    constructor(context: Context?,attrs: AttributeSet?):super(context,attrs){
        val v = LayoutInflater.from(context).inflate(R.layout.item_signature_item_exit,this,true)
        tv_name = v.findViewById(R.id.tv_name)
        tv_small_unit = v.findViewById(R.id.tv_small_unit)
        tv_small_price = v.findViewById(R.id.tv_small_price)
        tv_small_price_total = v.findViewById(R.id.tv_small_price_total)
        tv_start_time = v.findViewById(R.id.tv_start_time)
        tv_large_unit = v.findViewById(R.id.tv_large_unit)
        tv_large_price = v.findViewById(R.id.tv_large_price)
        tv_large_price_total = v.findViewById(R.id.tv_large_price_total)
        tv_end_time = v.findViewById(R.id.tv_end_time)
        tv_lot_number = v.findViewById(R.id.tv_lot_number)
        tv_remark = v.findViewById(R.id.tv_remark)
        ll_row_1 = v.findViewById(R.id.ll_row_1)
        ll_row_2 = v.findViewById(R.id.ll_row_2)
        ll_row_3 = v.findViewById(R.id.ll_row_3)
    }


    /**
     * Each field is nullable and used only through safe calls, so a view id the layout lacks just
     * leaves that view untouched.
     */
    private var tv_name : TextView? = null
    private var tv_small_unit : TextView? = null
    private var tv_small_price : TextView? = null
    private var tv_small_price_total : TextView? = null
    private var tv_start_time : TextView? = null
    private var tv_large_unit : TextView? = null
    private var tv_large_price : TextView? = null
    private var tv_large_price_total : TextView? = null
    private var tv_end_time : TextView? = null
    private var tv_lot_number : TextView? = null
    private var tv_remark : TextView? = null
    private var ll_row_1 : ViewGroup? = null
    private var ll_row_2 : ViewGroup? = null
    private var ll_row_3 : ViewGroup? = null


    fun bindData(goodsEditModel: CustomerGoodsEditModel) {

        val prefix = OrderItemTextColors.Exit.prefixText
        val spannableString = SpannableString(prefix+goodsEditModel.name)
        spannableString.setSpan(ForegroundColorSpan(FuckCommonUtils.getColor(R.color.orange)),0,prefix.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        tv_name?.text = spannableString
        val priceListBean = FuckDataUtil.findSmallPackPriceBean(goodsEditModel.price_list)
        tv_small_unit?.text = "${priceListBean?.ware_nums?.float2StringIgnoreEndsZeros()}" + "${priceListBean?.spec_name}"
        // A price goes through three steps: str2Float parses the text, bigPriceDoubleFormat
        // formats it, and formatExitPrice adds a minus sign. balance_money is turned to text first
        // with a safe call, so a null entry passes null to str2Float.
        tv_small_price?.text = formatExitPrice(FuckFormatUtil.bigPriceDoubleFormat(FuckFormatUtil.str2Float(priceListBean?.price)))
        tv_small_price_total?.text = formatExitPrice(FuckFormatUtil.bigPriceDoubleFormat(FuckFormatUtil.str2Float(priceListBean?.balance_money?.toString())))
        //散包数量<=0
        if(priceListBean?.ware_nums ?: 0f <= 0f){
            //拿大包的，用大包的显示
            val priceListBeanLarge = FuckDataUtil.findLargePackPriceBean(goodsEditModel.price_list)
            // A null small pack or ware_nums counts as 0f, because elvis binds tighter than <=.
            // The large pack's unit and prices then go into the small-pack columns, and the large
            // columns become INVISIBLE, which keeps their width.
            tv_small_unit?.text = "${priceListBeanLarge?.ware_nums?.float2StringIgnoreEndsZeros()}" + "${priceListBeanLarge?.spec_name}"
            tv_small_price?.text = formatExitPrice(FuckFormatUtil.bigPriceDoubleFormat(FuckFormatUtil.str2Float(priceListBeanLarge?.price)))
            tv_small_price_total?.text = formatExitPrice(FuckFormatUtil.bigPriceDoubleFormat(FuckFormatUtil.str2Float(priceListBeanLarge?.balance_money?.toString())))
            tv_large_unit?.visibility = View.INVISIBLE
            tv_large_price?.visibility = View.INVISIBLE
            tv_large_price_total?.visibility = View.INVISIBLE

        }else{
            //有散包，拿一下大包，如果没有大包，就只显示散包
            val priceListBeanLarge = FuckDataUtil.findLargePackPriceBean(goodsEditModel.price_list)
            // A large pack with ware_nums 0 or null hides the large columns, so only the
            // small-pack values remain.
            if(priceListBeanLarge?.ware_nums ?: 0f <= 0f){
                tv_large_unit?.visibility = View.INVISIBLE
                tv_large_price?.visibility = View.INVISIBLE
                tv_large_price_total?.visibility = View.INVISIBLE
            }else{
                tv_large_unit?.text = "${priceListBeanLarge?.ware_nums?.float2StringIgnoreEndsZeros()}" + "${priceListBeanLarge?.spec_name}"
                tv_large_price?.text = formatExitPrice(FuckFormatUtil.bigPriceDoubleFormat(FuckFormatUtil.str2Float(priceListBeanLarge?.price)))
                tv_large_price_total?.text = formatExitPrice(FuckFormatUtil.bigPriceDoubleFormat(FuckFormatUtil.str2Float(priceListBeanLarge?.balance_money?.toString())))
            }

        }
        // Cleared first so that a rebind with no date leaves no old text behind. setTextInVisible
        // is used here, while the expiry date below uses setTextGone.
        tv_start_time?.setTextInVisible("")
        // Lot "1" reads the date from sb_goods_lot_select_bean, and any other value reads the
        // model's own start_time; an empty date in either source keeps the cleared text.
        if (goodsEditModel.lot == "1") {
            if (!StringUtils.isEmpty(goodsEditModel.sb_goods_lot_select_bean?.start_time)){
                tv_start_time?.setTextInVisible("生产日期:" + goodsEditModel.sb_goods_lot_select_bean?.start_time)
            }
        } else {
            if (!StringUtils.isEmpty(goodsEditModel.start_time)){
                tv_start_time?.setTextInVisible("生产日期:" + goodsEditModel.start_time)
            }
        }

        tv_end_time?.setTextGone("")
        // Same source choice as the production date, applied to end_time.
        if (goodsEditModel.lot == "1") {
            if (!StringUtils.isEmpty(goodsEditModel.sb_goods_lot_select_bean?.end_time)){
                tv_end_time?.setTextGone("到期日期:" + goodsEditModel.sb_goods_lot_select_bean?.end_time)
            }
        } else {
            if (!StringUtils.isEmpty(goodsEditModel.end_time)){
                tv_end_time?.setTextGone("到期日期:" + goodsEditModel.end_time)
            }
        }

        tv_lot_number?.setTextGone("")
        if (goodsEditModel.lot == "1") {
            // The lot number is filled only for lot "1". Because it is built by string
            // concatenation, a null bean name still yields non-empty text after "批号:".
            tv_lot_number?.setTextGone("批号:" + goodsEditModel.sb_goods_lot_select_bean?.name)
        }

        // An empty remark passes "", and a non-empty one gets the "备注:" prefix.
        tv_remark?.setTextGone(if (StringUtils.isEmpty(goodsEditModel.remark)) "" else "备注:" + goodsEditModel.remark)

        // Rows 2 and 3 are checked only after the dates, lot number and remark are set. Row 1 is
        // never passed to this check.
        ll_row_2?.goneViewGroupIfVisibleCount0()
        ll_row_3?.goneViewGroupIfVisibleCount0()
    }

    /**
     * Prepends "-" to the text from float2StringV2IgnoreEndsZeros, so a formatted "12.5" is shown
     * as "-12.5". The sign is added even when the value is zero.
     */
    private fun formatExitPrice(p: String) : String {
        return "-" + FuckFormatUtil.float2StringV2IgnoreEndsZeros(p)
    }
}
