/*
 * Shows and edits one goods line: a large-pack row and a small-pack row (quantity, unit price and
 * computed total), a lot number or production date section, and a remark. The caller gets an
 * instance from newView and then calls bindGoodsEditData, which fills the views from a
 * CustomerGoodsEditModel. That method first detaches the text watchers, then sets all texts, then
 * attaches fresh watchers, so only later user edits are written back. Those edits go into the
 * model's price beans, start_time and remark, and each quantity or price change also calls the
 * host's refreshTotalPrice. disableClickIfFromConfirmFahuo can then lock the price, history and
 * remark inputs.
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
import com.velrovio.exs.LifecycleHelp
import com.velrovio.exs.SimpleTextWatcher
import com.velrovio.exs.inputFilterDecimalNumber2
import com.velrovio.model.CustomerGoodsEditModel
import com.velrovio.util.FuckDataUtil
import com.velrovio.util.FuckDialogUtil
import com.velrovio.util.FuckFormatUtil
import com.velrovio.util.FuckJavaUtil
import com.velrovio.util.FuckTimeUtil
import com.velrovio.util.FuckViewsUtil
import com.velrovio.util.StringUtils
import com.velrovio.widget.WatcherEditText
import com.velrovio.widget.WatcherTextView

class CaodanExit_FixUpdateView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    companion object {
        /**
         * 创建入口
         */
        fun newView(viewContext: IExitFixUpdateView): CaodanExit_FixUpdateView {
            val newView = CaodanExit_FixUpdateView(LifecycleHelp.topActivity()!!, null)
            newView.mViewContext = viewContext
            return newView
        }
    }

    /**
     * 大包,小包 View起到的作用:[gone,visible]
     */
    var large_pack_root_layout: View? = null
    var large_pack_des: ImageView? = null // 减号按钮--大
    var large_pack_edit_num: WatcherEditText? = null // 输入框--大
    var large_pack_plus: ImageView? = null // 加号按钮--大
    var large_pack_unit: TextView? = null
    var large_pack_edit_price: WatcherEditText? = null // 输入框--大
    var large_pack_edit_history:View? = null // 历史价格按钮--大
    var large_pack_edit_price_unit: TextView? = null
    var large_pack_edit_total_price: TextView? = null // 计算总价--大
    var small_pack_root_layout: View? = null
    var small_pack_des: ImageView? = null // 减号按钮--小
    var small_pack_edit_num: WatcherEditText? = null // 输入框--小
    var small_pack_plus: ImageView? = null // 加号按钮--小
    var small_pack_unit: TextView? = null
    var small_pack_edit_price: WatcherEditText? = null // 输入框--小
    var small_pack_edit_history: View? = null// 历史价格按钮--小
    var small_pack_price_unit: TextView? = null
    var small_pack_price_total: TextView? = null // 计算总价--小

    /**
     * 厂家批号,生产日期
     */
    var lot_root_layout: View? = null
    var lot_child_lotclearwithselect_layout: View? = null // 厂家批号+清除+选择
    var lot_child_lotcopywithremove_layout: View? = null // 厂家批号+复制+移除
    var lot_edit_number: TextView? = null // 厂家批号编辑框
    var lot_number_clear: View? = null // 厂家批号清空
    var lot_number_select: TextView? = null // 厂家批号选择
    var time_root_layout: View? = null // 生产日期
    var time_start_time: WatcherTextView? = null // 生产日期
    var time_end_layout: View? = null// 有效期-layout
    var time_end_time: TextView? = null// 有效期-layout-text
    var time_start_clear: View? = null // 生产日期清除按钮
    var remark_root_layout: View? = null
    var remark_remark_info: WatcherEditText? = null // 备注编辑框

    /**
     * Host callback. While it is null, total refreshes and lot-select clicks do nothing.
     */
    var mViewContext: IExitFixUpdateView? = null
    /**
     * Holds the most recently bound model. It is set only by bindGoodsEditData, and the watchers
     * use that method's parameter directly rather than this field.
     */
    var mGoodsData: CustomerGoodsEditModel? = null

    init {
        // With attachToRoot true, inflate returns this FrameLayout itself, so each lookup below
        // searches the inflated children. Every id must exist in that layout or the field stays
        // null.
        val inflateView: View = LayoutInflater.from(context).inflate(R.layout.v2_caodan_exit_fixupdate_view, this, true)
        large_pack_root_layout = inflateView.findViewById(R.id.large_pack_root_layout)
        large_pack_des = inflateView.findViewById(R.id.large_pack_des)
        large_pack_edit_num = inflateView.findViewById(R.id.large_pack_edit_num)
        // The same decimal input filter goes on all four quantity and price inputs, for both pack
        // sizes.
        large_pack_edit_num?.let {
            it.inputFilterDecimalNumber2()
        }
        large_pack_plus = inflateView.findViewById(R.id.large_pack_plus)
        large_pack_unit = inflateView.findViewById(R.id.large_pack_unit)
        large_pack_edit_price = inflateView.findViewById(R.id.large_pack_edit_price)
        large_pack_edit_price?.let {
            it.inputFilterDecimalNumber2()
        }
        large_pack_edit_history = inflateView.findViewById(R.id.large_pack_edit_history)
        large_pack_edit_price_unit = inflateView.findViewById(R.id.large_pack_edit_price_unit)
        large_pack_edit_total_price = inflateView.findViewById(R.id.large_pack_edit_total_price)
        small_pack_root_layout = inflateView.findViewById(R.id.small_pack_root_layout)
        small_pack_des = inflateView.findViewById(R.id.small_pack_des)
        small_pack_edit_num = inflateView.findViewById(R.id.small_pack_edit_num)
        small_pack_edit_num?.let {
            it.inputFilterDecimalNumber2()
        }
        small_pack_plus = inflateView.findViewById(R.id.small_pack_plus)
        small_pack_unit = inflateView.findViewById(R.id.small_pack_unit)
        small_pack_edit_price = inflateView.findViewById(R.id.small_pack_edit_price)
        small_pack_edit_price?.let {
            it.inputFilterDecimalNumber2()
        }
        small_pack_edit_history = inflateView.findViewById(R.id.small_pack_edit_history)
        small_pack_price_unit = inflateView.findViewById(R.id.small_pack_price_unit)
        small_pack_price_total = inflateView.findViewById(R.id.small_pack_price_total)
        lot_root_layout = inflateView.findViewById(R.id.lot_root_layout)
        lot_child_lotclearwithselect_layout = inflateView.findViewById(R.id.lot_child_lotclearwithselect_layout)
        lot_child_lotcopywithremove_layout = inflateView.findViewById(R.id.lot_child_lotcopywithremove_layout)
        lot_edit_number = inflateView.findViewById(R.id.lot_edit_number)
        lot_number_clear = inflateView.findViewById(R.id.lot_number_clear)
        lot_number_select = inflateView.findViewById(R.id.lot_number_select)
        time_root_layout = inflateView.findViewById(R.id.time_root_layout)
        time_start_time = inflateView.findViewById(R.id.time_start_time)
        time_end_layout = inflateView.findViewById(R.id.time_end_layout)
        time_end_time = inflateView.findViewById(R.id.time_end_time)
        time_start_clear = inflateView.findViewById(R.id.time_start_clear)
        remark_root_layout = inflateView.findViewById(R.id.remark_root_layout)
        remark_remark_info = inflateView.findViewById(R.id.remark_remark_info)
    }

    fun bindGoodsEditData(goodsData: CustomerGoodsEditModel?) {
        // A null model returns at once, leaving the previous binding and its listeners in place.
        if (goodsData == null) return
        this.mGoodsData = goodsData
        /**
         * init
         */
        large_pack_edit_num?.removeTextChangedListener(large_pack_edit_num?.textWatcher)
        large_pack_edit_price?.removeTextChangedListener(large_pack_edit_price?.textWatcher)
        small_pack_edit_num?.removeTextChangedListener(small_pack_edit_num?.textWatcher)
        small_pack_edit_price?.removeTextChangedListener(small_pack_edit_price?.textWatcher)
        time_start_time?.removeTextChangedListener(time_start_time?.textWatcher)
        remark_remark_info?.removeTextChangedListener(remark_remark_info?.textWatcher)
        // Both rows are hidden first, so a row appears only if its bean is found. Rebinding a
        // model without a small pack therefore hides a row shown by an earlier binding.
        large_pack_root_layout?.visibility = View.GONE
        small_pack_root_layout?.visibility = View.GONE
        /**
         * 大包商品
         */
        val findLargePackPriceBean = FuckDataUtil.findLargePackPriceBean(goodsData.price_list)
        if (findLargePackPriceBean != null) {
            large_pack_root_layout?.visibility = View.VISIBLE
            large_pack_edit_num?.setText(findLargePackPriceBean.ware_nums.toString())
            // With an empty spec_name, the unit labels, price, total and history listener are not
            // set, so those views keep whatever they held before.
            if (!TextUtils.isEmpty(findLargePackPriceBean.spec_name)) {
                large_pack_edit_price_unit?.text = "元/${findLargePackPriceBean.spec_name}"
                large_pack_unit?.text = findLargePackPriceBean.spec_name
                large_pack_edit_price?.setText(findLargePackPriceBean.price)
                // Initial total is the quantity read back from the field just set times the bean's
                // price, for example 3 × 2.5 = 7.5, then formatted for display.
                large_pack_edit_total_price?.text = FuckFormatUtil.bigPriceDoubleFormat(FuckFormatUtil.str2Float(large_pack_edit_num?.text?.toString()) * FuckFormatUtil.str2Float(findLargePackPriceBean.price?.toString()))
                // The history dialog gets the whole price list with true for the large pack. The
                // chosen value goes into the price field, and once the watchers are attached that
                // fires the price watcher, which updates the bean.
                large_pack_edit_history?.setOnClickListener {
                    FuckDialogUtil.showMemoryDialog(goodsData.price_list, true) {
                        large_pack_edit_price?.setText(it)
                    }
                }
            }
            large_pack_edit_num?.setText(findLargePackPriceBean.ware_nums.toString())
            // The decremented value is floored before it is turned into text, so 4.7 becomes 4.0
            // and the stepper always leaves a whole number. Setting the text fires the quantity
            // watcher.
            large_pack_des?.setOnClickListener {
                large_pack_edit_num?.setText(StringUtils.getReplacPointWithZeroValue(Math.floor(FuckViewsUtil.edit2Des(large_pack_edit_num).toDouble()).toString()))
            }
            large_pack_plus?.setOnClickListener {
                large_pack_edit_num?.setText(StringUtils.getReplacPointWithZeroValue(Math.floor(FuckViewsUtil.edit2Plus(large_pack_edit_num).toDouble()).toString()))
            }
        }
        /**
         * 小包商品
         */
        val findSmallPackPriceBean = FuckDataUtil.findSmallPackPriceBean(goodsData.price_list)
        // Mirrors the large-pack block for the small pack, passing false to the history dialog.
        if (findSmallPackPriceBean != null) {
            small_pack_root_layout?.visibility = View.VISIBLE
            small_pack_edit_num?.setText(findSmallPackPriceBean.ware_nums.toString())
            if (!TextUtils.isEmpty(findSmallPackPriceBean.spec_name)) {
                small_pack_unit?.text = findSmallPackPriceBean.spec_name
                small_pack_price_unit?.text = "元/${findSmallPackPriceBean.spec_name}"
                small_pack_edit_price?.setText(findSmallPackPriceBean.price)
                small_pack_price_total?.text = FuckFormatUtil.bigPriceDoubleFormat(FuckFormatUtil.str2Float(small_pack_edit_num?.text?.toString()) * FuckFormatUtil.str2Float(findSmallPackPriceBean.price?.toString()))
                small_pack_edit_history?.setOnClickListener {
                    FuckDialogUtil.showMemoryDialog(goodsData.price_list, false) {
                        small_pack_edit_price?.setText(it)
                    }
                }
            }
            small_pack_des?.setOnClickListener {
                small_pack_edit_num?.setText(StringUtils.getReplacPointWithZeroValue(Math.floor(FuckViewsUtil.edit2Des(small_pack_edit_num).toDouble()).toString()))
            }
            small_pack_plus?.setOnClickListener {
                small_pack_edit_num?.setText(StringUtils.getReplacPointWithZeroValue(Math.floor(FuckViewsUtil.edit2Plus(small_pack_edit_num).toDouble()).toString()))
            }
        }
            /**
             * 厂家批号,有效期,生产日期
             */
            if ("1" == goodsData.lot) {
                lot_root_layout?.visibility = View.VISIBLE
                time_root_layout?.visibility = View.VISIBLE
                time_start_clear?.visibility = View.GONE
                // With a selected lot bean, its name is shown and the field is disabled. Without
                // one, lot_name is shown and the field stays enabled.
                if (goodsData.sb_goods_lot_select_bean != null) {
                    lot_edit_number?.text = goodsData.sb_goods_lot_select_bean.name
                    lot_edit_number?.isEnabled = false
                } else {
                    lot_edit_number?.text = goodsData.lot_name
                    lot_edit_number?.isEnabled = true
                }
                lot_number_select?.setOnClickListener {
                    // Passes this view to the host so its lot-selection screen can report back to
                    // it.
                    mViewContext?.openLotSelectActivity(this)
                }
                // A selected lot also supplies the start and end dates. The start-time watcher is
                // not attached yet, so this does not overwrite goodsData.start_time.
                if (goodsData.sb_goods_lot_select_bean != null) {
                    lot_number_select?.text = goodsData.sb_goods_lot_select_bean.name
                    time_start_time?.text = goodsData.sb_goods_lot_select_bean.start_time
                    time_end_time?.text = goodsData.sb_goods_lot_select_bean.end_time
                }
            } else {
                // Without a lot, the start-date field becomes a picker: it gets an arrow icon and
                // a hint, and the end-date row is hidden.
                lot_root_layout?.visibility = View.GONE
                time_root_layout?.visibility = View.VISIBLE
                time_end_layout?.visibility = View.GONE
                time_start_time?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_arrows, 0)
                time_start_time?.hint = "请选择生产日期"
                time_start_time?.text = goodsData.start_time
                time_start_time?.setOnClickListener {
                    // The picker opens on today's date. The picked date set as text fires the
                    // start-time watcher, which stores it and updates the clear button.
                    FuckJavaUtil.showTimeSelectDialog(FuckTimeUtil.timeCurrent2yyyyMMdd()) {
                        time_start_time?.setText(it.yyyyMMdd)
                    }
                }
                // Sets the clear button from the model's current start_time, because the watcher
                // does not run for the text set just above.
                startTimeClearButtonVisibleToggle(goodsData)
            }
        /**
         * 备注
         */
        remark_remark_info?.setText(goodsData.remark)
        /**
         * init
         */
        large_pack_edit_num?.textWatcher = object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                val findLargePackPriceBean = FuckDataUtil.findLargePackPriceBean(goodsData.price_list)
                findLargePackPriceBean?.ware_nums = FuckFormatUtil.str2Float(large_pack_edit_num?.text?.toString())
                // balance_money = quantity × current price-field value; for example, typing 4 with
                // price 2.5 stores ware_nums 4 and balance_money 10. If no large bean is found,
                // the total shows a formatted 0.
                findLargePackPriceBean?.balance_money = FuckFormatUtil.str2Float(large_pack_edit_num?.text?.toString()) * FuckFormatUtil.str2Float(large_pack_edit_price?.text.toString())
                large_pack_edit_total_price?.text = FuckFormatUtil.bigPriceDoubleFormat(findLargePackPriceBean?.balance_money ?: 0F)
                mViewContext?.refreshTotalPrice()
            }
        }
        large_pack_edit_price?.textWatcher = object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                val findLargePackPriceBean = FuckDataUtil.findLargePackPriceBean(goodsData.price_list)
                // The price is stored as the raw field text, while the total uses its float value.
                findLargePackPriceBean?.price = large_pack_edit_price?.text.toString()
                findLargePackPriceBean?.balance_money = FuckFormatUtil.str2Float(large_pack_edit_num?.text?.toString()) * FuckFormatUtil.str2Float(large_pack_edit_price?.text.toString())
                large_pack_edit_total_price?.text = FuckFormatUtil.bigPriceDoubleFormat(findLargePackPriceBean?.balance_money ?: 0F)
                mViewContext?.refreshTotalPrice()
            }
        }
        // Same as the large quantity watcher, for the small-pack bean and its fields.
        small_pack_edit_num?.textWatcher = object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                val findSmallPackPriceBean = FuckDataUtil.findSmallPackPriceBean(goodsData.price_list)
                findSmallPackPriceBean?.ware_nums = FuckFormatUtil.str2Float(small_pack_edit_num?.text?.toString())
                findSmallPackPriceBean?.balance_money = FuckFormatUtil.str2Float(small_pack_edit_num?.text?.toString()) * FuckFormatUtil.str2Float(small_pack_edit_price!!.text.toString())
                small_pack_price_total?.text = FuckFormatUtil.bigPriceDoubleFormat(findSmallPackPriceBean?.balance_money ?: 0F)
                mViewContext?.refreshTotalPrice()
            }
        }
        // Same as the large price watcher, for the small-pack bean.
        small_pack_edit_price?.textWatcher = object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                val findSmallPackPriceBean = FuckDataUtil.findSmallPackPriceBean(goodsData.price_list)
                findSmallPackPriceBean?.price = small_pack_edit_price?.text.toString()
                findSmallPackPriceBean?.balance_money = FuckFormatUtil.str2Float(small_pack_edit_num?.text?.toString()) * FuckFormatUtil.str2Float(small_pack_edit_price!!.text.toString())
                small_pack_price_total?.text = FuckFormatUtil.bigPriceDoubleFormat(findSmallPackPriceBean?.balance_money ?: 0F)
                mViewContext?.refreshTotalPrice()
            }
        }
        // Stores the start date as text. Clearing the field stores an empty string, after which
        // the toggle hides the clear button.
        time_start_time?.textWatcher = object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                goodsData.start_time = time_start_time?.text.toString()
                startTimeClearButtonVisibleToggle(goodsData)
            }
        }
        // Copies every remark change straight into the model.
        remark_remark_info?.textWatcher = object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                goodsData.remark = remark_remark_info?.text.toString()
            }
        }
        // Watchers are attached only after all programmatic setText calls above, so from here on
        // only user actions or dialog results update the model.
        large_pack_edit_num?.addTextChangedListener(large_pack_edit_num?.textWatcher)
        large_pack_edit_price?.addTextChangedListener(large_pack_edit_price?.textWatcher)
        small_pack_edit_num?.addTextChangedListener(small_pack_edit_num?.textWatcher)
        small_pack_edit_price?.addTextChangedListener(small_pack_edit_price?.textWatcher)
        time_start_time?.addTextChangedListener(time_start_time?.textWatcher)
        remark_remark_info?.addTextChangedListener(remark_remark_info?.textWatcher)
    }

    /**
     * Acts only when lot is not "1"; in the lot branch the clear button stays as bind left it,
     * hidden. The clear button empties the start date, which fires the start-time watcher. That
     * watcher stores the empty value and calls this method again, which hides the button.
     */
    internal fun startTimeClearButtonVisibleToggle(goodsData: CustomerGoodsEditModel?) {
        if (goodsData?.lot != "1") {
            if (StringUtils.isEmpty(goodsData?.start_time)) {
                time_start_clear?.visibility = View.GONE
            } else {
                time_start_clear?.visibility = View.VISIBLE
                time_start_clear?.setOnClickListener { this@CaodanExit_FixUpdateView.time_start_time?.text = "" }
            }
        }
    }

    /**
     * Locks both price inputs, both history buttons and the remark. Quantities, steppers and the
     * lot and date controls stay usable.
     */
    fun disableClickIfFromConfirmFahuo() {
        large_pack_edit_price?.isEnabled = false
        large_pack_edit_history?.isEnabled = false
        small_pack_edit_price?.isEnabled = false
        small_pack_edit_history?.isEnabled = false
        remark_remark_info?.isEnabled = false
    }

    /**
     * Implemented by the host. refreshTotalPrice is called after every quantity or price change,
     * and openLotSelectActivity receives the view that needs a lot.
     */
    interface IExitFixUpdateView {
        /**
         * 刷新总价值
         */
        fun refreshTotalPrice()
        /**
         * 打开选择批号页面
         */
        fun openLotSelectActivity(caodanExit_fixUpdateView: CaodanExit_FixUpdateView)
    }

}
