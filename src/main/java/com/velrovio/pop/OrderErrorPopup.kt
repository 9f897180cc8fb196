/*
 * Shows a centered dialog that lists order errors, giving each item's name, a prefixed count and
 * an optional lot line. The list is sized to fit its rows, up to a share of the screen. Callers
 * set argData, the title strings, argKuchunPrefix and popupType before the popup is created, since
 * onCreate reads them once. The OK button only dismisses the dialog.
 */
package com.velrovio.pop

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velrovio.R
import com.velrovio.model.CheckOrderModel
import com.velrovio.util.DimenUtil
import com.velrovio.util.StringUtils
import com.lxj.xpopup.core.CenterPopupView

/**
 * 下单错误
 */
class OrderErrorPopup constructor(context: Context) : CenterPopupView(context) {
    var recyclerView: RecyclerView? = null
    var adapter: OrderErrorAdapter? = null
    var tvOk: View? = null
    var title: TextView? = null
    var sub_title: TextView? = null
    var argData: CheckOrderModel? = null
    var argMainTitleStr: String? = null
    var argSubTitleStr: String? = null
    var argKuchunPrefix: String? = ""
    // 弹窗类型
    var popupType: OrderErrorPopupType? = null

    override fun onCreate() {
        super.onCreate()
        recyclerView = this?.findViewById<RecyclerView>(R.id.recyclerView)
        tvOk = findViewById<View>(R.id.tvOk)
        title = findViewById<TextView>(R.id.title)
        title?.setText(argMainTitleStr)
        sub_title = findViewById<TextView>(R.id.sub_title)
        sub_title?.setText(argSubTitleStr)
        tvOk?.setOnClickListener { dismiss() }
        // When argData is null, no adapter is attached and the list keeps its layout height.
        if (argData != null) {
            val heights = ArrayList<Int>()
            // Each error reserves 20dp for its main line, plus 20dp when it has a lot name. For
            // example, three errors with one lot name give 80dp.
            argData?.errorList?.let { errors ->
                errors.forEach {
                    heights.add(ConvertUtils.dp2px(20f))
                    // 可能有批号
                    if (!StringUtils.isEmpty(it.lot_name)) {
                        heights.add(ConvertUtils.dp2px(20f))
                    }
                }
            }
            var total = heights.sum()
            // The height is capped at two thirds of the screen. On a 1800px screen the cap is
            // 1200px, and longer lists scroll inside it.
            val maxHeight = DimenUtil.getScreenHeight() / 3f * 2f
            if (total > maxHeight) {
                total = maxHeight.toInt()
            }
            recyclerView?.let {
                // The RecyclerView's parent must supply LinearLayout.LayoutParams for this cast to
                // succeed.
                val param = recyclerView?.layoutParams as LinearLayout.LayoutParams
                param?.let {
                    it.height = total
                    recyclerView?.layoutParams = it
                }
            }
            adapter = OrderErrorAdapter(argData?.errorList!!)
            adapter?.bindToRecyclerView(recyclerView)
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.v2_exs_pop_order_error
    }

    inner class OrderErrorAdapter constructor(list: List<CheckOrderModel.ErrorList>) : BaseQuickAdapter<CheckOrderModel.ErrorList, BaseViewHolder>(
            R.layout.v2_exs_pop_order_error_adapter_item, list) {
        override fun convert(helper: BaseViewHolder, data: CheckOrderModel.ErrorList) {
            helper.setText(R.id.tv_name, data?.ware_name)
            if (popupType == OrderErrorPopupType.Submit) {
                // The count line is argKuchunPrefix, a colon and balance_count. A prefix X with a
                // count of 5 gives "X:5".
                helper.setText(R.id.tv_kuchun, argKuchunPrefix + ":" + data?.balance_count)
            } else {
                helper.setText(R.id.tv_kuchun, argKuchunPrefix + ":" + data?.balance_count)
            }
            // 批号
            val tv_lot_info = helper.getView<TextView>(R.id.tv_lot_info) as TextView?
            tv_lot_info?.let {
                it.text = "批号:" + data.lot_name
                it.visibility = GONE
                // The lot line shows only for a non-empty lot_name, which matches the extra 20dp
                // that onCreate reserves for such rows.
                if (StringUtils.isEmpty(data.lot_name)) {
                    it.visibility = GONE
                } else {
                    it.visibility = VISIBLE
                }
            }


        }
    }
}
