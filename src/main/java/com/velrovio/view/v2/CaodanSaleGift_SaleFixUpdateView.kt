/*
 * Edits one goods line of an order: two optional pricing sections (large and small pack), each
 * with quantity, unit price and computed total, plus remark, lot and supply dates, all written
 * back into a CustomerGoodsEditModel. A host implementing ISaleFixUpdateView creates the view
 * through newView and then calls bindGoodsEditData. That call fills the fields from the model and
 * attaches text watchers that copy each edit into the model and ask the host to recompute the
 * order total. Each pricing section's PriceListBean is stored as its root layout's tag, so
 * checkFixLowPriceIsOk can later compare entered prices against low_price.
 * disableClickIfFromConfirmFahuo may be called after binding to lock prices and remark.
 */
package com.velrovio.view.v2

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.velrovio.R
import com.velrovio.bean.PriceListBean
import com.velrovio.exs.LifecycleHelp
import com.velrovio.exs.SimpleTextWatcher
import com.velrovio.exs.inputFilterDecimalNumber2
import com.velrovio.exs.setDisableEditModel
import com.velrovio.model.CustomerGoodsEditModel
import com.velrovio.util.FuckDataUtil
import com.velrovio.util.FuckDialogUtil
import com.velrovio.util.FuckFormatUtil
import com.velrovio.util.FuckJavaUtil
import com.velrovio.util.FuckTimeUtil
import com.velrovio.util.FuckViewsUtil
import com.velrovio.util.StringUtils
import com.velrovio.util.ToastUtil
import com.velrovio.widget.WatcherEditText
import com.velrovio.widget.WatcherTextView

/**
 * Open so subclasses can override bindGoodsEditData; all state lives in the cached child views and
 * in the bound model.
 */
open class CaodanSaleGift_SaleFixUpdateView : FrameLayout {
    //下单数量和金额view
    var large_pack_root_layout: View? = null
    var large_pack_des: ImageView? = null//减号
    var large_pack_edit_num: WatcherEditText? = null//输入下单数量
    var large_pack_plus: ImageView? = null//加号
    var large_pack_unit: TextView? = null
    var large_pack_edit_price: WatcherEditText? = null//输入下单金额
    var large_pack_edit_history: View? = null//点击历史货单价格
    var large_pack_edit_price_unit: TextView? = null//展示的单位
    var large_pack_edit_total_price: TextView? = null//自动计算得出的总金额

    /**
     * Same as the large pack: visible only when a small-pack bean exists, with the bean kept in
     * its tag.
     */
    var small_pack_root_layout: View? = null
    var small_pack_des: ImageView? = null//减号
    var small_pack_edit_num: WatcherEditText? = null//输入下单数量
    var small_pack_plus: ImageView? = null//加号
    var small_pack_unit: TextView? = null
    var small_pack_edit_price: WatcherEditText? = null//输入下单金额
    var small_pack_edit_history: View? = null//点击历史货单价格
    var small_pack_price_unit: TextView? = null//展示的单位
    var small_pack_price_total: TextView? = null//自动计算得出的总金额
    //备注
    var remark_root_layout: View? = null
    var remark_remark_info: WatcherEditText? = null
    //是否启用批次
    var lot_root_layout: View? = null
    var lot_edit_number: WatcherEditText? = null
    /**
     * Holds the date rows; forced visible for lot goods, otherwise its visibility is left as laid
     * out.
     */
    var time_root_layout: View? = null
    //供货日期start
    var time_start_layout: View? = null
    var time_start_time: WatcherTextView? = null
    /**
     * Visible only for non-lot goods whose start_time is non-empty; see
     * startTimeClearButtonVisibleToggle.
     */
    var time_start_clear: View? = null
    //供货日期end
    var time_end_layout: View? = null
    var time_end_time: WatcherTextView? = null

    /**
     * Callbacks the host supplies: lot selection receives this view itself, and refreshTotalPrice
     * runs after every quantity or price change.
     */
    interface ISaleFixUpdateView {
        fun openLotSelectActivity(catchview: CaodanSaleGift_SaleFixUpdateView)
        fun refreshTotalPrice()//手动操作之后触发，自动重新计算一下总金额
    }

    /**
     * Set only by newView; when the view is built through the constructor directly it stays null,
     * and lot taps and total refreshes then do nothing.
     */
    var mViewContext: ISaleFixUpdateView? = null
    /**
     * Last model passed to bindGoodsEditData; checkFixLowPriceIsOk reads its is_change_price.
     */
    var mGoodsData: CustomerGoodsEditModel? = null

    companion object {
        /**
         * Uses the current top activity as context; the !! throws if no activity is available, so
         * call this while one is alive.
         */
        fun newView(viewContext: ISaleFixUpdateView): CaodanSaleGift_SaleFixUpdateView {
            val context = LifecycleHelp.topActivity()
            val view = CaodanSaleGift_SaleFixUpdateView(context!!, null)
            view.mViewContext = viewContext
            return view
        }
    }

    /**
     * Inflates the layout into this FrameLayout and caches every child; the four quantity and
     * price fields get inputFilterDecimalNumber2. No listeners are set here, so the view does
     * nothing until bindGoodsEditData runs.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val v = LayoutInflater.from(context).inflate(R.layout.v2_caodan_salewithgift_salefixupdate_view, this, true)

        large_pack_root_layout = v.findViewById(R.id.large_pack_root_layout)
        large_pack_des = v.findViewById(R.id.large_pack_des)
        large_pack_edit_num = v.findViewById(R.id.large_pack_edit_num)
        large_pack_edit_num?.apply { this.inputFilterDecimalNumber2() }
        large_pack_plus = v.findViewById(R.id.large_pack_plus)
        large_pack_unit = v.findViewById(R.id.large_pack_unit)
        large_pack_edit_price = v.findViewById(R.id.large_pack_edit_price)
        large_pack_edit_price?.apply { this.inputFilterDecimalNumber2() }
        large_pack_edit_history = v.findViewById(R.id.large_pack_edit_history)
        large_pack_edit_price_unit = v.findViewById(R.id.large_pack_edit_price_unit)
        large_pack_edit_total_price = v.findViewById(R.id.large_pack_edit_total_price)
        small_pack_root_layout = v.findViewById(R.id.small_pack_root_layout)
        small_pack_des = v.findViewById(R.id.small_pack_des)
        small_pack_edit_num = v.findViewById(R.id.small_pack_edit_num)
        small_pack_edit_num?.apply { this.inputFilterDecimalNumber2() }
        small_pack_plus = v.findViewById(R.id.small_pack_plus)
        small_pack_unit = v.findViewById(R.id.small_pack_unit)
        small_pack_edit_price = v.findViewById(R.id.small_pack_edit_price)
        small_pack_edit_price?.apply { this.inputFilterDecimalNumber2() }
        small_pack_edit_history = v.findViewById(R.id.small_pack_edit_history)
        small_pack_price_unit = v.findViewById(R.id.small_pack_price_unit)
        small_pack_price_total = v.findViewById(R.id.small_pack_price_total)
        remark_root_layout = v.findViewById(R.id.remark_root_layout)
        remark_remark_info = v.findViewById(R.id.remark_remark_info)
        lot_root_layout = v.findViewById(R.id.lot_root_layout)
        lot_edit_number = v.findViewById(R.id.lot_edit_number)
        time_root_layout = v.findViewById(R.id.time_root_layout)
        time_start_layout = v.findViewById(R.id.time_start_layout)
        time_start_time = v.findViewById(R.id.time_start_time)
        time_start_clear = v.findViewById(R.id.time_start_clear)//供货日期清空
        time_end_layout = v.findViewById(R.id.time_end_layout)//供货日期结束日期不展示
        time_end_time = v.findViewById(R.id.time_end_time)
    }

    /**
     * Null input leaves the view and mGoodsData unchanged. Rebinding is allowed: watchers from an
     * earlier bind are detached first, so every setText during filling runs without writing into
     * any model. New watchers bound to this goodsData are attached only at the end.
     */
    open fun bindGoodsEditData(goodsData: CustomerGoodsEditModel?) {
        if (goodsData == null) return
        mGoodsData = goodsData//绑定一下
        // The removal uses the watcher each field currently holds, so it has to come before the
        // setTextWatcher calls below replace it.
        large_pack_edit_num?.removeTextChangedListener(large_pack_edit_num?.getTextWatcher())
        large_pack_edit_price?.removeTextChangedListener(large_pack_edit_price?.getTextWatcher())
        small_pack_edit_num?.removeTextChangedListener(small_pack_edit_num?.getTextWatcher())
        small_pack_edit_price?.removeTextChangedListener(small_pack_edit_price?.getTextWatcher())
        remark_remark_info?.removeTextChangedListener(remark_remark_info?.getTextWatcher())
        lot_edit_number?.removeTextChangedListener(lot_edit_number?.getTextWatcher())
        time_start_time?.removeTextChangedListener(time_start_time?.getTextWatcher())
        time_end_time?.removeTextChangedListener(time_end_time?.getTextWatcher())
        // Both sections start hidden; each becomes visible only if its price bean is found in
        // price_list.
        large_pack_root_layout?.visibility = View.GONE
        small_pack_root_layout?.visibility = View.GONE
        val lpb = FuckDataUtil.findLargePackPriceBean(goodsData!!.price_list)
        if (lpb != null) {
            large_pack_root_layout?.visibility = View.VISIBLE
            large_pack_root_layout?.tag = lpb
            large_pack_edit_num?.setText("${lpb.ware_nums}")
            if (!TextUtils.isEmpty(lpb.spec_name)) {
                large_pack_edit_price_unit?.text = "元/" + lpb.spec_name
                large_pack_unit?.text = lpb.spec_name
                large_pack_edit_price?.setText(lpb.price)
                // Initial total is quantity times price, e.g. 3 × 2.5 gives 7.5 before formatting.
                large_pack_edit_total_price?.text = FuckFormatUtil.bigPriceDoubleFormat(FuckFormatUtil.str2Float(large_pack_edit_num?.text?.toString()) * FuckFormatUtil.str2Float(lpb.price?.toString()))
                large_pack_edit_history?.setOnClickListener {
                    // The boolean selects the large-pack history; the chosen price goes into the
                    // price field.
                    FuckDialogUtil.showMemoryDialog(goodsData.price_list, true) {
                        large_pack_edit_price?.setText(it)
                    }
                }
            }
            large_pack_edit_num?.setText("${lpb.ware_nums}")
            // The stepper helper's result is floored before being written, e.g. 3.5 becomes 3.0
            // before getReplacPointWithZeroValue; once watchers are attached, the write fires the
            // quantity watcher.
            large_pack_des?.setOnClickListener { large_pack_edit_num?.setText(StringUtils.getReplacPointWithZeroValue("${Math.floor(FuckViewsUtil.edit2Des(large_pack_edit_num).toDouble()).toString()}")) }
            large_pack_plus?.setOnClickListener { large_pack_edit_num?.setText(StringUtils.getReplacPointWithZeroValue("${Math.floor(FuckViewsUtil.edit2Plus(large_pack_edit_num).toDouble()).toString()}")) }
            if (goodsData.is_change_price == 2) {//代表不允许改
                large_pack_edit_price?.apply { setDisableEditModel() }
            }
        }
        // The small-pack section repeats the large-pack steps against its own bean and fields.
        val spb = FuckDataUtil.findSmallPackPriceBean(goodsData.price_list)
        if (spb != null) {
            small_pack_root_layout?.visibility = View.VISIBLE
            small_pack_root_layout?.tag = spb
            small_pack_edit_num?.setText("${spb.ware_nums}")
            if (!TextUtils.isEmpty(spb.spec_name)) {
                small_pack_unit?.text = spb.spec_name
                small_pack_price_unit?.text = "元/" + spb.spec_name
                small_pack_edit_price?.setText(spb.price)
                small_pack_price_total?.text = FuckFormatUtil.bigPriceDoubleFormat(FuckFormatUtil.str2Float(small_pack_edit_num?.text?.toString()) * FuckFormatUtil.str2Float(spb.price.toString()))
                small_pack_edit_history?.setOnClickListener {
                    FuckDialogUtil.showMemoryDialog(goodsData.price_list, false) {
                        small_pack_edit_price?.setText(it)
                    }
                }
            }
            small_pack_des?.setOnClickListener { small_pack_edit_num?.setText(StringUtils.getReplacPointWithZeroValue("${Math.floor(FuckViewsUtil.edit2Des(small_pack_edit_num).toDouble()).toString()}")) }
            small_pack_plus?.setOnClickListener { small_pack_edit_num?.setText(StringUtils.getReplacPointWithZeroValue("${Math.floor(FuckViewsUtil.edit2Plus(small_pack_edit_num).toDouble()).toString()}")) }
            if (goodsData.is_change_price == 2) {//代表不允许改
                small_pack_edit_price?.apply { setDisableEditModel() }
            }
        }
        remark_remark_info?.setText(goodsData.remark)//备注填写
        // Hidden up front; in the lot branch it stays hidden because
        // startTimeClearButtonVisibleToggle acts only when lot is not "1".
        time_start_clear?.visibility = View.GONE
        if ("1" == goodsData.lot) { //启用批次后，日期固定展示
            lot_root_layout?.visibility = View.VISIBLE
            time_root_layout?.visibility = View.VISIBLE
            // A selected lot bean makes the field show its name; otherwise the model's lot_name is
            // shown.
            if (goodsData.sb_goods_lot_select_bean != null) {
                lot_edit_number?.setText(goodsData.sb_goods_lot_select_bean.name)
                lot_edit_number?.isEnabled = false
            } else {
                lot_edit_number?.setText(goodsData.lot_name)
                lot_edit_number?.isEnabled = true
            }
            lot_edit_number?.isEnabled = true
            lot_edit_number?.hint = "请选择批次"
            lot_edit_number?.isFocusableInTouchMode = false//不可输入
            // The field cannot be typed into, so a tap hands this view to the host for lot
            // selection.
            lot_edit_number?.setOnClickListener { mViewContext?.openLotSelectActivity(this) }
            //时间开始
            if (goodsData.sb_goods_lot_select_bean != null) {
                time_start_time?.setText(goodsData.sb_goods_lot_select_bean.start_time)
                time_end_time?.setText(goodsData.sb_goods_lot_select_bean.end_time)
            } else {
                time_start_time?.setText(goodsData.start_time)
                time_end_time?.setText(goodsData.end_time)
            }
        } else {
            lot_root_layout?.visibility = View.GONE
            time_end_layout?.visibility = View.GONE
            // Non-lot goods: end date hidden, and the start date becomes a tap-to-pick field with
            // an arrow icon.
            time_start_time?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_arrows, 0)
            time_start_time?.hint = "请选择生产日期"
            time_start_time?.setText(goodsData.start_time)
            time_start_time?.setOnClickListener {
                // The picker is seeded with today's date; the picked value is written as text, and
                // the start-time watcher then stores it in the model and updates the clear button.
                FuckJavaUtil.showTimeSelectDialog(FuckTimeUtil.timeCurrent2yyyyMMdd()) {
                    time_start_time?.setText(it.yyyyMMdd)
                }
            }
            startTimeClearButtonVisibleToggle(goodsData)
        }
        //添加监听
        large_pack_edit_num?.setTextWatcher(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                val lpb = FuckDataUtil.findLargePackPriceBean(goodsData?.price_list)
                lpb?.ware_nums = FuckFormatUtil.str2Float(large_pack_edit_num?.text?.toString())
                lpb?.balance_money = FuckFormatUtil.str2Float(large_pack_edit_num?.text?.toString()) * FuckFormatUtil.str2Float(large_pack_edit_price?.text.toString())
                large_pack_edit_total_price?.text = FuckFormatUtil.bigPriceDoubleFormat(lpb?.balance_money ?: 0f)
                // Warning only, and only when is_change_price is 1 and low_price is non-zero:
                // price 4 with low_price 5 shows the toast but keeps the value;
                // checkFixLowPriceIsOk raises it later.
                if (goodsData.is_change_price == 1 && FuckFormatUtil.str2Float(lpb?.price) < (lpb?.low_price
                                ?: 0f) && lpb?.low_price != 0f) {
                    ToastUtil.show("不能低于最低销售" + lpb?.low_price)
                }
                mViewContext?.refreshTotalPrice()
            }
        })
        large_pack_edit_price?.setTextWatcher(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                val lpb = FuckDataUtil.findLargePackPriceBean(goodsData?.price_list)
                // Price is stored as the raw text, while quantity is stored as a float.
                lpb?.price = large_pack_edit_price?.text.toString()
                lpb?.balance_money = FuckFormatUtil.str2Float(large_pack_edit_num?.text?.toString()) * FuckFormatUtil.str2Float(large_pack_edit_price?.text.toString())
                large_pack_edit_total_price?.text = FuckFormatUtil.bigPriceDoubleFormat(lpb?.balance_money ?: 0f)
                if (goodsData.is_change_price == 1 && FuckFormatUtil.str2Float(lpb?.price) < (lpb?.low_price
                                ?: 0f) && lpb?.low_price != 0f) {
                    ToastUtil.show("不能低于最低销售" + lpb?.low_price)
                }
                mViewContext?.refreshTotalPrice()
            }
        })
        small_pack_edit_num?.setTextWatcher(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                val spb = FuckDataUtil.findSmallPackPriceBean(goodsData?.price_list)
                spb?.ware_nums = FuckFormatUtil.str2Float(small_pack_edit_num?.text?.toString())
                spb?.balance_money = FuckFormatUtil.str2Float(small_pack_edit_num?.text?.toString()) * FuckFormatUtil.str2Float(small_pack_edit_price!!.text.toString())
                small_pack_price_total?.text = FuckFormatUtil.bigPriceDoubleFormat(spb?.balance_money ?: 0f)
                if (goodsData.is_change_price == 1 && FuckFormatUtil.str2Float(spb?.price) < (spb?.low_price
                                ?: 0f) && spb?.low_price != 0f) {
                    ToastUtil.show("不能低于最低销售" + spb?.low_price)
                }
                mViewContext?.refreshTotalPrice()
            }
        })
        small_pack_edit_price?.setTextWatcher(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                val spb = FuckDataUtil.findSmallPackPriceBean(goodsData?.price_list)
                spb?.price = small_pack_edit_price?.text.toString()
                spb?.balance_money = FuckFormatUtil.str2Float(small_pack_edit_num?.text?.toString()) * FuckFormatUtil.str2Float(small_pack_edit_price!!.text.toString())
                small_pack_price_total?.text = FuckFormatUtil.bigPriceDoubleFormat(spb?.balance_money ?: 0f)
                if (goodsData.is_change_price == 1 && FuckFormatUtil.str2Float(spb?.price) < (spb?.low_price
                                ?: 0f) && spb?.low_price != 0f) {
                    ToastUtil.show("不能低于最低销售" + spb?.low_price)
                }
                mViewContext?.refreshTotalPrice()
            }
        })
        // Remark is copied verbatim into the model on every change.
        remark_remark_info?.setTextWatcher(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                goodsData.remark = remark_remark_info?.text.toString()
            }
        })
        lot_edit_number?.setTextWatcher(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // With a selected lot bean, any text change clears both lot_id and lot_name;
                // without one, lot_name follows the text. lot_id is cleared either way.
                if (goodsData.sb_goods_lot_select_bean != null) {
                    goodsData.lot_id = ""
                    goodsData.lot_name = ""
                } else {
                    goodsData.lot_id = ""
                    goodsData.lot_name = lot_edit_number?.text.toString()
                }
            }
        })
        time_start_time?.setTextWatcher(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                goodsData.start_time = time_start_time?.text.toString()
                // Re-evaluated on every change, so clearing the text through time_start_clear also
                // hides that button again.
                startTimeClearButtonVisibleToggle(goodsData)
            }
        })
        time_end_time?.setTextWatcher(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                goodsData.end_time = time_end_time?.text.toString()
            }
        })
        // Attached last so the values set above did not trigger them.
        large_pack_edit_num?.apply { addTextChangedListener(getTextWatcher()) }
        large_pack_edit_price?.apply { addTextChangedListener(getTextWatcher()) }
        small_pack_edit_num?.apply { addTextChangedListener(getTextWatcher()) }
        small_pack_edit_price?.apply { addTextChangedListener(getTextWatcher()) }
        remark_remark_info?.apply { addTextChangedListener(getTextWatcher()) }
        lot_edit_number?.apply { addTextChangedListener(getTextWatcher()) }
        time_start_time?.apply { addTextChangedListener(getTextWatcher()) }
        time_end_time?.apply { addTextChangedListener(getTextWatcher()) }
    }

    //生产日期删除按钮，显示和隐藏
    internal fun startTimeClearButtonVisibleToggle(goodsData: CustomerGoodsEditModel?) {
        // Acts only for non-lot goods: an empty start_time hides the clear button, otherwise the
        // button is shown with a click that empties the field. The resulting watcher call stores
        // "" and hides the button.
        if (goodsData?.lot != "1") {
            if (StringUtils.isEmpty(goodsData?.start_time)) {
                time_start_clear?.visibility = View.GONE
            } else {
                time_start_clear?.visibility = View.VISIBLE
                time_start_clear?.setOnClickListener { time_start_time?.setText("") }
            }
        }
    }

    /**
     * Returns true without checking when is_change_price is not 1 or when neither section is
     * visible.
     */
    fun checkFixLowPriceIsOk(): Boolean {
        var fixHasResult = true
        if (mGoodsData?.is_change_price == 1) {
            var bLowOkLarge = true//大包装最低售价是否通过此单位算出来的
            if (large_pack_root_layout?.visibility == View.VISIBLE) {
                // The bean comes from the tag set during binding, not from a fresh price_list
                // lookup.
                val lpb = large_pack_root_layout?.tag as? PriceListBean
                // Example: entered 4 with low_price 5 sets the field to "5.0" and marks the check
                // failed. The setText fires the price watcher, so the bean, the total and the
                // host's order total are updated too.
                if (FuckFormatUtil.str2Float(large_pack_edit_price?.text.toString()) < lpb!!.low_price) {
                    bLowOkLarge = false
                    large_pack_edit_price?.setText("${lpb.low_price}")
                } else {
                    bLowOkLarge = true
                }
            }
            var bLowOkSmall = true
            if (small_pack_root_layout?.visibility == View.VISIBLE) {
                val spb = small_pack_root_layout?.tag as? PriceListBean
                if (FuckFormatUtil.str2Float(small_pack_edit_price?.text.toString()) < spb!!.low_price) {
                    bLowOkSmall = false
                    small_pack_edit_price?.setText("${spb.low_price}")
                } else {
                    bLowOkSmall = true
                }
            }
            // Both sections are always checked, so each below-minimum price is raised even when
            // the other already failed.
            fixHasResult = bLowOkLarge && bLowOkSmall//是否全部符合最低限价
        }
        return fixHasResult
    }

    /**
     * Locks price editing, price history and remark; quantity steppers, lot and date fields stay
     * active, and the text watchers remain attached.
     */
    fun disableClickIfFromConfirmFahuo() {
        large_pack_edit_price?.apply { isEnabled = false }
        large_pack_edit_history?.apply { isEnabled = false }
        small_pack_edit_price?.apply { isEnabled = false }
        small_pack_edit_history?.apply { isEnabled = false }
        remark_remark_info?.apply { isEnabled = false }
    }
}
