/*
 * Shows one goods item as a card: its first photo, name, a pack conversion line and two inventory
 * counts, all taken from a CustomerGoodsEditModel. The init block inflates the layout and caches
 * the child views. bindGoodsEditData then fills those views and sets a click handler that opens
 * the goods detail page for the item's ware_id. The conversion text comes from
 * conversionRatioInfo, and the ratio view is hidden when that text is empty.
 */
package com.velrovio.view.v2

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.StringUtils
import com.velrovio.AppContext
import com.velrovio.R
import com.velrovio.aty.SimpleBackActivity
import com.velrovio.bean.PriceListBean
import com.velrovio.model.CustomerGoodsEditModel
import com.velrovio.model.SimpleBackPage
import com.nostra13.universalimageloader.core.ImageLoader

class GoodsInfoView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var iv_pic: ImageView? = null
    var tv_name: TextView? = null
    var tv_ratio: TextView? = null
    var tv_account_invent: TextView? = null
    var tv_used_invent: TextView? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.v2_goods_info_view, this, true)
        iv_pic = findViewById(R.id.iv_pic)
        tv_name = findViewById(R.id.tv_name)
        tv_ratio = findViewById(R.id.tv_ratio)
        tv_account_invent = findViewById(R.id.tv_account_invent)
        tv_used_invent = findViewById(R.id.tv_used_invent)
    }

    fun bindGoodsEditData(goodsData: CustomerGoodsEditModel?) {
        goodsData ?: return

        // Nothing is loaded when photo_url is null or empty, so iv_pic keeps whatever image it
        // showed before.
        goodsData.photo_url?.run {
            if (size > 0) {
                if (TextUtils.isEmpty(get(0))) {
                    ImageLoader.getInstance().displayImage("", iv_pic, AppContext.getInstance().options)
                } else {
                    ImageLoader.getInstance().displayImage(get(0), iv_pic, AppContext.getInstance().options)
                }
            }
        }
        val tvName = if (TextUtils.isEmpty(goodsData.name)) "" else goodsData.name
        val ratioInfo = conversionRatioInfo(goodsData.price_list)
        if (StringUtils.isEmpty(ratioInfo)) {
            tv_ratio?.visibility = GONE
        } else {
            tv_ratio?.visibility = VISIBLE
            tv_ratio?.text = ratioInfo
        }
        tv_name?.text = tvName
        // The counts are only written when present, so an empty value leaves the earlier text in
        // place rather than clearing it.
        if (!TextUtils.isEmpty(goodsData.inventory_count)) {
            tv_account_invent?.text = goodsData.inventory_count
        }
        if (!TextUtils.isEmpty(goodsData.usable_count)) {
            tv_used_invent?.text = goodsData.usable_count
        }

        // Each bind replaces the listener. The page opens in view mode, keyed by ware_id under
        // "goodID".
        setOnClickListener {
            val bundle = Bundle()
            bundle.putString("goodID", goodsData.ware_id)
            bundle.putBoolean("isEdit", false)
            SimpleBackActivity.postShowWith(context, SimpleBackPage.GoodsDet, bundle)
        }
    }

    /**
     * Given an entry with is_large_pack 1, spec_name box and large_pack_num 12, plus another entry
     * with spec_name bottle, the result is 1box=12bottle. A later entry of the same kind
     * overwrites an earlier one. An empty string comes back unless both parts were found.
     */
    private fun conversionRatioInfo(price_list: List<PriceListBean>?): String {
        var sl = ""
        var macCount = ""
        if (price_list != null) {
            for (priceListBean in price_list) {
                if (priceListBean.is_large_pack == 1) {
                    if (!TextUtils.isEmpty(priceListBean.spec_name)) {
                        sl = "1" + priceListBean.spec_name + "=" + priceListBean.large_pack_num
                    }
                } else {
                    if (!TextUtils.isEmpty(priceListBean.spec_name)) macCount = priceListBean.spec_name
                }
            }
        }
        return if (!TextUtils.isEmpty(sl) && !TextUtils.isEmpty(macCount)) {
            sl + macCount
        } else ""
    }
}
