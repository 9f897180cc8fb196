/*
 * A horizontal row view for editing one goods entry: large-pack and small-pack quantities, a
 * remark, and, for lot-tracked goods, a lot name with start and end dates. It is built through
 * newView, which attaches the host callbacks, and it is then filled by bindGoodsEditData. That
 * method detaches the previous text watchers, sets visibility and click handlers from the model,
 * writes the model's values into the fields, and then attaches new watchers. From then on, those
 * watchers write each edit straight back into the same CustomerGoodsEditModel instance. Row-level
 * actions such as picking a lot, copying, removing and recomputing totals are handed to the
 * ICashViewContext host.
 */
package com.velrovio.view.v2

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.velrovio.R
import com.velrovio.exs.LifecycleHelp
import com.velrovio.exs.SimpleTextWatcher
import com.velrovio.exs.inputFilterDecimalNumber2
import com.velrovio.frag.ChaodanAddFragUtil
import com.velrovio.model.CustomerGoodsEditModel
import com.velrovio.util.FuckDataUtil
import com.velrovio.util.FuckFormatUtil
import com.velrovio.util.FuckJavaUtil
import com.velrovio.util.FuckTimeUtil
import com.velrovio.util.FuckViewsUtil
import com.velrovio.util.StringUtils
import com.velrovio.widget.WatcherEditText
import com.velrovio.widget.WatcherTextView
import kotlin.math.floor

/**
 * 草单新增
 */
class CaodanCash_DefaultAddView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Callbacks into the screen that owns this row. Each one receives this row, or acts on the row
     * list, because the view cannot add itself to or remove itself from its container.
     */
    interface ICashViewContext {
        fun openLotSelectActivity(view: CaodanCash_DefaultAddView)
        fun copyView()
        fun removeView(view: CaodanCash_DefaultAddView)
        fun refreshTotalPrice()
    }

    companion object {

        /**
         * Inflates the row against the current top activity rather than a caller-supplied context,
         * and stores the host so the click handlers and watchers can reach it.
         */
        fun newView(viewContext: ICashViewContext): CaodanCash_DefaultAddView {
            // The !! makes this throw a NullPointerException if no activity is on top when a row
            // is created.
            val mContext: Activity = LifecycleHelp.topActivity()!!
            val view = CaodanCash_DefaultAddView(mContext, null)
            view.mViewContext = viewContext
            return view
        }
    }

    /**
     * Stays null until newView sets it; every use goes through ?., so a row built with the plain
     * constructor ignores its button clicks.
     */
    var mViewContext: ICashViewContext? = null
    /**
     * The model last passed to bindGoodsEditData. The watchers capture the goodsData parameter
     * directly, so they write to the same object.
     */
    var mGoodsData: CustomerGoodsEditModel? = null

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
    var lot_option_layout: View? = null
    var lot_copy_line: View? = null
    var lot_remove_line: View? = null

    var time_root_layout: View? = null
    var time_start_layout: View? = null
    var time_start_time: WatcherTextView? = null
    var time_start_clear: View? = null
    var time_end_layout: View? = null
    var time_end_time: WatcherTextView? = null

    init {
        // Inflating with attachToRoot true makes this FrameLayout the parent, so every
        // findViewById below searches the inflated subtree.
        val mRootView = LayoutInflater.from(context).inflate(R.layout.v2_caodan_cash_defaultadd_view, this, true)
        cash_root_layout = mRootView.findViewById(R.id.cash_root_layout)
        cash_large_layout = mRootView.findViewById(R.id.cash_large_layout)
        cash_large_des = mRootView.findViewById(R.id.cash_large_des)
        cash_large_edit_num = mRootView.findViewById(R.id.cash_large_edit_num)
        // Both quantity inputs get the decimal input filter once here, so it survives any number
        // of rebinds.
        cash_large_edit_num?.apply {
            inputFilterDecimalNumber2()
        }
        cash_large_plus = mRootView.findViewById(R.id.cash_large_plus)
        cash_large_unit = mRootView.findViewById(R.id.cash_large_unit)

        cash_small_layout = mRootView.findViewById(R.id.cash_small_layout)
        cash_small_des = mRootView.findViewById(R.id.cash_small_des)
        cash_small_edit_num = mRootView.findViewById(R.id.cash_small_edit_num)
        cash_small_edit_num?.apply {
            inputFilterDecimalNumber2()
        }
        cash_small_plus = mRootView.findViewById(R.id.cash_small_plus)
        cash_small_unit = mRootView.findViewById(R.id.cash_small_unit)

        cash_remark_layout = mRootView.findViewById(R.id.cash_remark_layout)
        cash_remark_info = mRootView.findViewById(R.id.cash_remark_info)

        lot_root_layout = mRootView.findViewById(R.id.lot_root_layout)
        lot_edit_number = mRootView.findViewById(R.id.lot_edit_number)
        lot_option_layout = mRootView.findViewById(R.id.lot_option_layout)
        lot_copy_line = mRootView.findViewById(R.id.lot_copy_line)
        lot_remove_line = mRootView.findViewById(R.id.lot_remove_line)

        time_root_layout = mRootView.findViewById(R.id.time_root_layout)
        time_start_layout = mRootView.findViewById(R.id.time_start_layout)
        time_start_time = mRootView.findViewById(R.id.time_start_time)
        time_start_clear = mRootView.findViewById(R.id.time_start_clear)
        time_end_layout = mRootView.findViewById(R.id.time_end_layout)
        time_end_time = mRootView.findViewById(R.id.time_end_time)
    }

    /**
     * A null model is ignored and leaves the previous binding in place. Watchers are detached
     * before any setText and reattached only at the end, so filling the fields never writes back
     * into the model or calls refreshTotalPrice.
     */
    fun bindGoodsEditData(goodsData: CustomerGoodsEditModel?) {
        if (goodsData == null) return
        this.mGoodsData = goodsData

        // Each field keeps its current watcher in its textWatcher property, so a rebind can remove
        // exactly the one it added earlier. Without this, the watchers of a previous model would
        // keep writing into that old object.
        cash_large_edit_num?.removeTextChangedListener(cash_large_edit_num?.textWatcher)
        cash_small_edit_num?.removeTextChangedListener(cash_small_edit_num?.textWatcher)
        cash_remark_info?.removeTextChangedListener(cash_remark_info?.textWatcher)
        lot_edit_number?.removeTextChangedListener(lot_edit_number?.textWatcher)
        time_start_time?.removeTextChangedListener(time_start_time?.textWatcher)
        time_end_time?.removeTextChangedListener(time_end_time?.textWatcher)

        // Both pack rows start hidden. Each is shown again only if the price list holds a matching
        // price bean, so goods with only one pack type show a single quantity row.
        cash_large_layout?.visibility = View.GONE
        cash_small_layout?.visibility = View.GONE

        val large_price_bean = FuckDataUtil.findLargePackPriceBean(goodsData.price_list)
        if (large_price_bean != null) {
            cash_large_layout?.visibility = View.VISIBLE
            cash_large_unit?.text = large_price_bean.spec_name
            cash_large_des?.setOnClickListener {
                cash_large_edit_num?.apply {
                    // The minus and plus buttons take the adjusted number from the views helper,
                    // floor it, and format the result through StringUtils. The setText fires the
                    // watcher attached later, so the model and the total update too.
                    val num = FuckViewsUtil.edit2Des(this@apply)
                    setText(StringUtils.getReplacPointWithZeroValue(floor(num).toString()))
                }
            }
            cash_large_plus?.setOnClickListener {
                cash_large_edit_num?.apply {
                    val num = FuckViewsUtil.edit2Plus(this@apply)
                    setText(StringUtils.getReplacPointWithZeroValue(floor(num).toString()))
                }
            }
        }

        val small_price_bean = FuckDataUtil.findSmallPackPriceBean(goodsData.price_list)
        if (small_price_bean != null) {
            cash_small_layout?.visibility = View.VISIBLE
            cash_small_unit?.text = small_price_bean.spec_name
            cash_small_des?.setOnClickListener {
                cash_small_edit_num?.apply {
                    val num = FuckViewsUtil.edit2Des(this@apply)
                    setText(StringUtils.getReplacPointWithZeroValue(floor(num).toString()))
                }
            }
            cash_small_plus?.setOnClickListener {
                cash_small_edit_num?.apply {
                    val num = FuckViewsUtil.edit2Plus(this@apply)
                    setText(StringUtils.getReplacPointWithZeroValue(floor(num).toString()))
                }
            }
        }

        cash_remark_info?.setText(goodsData.remark)
        // If no matching bean exists, setText receives null. The pack row is hidden in that case
        // anyway.
        cash_large_edit_num?.setText(FuckDataUtil.findLargePackPriceBean(goodsData.price_list)?.ware_nums?.toString())
        cash_small_edit_num?.setText(FuckDataUtil.findSmallPackPriceBean(goodsData.price_list)?.ware_nums?.toString())

        // The lot field is compared as the string "1". Any other value, including null, takes the
        // plain production-date branch below.
        if ("1" == goodsData.lot) { // 1 启用
            lot_root_layout?.visibility = View.VISIBLE
            time_root_layout?.visibility = View.VISIBLE
            time_start_clear?.visibility = View.GONE

            // A lot chosen from the selection list takes priority over the lot_name restored from
            // a saved draft.
            if (goodsData.sb_goods_lot_select_bean != null) {
                // 选中列表数据
                lot_edit_number?.setText(goodsData.sb_goods_lot_select_bean.name)
                lot_edit_number?.isEnabled = false
            } else {
                // 草单恢复数据
                lot_edit_number?.setText(goodsData.lot_name)
                lot_edit_number?.isEnabled = true
            }
            lot_edit_number?.isEnabled = true
            lot_edit_number?.hint = "请选择批次"
            lot_edit_number?.isFocusableInTouchMode = false// 设置不能被选中
            // Opening the lot picker is allowed only once a warehouse has been chosen; otherwise
            // the tap does nothing.
            lot_edit_number?.setOnClickListener {
                if (ChaodanAddFragUtil.hasSelectWareHouse()) {
                    mViewContext?.openLotSelectActivity(this@CaodanCash_DefaultAddView)
                }
            }
            lot_copy_line?.setOnClickListener {
                mViewContext?.copyView()
            }
            lot_remove_line?.setOnClickListener {
                mViewContext?.removeView(this@CaodanCash_DefaultAddView)
            }

            // The dates follow the same priority as the lot name: the selected lot's start_time
            // and end_time come first, then the model's own fields.
            if (goodsData.sb_goods_lot_select_bean != null) {
                time_start_time?.setText(goodsData.sb_goods_lot_select_bean.start_time)
                time_end_time?.setText(goodsData.sb_goods_lot_select_bean.end_time)
            } else {
                time_start_time?.setText(goodsData.start_time)
                time_end_time?.setText(goodsData.end_time)
            }

            when {
                // The branches are checked in order, so update mode wins over sb_is_copy_data. A
                // row that is both shows neither the copy button nor the remove button.
                goodsData.sb_is_update_mode -> {// 修改模式，不需要添加和复制按钮
                    lot_copy_line?.visibility = View.GONE
                    lot_remove_line?.visibility = View.GONE
                }
                goodsData.sb_is_copy_data -> { // 已复制的，显示删除按钮
                    lot_copy_line?.visibility = View.GONE
                    lot_remove_line?.visibility = View.VISIBLE
                    lot_remove_line?.setOnClickListener {
                        mViewContext?.removeView(this@CaodanCash_DefaultAddView)
                    }
                }
                else -> { // 默认模式，显示复制
                    lot_remove_line?.visibility = View.GONE
                    lot_copy_line?.visibility = View.VISIBLE
                    lot_copy_line?.setOnClickListener {
                        mViewContext?.copyView()
                    }
                }
            }

        } else {
            // Without lot tracking, only the start date remains, used as a production date. The
            // end-date row is hidden and the start field gets an arrow icon.
            lot_root_layout?.visibility = View.GONE

            time_end_layout?.visibility = View.GONE
            time_start_time?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_arrows, 0)
            time_start_time?.hint = "请选择生产日期"
            time_start_time?.setText(goodsData.start_time)
            // The date dialog opens on today's date and writes the picked yyyyMMdd string into the
            // field; the start_time watcher then stores it in the model.
            time_start_time?.setOnClickListener {
                FuckJavaUtil.showTimeSelectDialog(FuckTimeUtil.timeCurrent2yyyyMMdd()) {
                    time_start_time?.setText(it.yyyyMMdd)
                }
            }
            when {
                // Whether the clear button shows depends on start_time at bind time only. Picking
                // or clearing a date afterwards does not change its visibility.
                StringUtils.isEmpty(goodsData.start_time) -> { // 没有值 不显示清除
                    time_start_clear?.visibility = View.GONE
                }
                else -> {
                    time_start_clear?.visibility = View.VISIBLE
                    time_start_clear?.setOnClickListener {
                        time_start_time?.setText("")
                    }
                }
            }
        }

        // The price bean is looked up again on every change, and the parsed float is stored as its
        // ware_nums. For example, typing "2" sets ware_nums to 2.0, and then the host recomputes
        // the total.
        cash_large_edit_num?.textWatcher = object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                FuckDataUtil.findLargePackPriceBean(goodsData.price_list)?.ware_nums = FuckFormatUtil.str2Float(cash_large_edit_num?.text.toString())
                mViewContext?.refreshTotalPrice()
            }
        }
        cash_small_edit_num?.textWatcher = object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                FuckDataUtil.findSmallPackPriceBean(goodsData.price_list)?.ware_nums = FuckFormatUtil.str2Float(cash_small_edit_num?.text.toString())
                mViewContext?.refreshTotalPrice()
            }
        }
        // The remark, lot and date watchers only update model fields and do not trigger a total
        // refresh.
        cash_remark_info?.textWatcher = object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                goodsData.remark = cash_remark_info?.text?.toString()
            }
        }
        // When a lot is selected from the list, edits clear both lot_id and lot_name. Otherwise
        // the typed text becomes lot_name and lot_id is emptied.
        lot_edit_number?.textWatcher = object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                if (goodsData.sb_goods_lot_select_bean != null) {
                    // 直接从已有的批次中选择
                    goodsData.lot_id = ""
                    goodsData.lot_name = ""
                } else{
                    // 手动新增批次内容
                    goodsData.lot_id = ""
                    goodsData.lot_name = lot_edit_number?.text.toString()
                }
            }
        }
        time_start_time?.textWatcher = object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                goodsData.start_time = time_start_time?.text.toString()
            }
        }
        time_end_time?.textWatcher = object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                goodsData.end_time = time_end_time?.text.toString()
            }
        }

        // The new watchers are attached last, after all initial setText calls, so only changes
        // made by the user or by button clicks reach the model.
        cash_large_edit_num?.addTextChangedListener(cash_large_edit_num?.textWatcher)
        cash_small_edit_num?.addTextChangedListener(cash_small_edit_num?.textWatcher)
        cash_remark_info?.addTextChangedListener(cash_remark_info?.textWatcher)
        lot_edit_number?.addTextChangedListener(lot_edit_number?.textWatcher)
        time_start_time?.addTextChangedListener(time_start_time?.textWatcher)
        time_end_time?.addTextChangedListener(time_end_time?.textWatcher)
    }

}
