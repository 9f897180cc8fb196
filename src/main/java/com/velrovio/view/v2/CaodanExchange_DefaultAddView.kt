/*
 * Provides an inflated form row for one goods entry in an exchange, where the user edits
 * large-pack and small-pack quantities and a remark and picks in and out lots. bindGoodsEditData
 * fills the widgets from a CustomerGoodsEditModel and attaches text watchers that write edits back
 * into that model. Copying, removing and lot picking are passed on to the IExchangeViewContext set
 * in mViewContext. Widget fields are filled once in init, so bindGoodsEditData must run after
 * construction and may run again for new data.
 */
package com.velrovio.view.v2

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.velrovio.R
import com.velrovio.exs.LifecycleHelp
import com.velrovio.exs.SimpleTextWatcher
import com.velrovio.exs.inputFilterDecimalNumber2
import com.velrovio.model.CustomerGoodsEditModel
import com.velrovio.util.FuckDataUtil
import com.velrovio.util.FuckFormatUtil
import com.velrovio.util.FuckViewsUtil
import com.velrovio.util.StringUtils
import com.velrovio.widget.WatcherEditText

/**
 * Declared open so bindGoodsEditData can be overridden; the two-argument constructor also lets it
 * be created from XML, where mViewContext stays null until set.
 */
open class CaodanExchange_DefaultAddView constructor(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    companion object {
        /**
         * Passed back through openLotSelectActivity so the host can tell whether the in lot (1) or
         * the out lot (2) is being picked.
         */
        const val LOT_SELECT_PAGE_CODE_IN = 1
        const val LOT_SELECT_PAGE_CODE_OUT = 2
        /**
         * Builds the view on LifecycleHelp.topActivity() rather than on a caller's context; the !!
         * throws a NullPointerException if that returns null.
         */
        fun newView(viewContext: IExchangeViewContext): CaodanExchange_DefaultAddView {
            val context = LifecycleHelp.topActivity()
            val result = CaodanExchange_DefaultAddView(context!!, null)
            result.mViewContext = viewContext
            return result
        }
    }

    /**
     * Callback surface to the screen hosting these rows; every click that affects other rows or
     * opens another page goes through it.
     */
    interface IExchangeViewContext {
        fun copyView()
        fun removeView(view: CaodanExchange_DefaultAddView)
        fun openLotSelectActivity(view: CaodanExchange_DefaultAddView, pageCode: Int)
    }

    var mViewContext: IExchangeViewContext? = null
    /**
     * Model last passed to bindGoodsEditData; the remark watcher writes into it.
     */
    var mGoodsData: CustomerGoodsEditModel? = null

    /**
     * Each widget is nullable because findViewById returns null if the layout lacks that id, and
     * every later use goes through ?.
     */
    var exchange_large_layout: View? = null
    var exchange_large_des: View? = null
    var exchange_large_edit_num: WatcherEditText? = null
    var exchange_large_plus: View? = null
    var exchange_large_unit: TextView? = null
    var exchange_small_layout: View? = null
    var exchange_small_des: View? = null
    var exchange_small_edit_num: WatcherEditText? = null
    var exchange_small_plus: View? = null
    var exchange_small_unit: TextView? = null
    var remark_root_layout: View? = null
    var remark_remark_info: WatcherEditText? = null
    var in_lot_root_layout: View? = null
    var in_lot_select_number: TextView? = null
    var lot_copy_line: View? = null
    var lot_remove_line: View? = null
    var in_time_root_layout: View? = null
    var in_time_start_time: TextView? = null
    var in_time_end_time: TextView? = null
    var out_lot_root_layout: View? = null
    var out_lot_select_number: TextView? = null
    var out_time_root_layout: View? = null
    var out_time_start_time: TextView? = null
    var out_time_end_time: TextView? = null


    init {
        // With attachToRoot true, inflate returns this FrameLayout, so the lookups below search
        // the inflated children.
        val inflate: View = LayoutInflater.from(context).inflate(R.layout.v2_caodan_exchange_defaultadd_view, this, true)
        exchange_large_layout = inflate.findViewById(R.id.exchange_large_layout)
        exchange_large_des = inflate.findViewById(R.id.exchange_large_des)
        exchange_large_edit_num = inflate.findViewById(R.id.exchange_large_edit_num)
        // Both quantity fields get inputFilterDecimalNumber2 once here, so rebinding does not
        // stack filters.
        if (exchange_large_edit_num != null)
            exchange_large_edit_num!!.inputFilterDecimalNumber2()
        exchange_large_plus = inflate.findViewById(R.id.exchange_large_plus)
        exchange_large_unit = inflate.findViewById(R.id.exchange_large_unit)
        exchange_small_layout = inflate.findViewById(R.id.exchange_small_layout)
        exchange_small_des = inflate.findViewById(R.id.exchange_small_des)
        exchange_small_edit_num = inflate.findViewById(R.id.exchange_small_edit_num)
        if (exchange_small_edit_num != null)
            exchange_small_edit_num!!.inputFilterDecimalNumber2()
        exchange_small_plus = inflate.findViewById(R.id.exchange_small_plus)
        exchange_small_unit = inflate.findViewById(R.id.exchange_small_unit)
        remark_root_layout = inflate.findViewById(R.id.remark_root_layout)
        remark_remark_info = inflate.findViewById(R.id.remark_remark_info)
        in_lot_root_layout = inflate.findViewById(R.id.in_lot_root_layout)
        in_lot_select_number = inflate.findViewById(R.id.in_lot_select_number)
        lot_copy_line = inflate.findViewById(R.id.lot_copy_line)
        lot_remove_line = inflate.findViewById(R.id.lot_remove_line)
        in_time_root_layout = inflate.findViewById(R.id.in_time_root_layout)
        in_time_start_time = inflate.findViewById(R.id.in_time_start_time)
        in_time_end_time = inflate.findViewById(R.id.in_time_end_time)
        out_lot_root_layout = inflate.findViewById(R.id.out_lot_root_layout)
        out_lot_select_number = inflate.findViewById(R.id.out_lot_select_number)
        out_time_root_layout = inflate.findViewById(R.id.out_time_root_layout)
        out_time_start_time = inflate.findViewById(R.id.out_time_start_time)
        out_time_end_time = inflate.findViewById(R.id.out_time_end_time)
    }

    /**
     * A null model returns at once and keeps the previous binding. Otherwise it shows or hides
     * each section, sets field text, then adds new watchers last so the setText calls made here do
     * not write back into the model.
     */
    open fun bindGoodsEditData(goodsData: CustomerGoodsEditModel?) {
        if (goodsData == null) return
        this@CaodanExchange_DefaultAddView.mGoodsData = goodsData


        // Detaches the watchers from any earlier bind first; without this, filling the fields
        // below would fire them and overwrite model values, or old watchers would write into a
        // previous model.
        exchange_large_edit_num?.removeTextChangedListener(exchange_large_edit_num?.textWatcher)
        exchange_small_edit_num?.removeTextChangedListener(exchange_small_edit_num?.textWatcher)
        remark_remark_info?.removeTextChangedListener(remark_remark_info?.textWatcher)

        // 大 ui
        exchange_large_layout?.visibility = View.GONE
        // The large section becomes visible only when a matching price bean is found; if none is
        // found, the section is hidden and no click listeners are set.
        var priceBean = FuckDataUtil.findLargePackPriceBean(goodsData.price_list)
        if (priceBean != null) {
            exchange_large_layout?.visibility = View.VISIBLE
            exchange_large_unit?.text = priceBean.spec_name
            exchange_large_edit_num?.setText(priceBean.ware_nums.toString())
            exchange_large_des?.setOnClickListener {
                // The minus and plus buttons floor the result of edit2Des or edit2Plus; for
                // example, 4.5 becomes 4.0, and the string "4.0" is passed to
                // getReplacPointWithZeroValue before being shown.
                exchange_large_edit_num?.setText(StringUtils.getReplacPointWithZeroValue(Math.floor(FuckViewsUtil.edit2Des(exchange_large_edit_num).toDouble()).toString()))
            }
            exchange_large_plus?.setOnClickListener {
                exchange_large_edit_num?.setText(StringUtils.getReplacPointWithZeroValue(Math.floor(FuckViewsUtil.edit2Plus(exchange_large_edit_num).toDouble()).toString()))
            }
        }


        // 备注 ui
        remark_remark_info?.setText(goodsData.remark)

        // 小 ui
        exchange_small_layout?.visibility = View.GONE
        // The same steps as the large section, using the small-pack bean found in the same
        // price_list.
        priceBean = FuckDataUtil.findSmallPackPriceBean(goodsData.price_list)
        if (priceBean != null) {
            exchange_small_layout?.visibility = View.VISIBLE
            exchange_small_unit?.text = priceBean.spec_name
            exchange_small_edit_num?.setText(priceBean.ware_nums.toString())
            exchange_small_des?.setOnClickListener {
                exchange_small_edit_num?.setText(StringUtils.getReplacPointWithZeroValue(Math.floor(FuckViewsUtil.edit2Des(exchange_small_edit_num).toDouble()).toString()))
            }
            exchange_small_plus?.setOnClickListener {
                exchange_small_edit_num?.setText(StringUtils.getReplacPointWithZeroValue(Math.floor(FuckViewsUtil.edit2Plus(exchange_small_edit_num).toDouble()).toString()))
            }
        }

        // 调货批次
        // exchange_in_lot_select_bean
        var selectItem = goodsData.exchange_in_lot_select_bean
        // Lot names and times are set only when a bean exists; a null bean leaves whatever text
        // the widgets already show.
        if (selectItem != null) {
            in_lot_select_number?.text = selectItem.name
            in_time_start_time?.text = selectItem.start_time
            in_time_end_time?.text = selectItem.end_time
        }

        // exchange_out_lot_select_bean
        selectItem = goodsData.exchange_out_lot_select_bean
        if (selectItem != null) {
            out_lot_select_number?.text = selectItem.name
            out_time_start_time?.text = selectItem.start_time
            out_time_end_time?.text = selectItem.end_time
        }

        // Only the exact string "1" shows the four lot and time sections; any other value,
        // including null, hides them.
        if (goodsData.lot == "1") {
            in_lot_root_layout?.visibility = View.VISIBLE
            in_time_root_layout?.visibility = View.VISIBLE
            out_lot_root_layout?.visibility = View.VISIBLE
            out_time_root_layout?.visibility = View.VISIBLE
        } else {
            in_lot_root_layout?.visibility = View.GONE
            in_time_root_layout?.visibility = View.GONE
            out_lot_root_layout?.visibility = View.GONE
            out_time_root_layout?.visibility = View.GONE
        }

        // Update mode hides both buttons; a copied row shows only remove; any other row shows only
        // copy, so a copied row cannot be copied again from its own button.
        if (goodsData.sb_is_update_mode) {
            lot_copy_line?.visibility = View.GONE
            lot_remove_line?.visibility = View.GONE
        } else if (goodsData.sb_is_copy_data) {
            lot_copy_line?.visibility = View.GONE
            lot_remove_line?.visibility = View.VISIBLE

            // Asks the host to remove this row; the click does nothing while mViewContext is null.
            lot_remove_line?.setOnClickListener {
                mViewContext?.removeView(this@CaodanExchange_DefaultAddView)
            }
        } else {
            lot_remove_line?.visibility = View.GONE
            lot_copy_line?.visibility = View.VISIBLE

            // Only asks the host to copy; creating and adding the new row is left to the host.
            lot_copy_line?.setOnClickListener {
                mViewContext?.copyView()
            }
        }


        // Lot pickers are wired on every bind whether or not the lot sections are visible, and
        // they pass this view so the host knows which row to update.
        in_lot_select_number?.setOnClickListener {
            mViewContext?.openLotSelectActivity(this@CaodanExchange_DefaultAddView, LOT_SELECT_PAGE_CODE_IN)
        }

        out_lot_select_number?.setOnClickListener {
            mViewContext?.openLotSelectActivity(this@CaodanExchange_DefaultAddView, LOT_SELECT_PAGE_CODE_OUT)
        }

        // 大
        exchange_large_edit_num?.setTextWatcher(object : SimpleTextWatcher() {
            // Looks the bean up again on each change instead of keeping the one found during
            // binding, and stores the parsed float of the current text in ware_nums.
            override fun afterTextChanged(s: Editable?) {
                val priceBean = FuckDataUtil.findLargePackPriceBean(goodsData.price_list)
                if (priceBean != null) {
                    // The text is read from the field itself rather than from s; str2Float does
                    // the parsing, so empty or partly typed input goes through it.
                    priceBean.ware_nums = FuckFormatUtil.str2Float(exchange_large_edit_num?.text?.toString())
                }
            }
        })

        // 小
        exchange_small_edit_num?.setTextWatcher(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                val priceBean = FuckDataUtil.findSmallPackPriceBean(goodsData.price_list)
                if (priceBean != null) {
                    priceBean.ware_nums = FuckFormatUtil.str2Float(exchange_small_edit_num?.text?.toString())
                }
            }
        })

        // 备注
        remark_remark_info?.setTextWatcher(object : SimpleTextWatcher() {
            // Writes into mGoodsData, which at this point is the same model as goodsData, because
            // the assignment above happens before any watcher is attached.
            override fun afterTextChanged(s: Editable?) {
                (mGoodsData)?.apply {
                    remark = remark_remark_info?.text?.toString()
                }
            }
        })

        // Watchers are attached only after every setText above, so only edits made after binding
        // reach the model.
        exchange_large_edit_num?.addTextChangedListener(exchange_large_edit_num?.textWatcher)
        exchange_small_edit_num?.addTextChangedListener(exchange_small_edit_num?.textWatcher)
        remark_remark_info?.addTextChangedListener(remark_remark_info?.textWatcher)
    }


}
