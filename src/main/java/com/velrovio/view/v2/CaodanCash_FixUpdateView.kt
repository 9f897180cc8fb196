/*
 * Builds an editing panel for one CustomerGoodsEditModel: large-pack and small-pack quantity
 * steppers, a remark field, and either a lot picker with start and end times or a single
 * production-date picker. newView creates it on the top activity and stores a host callback that
 * opens lot selection. bindGoodsEditData detaches each field's stored watcher, fills the views
 * from the model, then builds new watchers that write edits back into that same model object and
 * attaches them, so filling the fields does not write into the model. In production-date mode a
 * clear button for the start time is shown or hidden whenever the start time changes.
 */
package com.velrovio.view.v2

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible

import com.velrovio.R
import com.velrovio.exs.LifecycleHelp
import com.velrovio.exs.SimpleTextWatcher
import com.velrovio.exs.inputFilterDecimalNumber2
import com.velrovio.model.CustomerGoodsEditModel
import com.velrovio.util.FuckDataUtil
import com.velrovio.util.FuckFormatUtil
import com.velrovio.util.FuckJavaUtil
import com.velrovio.util.FuckTimeUtil
import com.velrovio.util.FuckViewsUtil
import com.velrovio.util.StringUtils
import com.velrovio.widget.WatcherEditText
import com.velrovio.widget.WatcherTextView

/**
 *
 * @desc 底单购物车修改的View
 */

open class CaodanCash_FixUpdateView(context: Context, attrs: AttributeSet?) : FrameLayout(context,
    attrs) {

    /**
     * Last model passed to bindGoodsEditData; the watchers capture the goodsData parameter
     * directly, not this field.
     */
    var mGoodsData: CustomerGoodsEditModel? = null

    var textChangedListener: SimpleTextWatcher? = null

    var cash_root_layout: View? = null

    var cash_large_layout: View? = null
    var cash_large_des: ImageView? = null
    var cash_large_edit_num: WatcherEditText? = null
    var cash_large_plus: ImageView? = null
    var cash_large_unit: TextView? = null

    var cash_small_layout: View? = null
    var cash_small_des: ImageView? = null
    var cash_small_edit_num: WatcherEditText? = null
    var cash_small_plus: ImageView? = null
    var cash_small_unit: TextView? = null

    var cash_remark_layout: View? = null
    var cash_remark_info: WatcherEditText? = null

    var lot_root_layout: View? = null
    var lot_edit_number: WatcherEditText? = null

    var time_root_layout: View? = null
    var time_start_layout: View? = null
    var time_start_time: WatcherTextView? = null
    var time_start_clear: View? = null
    var time_end_layout: View? = null
    var time_end_time: WatcherTextView? = null

    /**
     * Inflates the layout into this FrameLayout and caches every child view; the fields stay null
     * if an id is missing, which is why every access below uses ?.
     */
    init {
        val inflate = LayoutInflater.from(context).inflate(R.layout.v2_caodan_cash_fixupdate_view,
            this,
            true)
        cash_root_layout = inflate.findViewById(R.id.cash_root_layout)
        // 大包数量
        cash_large_layout = inflate.findViewById(R.id.cash_large_layout)
        cash_large_des = inflate.findViewById(R.id.cash_large_des)
        cash_large_edit_num = inflate.findViewById(R.id.cash_large_edit_num)
        // Both quantity fields get their input filter once here, not on each bind.
        cash_large_edit_num?.let { edit ->
            edit.inputFilterDecimalNumber2()

        }
        cash_large_plus = inflate.findViewById(R.id.cash_large_plus)
        cash_large_unit = inflate.findViewById(R.id.cash_large_unit)
        // 小包数量
        cash_small_layout = inflate.findViewById(R.id.cash_small_layout)
        cash_small_des = inflate.findViewById(R.id.cash_small_des)
        cash_small_edit_num = inflate.findViewById(R.id.cash_small_edit_num)
        cash_small_edit_num?.let { edit ->
            edit.inputFilterDecimalNumber2()

        }
        cash_small_plus = inflate.findViewById(R.id.cash_small_plus)
        cash_small_unit = inflate.findViewById(R.id.cash_small_unit)
        // 备注
        cash_remark_layout = inflate.findViewById(R.id.cash_remark_layout)
        cash_remark_info = inflate.findViewById(R.id.cash_remark_info)

        // 批次
        lot_root_layout = inflate.findViewById(R.id.lot_root_layout)
        lot_edit_number = inflate.findViewById(R.id.lot_edit_number)
        // 批次时间
        time_root_layout = inflate.findViewById(R.id.time_root_layout)
        time_start_layout = inflate.findViewById(R.id.time_start_layout)
        time_start_time = inflate.findViewById(R.id.time_start_time)
        time_start_clear = inflate.findViewById(R.id.time_start_clear)

        time_end_layout = inflate.findViewById(R.id.time_end_layout)
        time_end_time = inflate.findViewById(R.id.time_end_time)
    }

    companion object {
        /**
         * Requires a tracked top activity, since the !! throws when there is none; the host
         * callback is assigned after construction and is only read when the lot field is tapped.
         */
        fun newView(viewContext: ICashFixUpdateView): CaodanCash_FixUpdateView {
            val activity = LifecycleHelp.topActivity()!!
            val view = CaodanCash_FixUpdateView(activity, null)
            view.mViewContext = viewContext
            return view
        }
    }

    /**
     * Host that receives openLotSelectActivity with this view, so the chosen lot can be applied to
     * the right panel.
     */
    var mViewContext: ICashFixUpdateView? = null

    /**
     * A null model returns at once and leaves the previous binding in place; a rebind replaces the
     * click listeners and watchers, so only the newest model receives edits.
     */
    open fun bindGoodsEditData(goodsData: CustomerGoodsEditModel?) {
        goodsData ?: return
        mGoodsData = goodsData

        // 先移除旧的监听, 避免设置数据时触发
        cash_large_edit_num?.removeTextChangedListener(cash_large_edit_num?.textWatcher)
        cash_small_edit_num?.removeTextChangedListener(cash_small_edit_num?.textWatcher)
        cash_remark_info?.removeTextChangedListener(cash_remark_info?.textWatcher)
        lot_edit_number?.removeTextChangedListener(lot_edit_number?.textWatcher)
        time_start_time?.removeTextChangedListener(time_start_time?.textWatcher)
        time_end_time?.removeTextChangedListener(time_end_time?.textWatcher)


        // Both pack rows are hidden first so that a rebind to a model without one pack type does
        // not keep the previous row visible.
        cash_large_layout?.isGone = true
        cash_small_layout?.isGone = true

        // 大包
        val pricelistLarge = FuckDataUtil.findLargePackPriceBean(goodsData.price_list)
        pricelistLarge?.let {
            cash_large_layout?.isVisible = true
            cash_large_unit?.text = pricelistLarge.spec_name
            // 点击-1
            cash_large_des?.setOnClickListener {
                // The value from edit2Des is floored, so 2.5 becomes 2.0, and that string goes
                // through getReplacPointWithZeroValue; setText then fires the large-pack watcher,
                // which stores the new count in the price bean.
                cash_large_edit_num?.setText(StringUtils.getReplacPointWithZeroValue(Math.floor(
                    FuckViewsUtil.edit2Des(cash_large_edit_num).toDouble()).toString()))
            }
            // 点击+1
            cash_large_plus?.setOnClickListener {
                // Same path as the minus button, with edit2Plus, and the result is also floored.
                cash_large_edit_num?.setText(StringUtils.getReplacPointWithZeroValue(Math.floor(
                    FuckViewsUtil.edit2Plus(cash_large_edit_num).toDouble()).toString()))
            }
        }
        // 小包
        val pricelistSmall = FuckDataUtil.findSmallPackPriceBean(goodsData.price_list)
        pricelistSmall?.let {
            cash_small_layout?.isVisible = true
            cash_small_unit?.text = pricelistSmall.spec_name
            // 点击-1
            cash_small_des?.setOnClickListener {
                // Same stepping as the large pack, but the watcher updates the small-pack price
                // bean.
                cash_small_edit_num?.setText(StringUtils.getReplacPointWithZeroValue(Math.floor(
                    FuckViewsUtil.edit2Des(cash_small_edit_num).toDouble()).toString()))
            }
            // 点击+1
            cash_small_plus?.setOnClickListener {
                cash_small_edit_num?.setText(StringUtils.getReplacPointWithZeroValue(Math.floor(
                    FuckViewsUtil.edit2Plus(cash_small_edit_num).toDouble()).toString()))
            }
        }

        // -------------------------根据价格信息填充数据-------------------------
        // 备注
        cash_remark_info?.setText(goodsData.remark)

        // Each quantity comes from its price bean's ware_nums; a missing bean or count leaves the
        // field empty, because the watchers are not attached yet and nothing is written back.
        cash_large_edit_num?.let {
            val first = FuckDataUtil.findLargePackPriceBean(goodsData.price_list)
            it.setText(first?.ware_nums?.toString())
        }
        cash_small_edit_num?.let {
            val first = FuckDataUtil.findSmallPackPriceBean(goodsData.price_list)
            it.setText(first?.ware_nums?.toString())
        }

        // Only the exact string "1" selects lot mode; any other value, null included, falls to the
        // production-date branch.
        if ("1" == goodsData.lot) {// 如果是批次相关信息
            lot_root_layout?.isVisible = true
            time_root_layout?.isVisible = true
            // 这个只是在生产日期的情况下使用
            time_start_clear?.isGone = true
            lot_edit_number?.let {
                // A selected lot bean takes priority over the model's own lot_name.
                if (goodsData.sb_goods_lot_select_bean != null) {
                    it.setText(goodsData.sb_goods_lot_select_bean.name)
                } else {
                    it.setText(goodsData.lot_name)
                }
                // 已选择批次的情况下禁止编辑
                it.isEnabled = goodsData.sb_goods_lot_select_bean == null
            }
            lot_edit_number?.isEnabled = true
            lot_edit_number?.hint = "请选择批次"
            // Turning off focus in touch mode makes a tap reach the click listener and open lot
            // selection instead of the keyboard.
            lot_edit_number?.isFocusableInTouchMode = false
            lot_edit_number?.setOnClickListener {
                mViewContext?.openLotSelectActivity(this)
            }

            // 开始时间
            if (goodsData.sb_goods_lot_select_bean != null) {
                // Start and end times follow the same priority: the selected lot bean's values
                // first, then the model's own.
                time_start_time?.text = goodsData.sb_goods_lot_select_bean.start_time
            } else {
                time_start_time?.text = goodsData.start_time
            }
            // 结束时间
            if (goodsData.sb_goods_lot_select_bean != null) {
                time_end_time?.text = goodsData.sb_goods_lot_select_bean.end_time
            } else {
                time_end_time?.text = goodsData.end_time
            }

        } else { // 如果是生产日期
            // In production-date mode the lot row and end time are hidden, and the start-time
            // field is reused as the production date with an arrow drawable at its end.
            lot_root_layout?.isGone = true
            time_end_layout?.isGone = true
            time_start_time?.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                0,
                R.drawable.icon_arrows,
                0)
            time_start_time?.hint = "请选择生产日期"
            time_start_time?.text = goodsData.start_time
            time_start_time?.setOnClickListener {
                // The dialog opens on today's date; the picked date is written as yyyyMMdd text,
                // which fires the start-time watcher, so the model is updated and the clear button
                // is refreshed.
                FuckJavaUtil.showTimeSelectDialog(FuckTimeUtil.timeCurrent2yyyyMMdd()) { time ->
                    time_start_time?.text = time.yyyyMMdd
                }
            }

            // 生产日期的情况下才会出现清空的操作
            startTimeClearButtonVisibleToggle(goodsData)
        }

        // 数据变化监听
        cash_large_edit_num?.textWatcher = object : SimpleTextWatcher() {
            // The price bean is looked up again on every change, and the parsed field text is
            // stored as its ware_nums.
            override fun afterTextChanged(s: Editable?) {
                FuckDataUtil.findLargePackPriceBean(goodsData.price_list)?.let {
                    it.ware_nums = FuckFormatUtil.str2Float(cash_large_edit_num?.text.toString())
                }
            }
        }
        cash_small_edit_num?.textWatcher = object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                FuckDataUtil.findSmallPackPriceBean(goodsData.price_list)?.let {
                    it.ware_nums = FuckFormatUtil.str2Float(cash_small_edit_num?.text.toString())
                }
            }
        }
        cash_remark_info?.textWatcher = object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                goodsData.remark = cash_remark_info?.text?.toString()
            }
        }

        lot_edit_number?.textWatcher = object : SimpleTextWatcher() {
            // Any change to the text empties lot_id. With a selected lot bean the name is emptied
            // too; otherwise lot_name follows the typed text.
            override fun afterTextChanged(s: Editable?) {
                if (goodsData.sb_goods_lot_select_bean != null) {
                    goodsData.lot_id = ""
                    goodsData.lot_name = ""
                } else {
                    goodsData.lot_id = ""
                    goodsData.lot_name = lot_edit_number?.text.toString()
                }
            }
        }

        time_start_time?.textWatcher = object : SimpleTextWatcher() {
            // Stores the start time and then rechecks the clear button, which does nothing in lot
            // mode.
            override fun afterTextChanged(s: Editable?) {
                goodsData.start_time = time_start_time?.text.toString()
                startTimeClearButtonVisibleToggle(goodsData)
            }
        }
        time_end_time?.textWatcher = object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                goodsData.end_time = time_end_time?.text.toString()
            }
        }

        // 重新添加监听
        cash_large_edit_num?.addTextChangedListener(cash_large_edit_num?.textWatcher)
        cash_small_edit_num?.addTextChangedListener(cash_small_edit_num?.textWatcher)
        cash_remark_info?.addTextChangedListener(cash_remark_info?.textWatcher)
        lot_edit_number?.addTextChangedListener(lot_edit_number?.textWatcher)
        time_start_time?.addTextChangedListener(time_start_time?.textWatcher)
        time_end_time?.addTextChangedListener(time_end_time?.textWatcher)

    }

    // 生产日期开始时间清空按钮的显示控制
    fun startTimeClearButtonVisibleToggle(goodsData: CustomerGoodsEditModel?) {
        // Only acts in production-date mode. An empty start time hides the button. Otherwise the
        // button is shown, and a tap empties the field, which fires the watcher, clears start_time
        // and hides the button again.
        if ("1" != goodsData?.lot) {// 如果不是批次相关信息

            if (StringUtils.isEmpty(goodsData?.start_time)) {
                time_start_clear?.isGone = true
            } else {
                time_start_clear?.isVisible = true
                time_start_clear?.setOnClickListener {
                    time_start_time?.text = ""
                }
            }
        }
    }

    // 如果是从'确认发货'二级列表来的 那么就不允许变更 备注 信息
    fun disableClickIfFromConfirmFahuo() {
        // Only the remark field is disabled; the quantity steppers and date fields stay editable.
        cash_remark_info?.isEnabled = false
    }

    /**
     * Implemented by the host that owns the lot selection screen.
     */
    interface ICashFixUpdateView {
        fun openLotSelectActivity(view: CaodanCash_FixUpdateView)
    }

}
