/*
 * Shows a bottom popup of one ware's past prices for one customer. Prices are fetched 20 per page
 * and appended as the user scrolls. load requests the first page on creation, and later pages come
 * through the adapter's load-more listener. That listener uses isLoading and isNoMoreData to avoid
 * overlapping or pointless requests. Callers set topHeight, customer_id and ware_id before
 * creation; the space above the list takes topHeight as its height and dismisses the popup when
 * tapped.
 */
package com.velrovio.pop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.GsonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velrovio.R
import com.velrovio.exs.LifecycleHelp
import com.velrovio.model.WareHistoryPriceItem
import com.velrovio.model.WareHistoryPriceMode
import com.velrovio.net.CustomerApi
import com.velrovio.net.NetListener
import com.velrovio.util.FuckFormatUtil
import com.lxj.xpopup.core.BottomPopupView

class SaleHistoryPopup constructor(context: Context) : BottomPopupView(context) {
    var recyclerView: RecyclerView? = null

    var space: View? = null

    var adpater = WareHistoryPriceAdapter(ArrayList<WareHistoryPriceItem>())

    // 距离顶部高度
    var topHeight = 0

    /**
     * The page last requested. load fetches page 1, and each load-more advances this number before
     * asking.
     */
    var page = 1

    /**
     * Converted with toInt at request time, and a null id sends 0.
     */
    var customer_id: String? = ""

    var ware_id: String? = ""

    // 正在加载中
    var isLoading = false

    // 没有更多
    var isNoMoreData = false

    override fun onCreate() {
        super.onCreate()
        recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        space = findViewById(R.id.space)
        space?.setOnClickListener { dismiss() }

        if (space != null) {
            val param = space?.layoutParams as LinearLayout.LayoutParams
            param?.let {
                it.height = topHeight
                space?.layoutParams = it
            }
        }


        adpater.bindToRecyclerView(recyclerView)
        adpater.setEnableLoadMore(true)
        adpater.setOnLoadMoreListener({
            // While a request is in flight or the end has been reached, the callback returns
            // without asking the server.
            if (isLoading || isNoMoreData) {
                return@setOnLoadMoreListener
            }
            isLoading = true
            // On failure page is stepped back, so the next load-more asks for the same page again.
            ++page

            // The page size of 20 matches the size load uses to decide whether more pages can
            // exist.
            CustomerApi.getInstance().customerWareHistoryPrice(LifecycleHelp.topActivity()!!, customer_id?.toInt() ?: 0, ware_id?.toInt() ?: 0, page, 20, object : NetListener<String> {
                override fun onSuccess(response: String) {
                    var mode = GsonUtils.fromJson(response, WareHistoryPriceMode::class.java)
                    // Only an empty page marks the end. A non-empty page shorter than 20 is still
                    // appended, so one more request, returning empty, is needed to stop.
                    if (mode.list.isEmpty()) {
                        adpater.loadMoreEnd()
                        isNoMoreData = true
                    } else {
                        adpater.addData(mode.list)
                        adpater.loadMoreComplete()
                    }
                    isLoading = false
                }

                override fun onFaild(error: String) {
                    --page
                    adpater.loadMoreComplete()
                    isLoading = false
                }

            }, false)
        }, recyclerView)
        adpater.setEmptyView(LayoutInflater.from(context).inflate(R.layout.v2_exs_pop_salehistory_empty, recyclerView, false))

        load()
    }

    private fun load() {
        CustomerApi.getInstance().customerWareHistoryPrice(LifecycleHelp.topActivity()!!, customer_id?.toInt() ?: 0, ware_id?.toInt() ?: 0, page, 20, object : NetListener<String> {
            override fun onSuccess(response: String) {
                var mode = GsonUtils.fromJson(response, WareHistoryPriceMode::class.java)
                // setNewData replaces any existing rows. A first page with fewer than 20 rows
                // stops paging: 7 rows end it at once, while exactly 20 leave load-more on.
                adpater.setNewData(mode.list)
                if (mode.list.size < 20) {
                    isNoMoreData = true
                    adpater.loadMoreEnd()
                }
            }

            // A failed first load changes no state, and the list keeps its empty data.
            override fun onFaild(error: String) {
            }

        }, false)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.v2_exs_pop_salehistory
    }

    class WareHistoryPriceAdapter(list: List<WareHistoryPriceItem>) : BaseQuickAdapter<WareHistoryPriceItem, BaseViewHolder>(R.layout.v2_exs_pop_salehistory_item, list) {
        override fun convert(helper: BaseViewHolder, data: WareHistoryPriceItem) {
            helper.setText(R.id.tv_type, data.order_type)
            // Only the part of order_time before the first space is shown.
            val time = data.order_time?.split(" ")?.first()
            helper.setText(R.id.tv_time, time)
            helper.setText(R.id.tv_nums, FuckFormatUtil.float2StringV2IgnoreEndsZeros(data.ware_nums) + data.unit)
            helper.setText(R.id.tv_price, FuckFormatUtil.float2StringV2IgnoreEndsZeros(data.ware_price))
            helper.setText(R.id.tv_total, FuckFormatUtil.float2StringV2IgnoreEndsZeros(data.total))
        }
    }
}
