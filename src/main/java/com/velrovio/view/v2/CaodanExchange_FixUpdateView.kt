/*
 * Shows one goods line of an exchange form: the constructor inflates the layout and caches its
 * child views, and bindGoodsEditData then fills them from a CustomerGoodsEditModel. It also wires
 * listeners that write edits straight back into that model. Large and small pack quantities go to
 * the ware_nums of the matching price bean, and the remark goes to the model's remark. Tapping an
 * in or out lot number passes control to the IExchangeFixUpdateView host with a code for the side
 * tapped. Bind must follow construction and may be called again to rebind the same view.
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
 * 换货
 */
class CaodanExchange_FixUpdateView(context: Context, attrs: AttributeSet?): FrameLayout(context, attrs) {

    companion object{
        /**
         * Codes passed to openLotSelectActivity so the host can tell whether the in lot (1) or the
         * out lot (2) number was tapped; nothing else in this class reads them.
         */
        const val LOT_SELECT_PAGE_CODE_IN = 0x00000001
        const val LOT_SELECT_PAGE_CODE_OUT = 0x00000002

        /**
         * Builds the view on LifecycleHelp.topActivity(); the !! throws a NullPointerException
         * when that returns null, so call this only while an activity is on top. The host is
         * stored so lot taps can reach it.
         */
        fun newView(viewContext: IExchangeFixUpdateView) :CaodanExchange_FixUpdateView{
            val view = CaodanExchange_FixUpdateView(LifecycleHelp.topActivity()!!, null)
            view.mViewContext = viewContext
            return view
        }
    }

    /**
     * Host that receives lot selection requests; while it is null, lot taps do nothing.
     */
    var mViewContext:IExchangeFixUpdateView? = null
    /**
     * Model of the last non-null bind; the remark watcher writes into it.
     */
    var mGoodsData: CustomerGoodsEditModel? = null

    /**
     * The host receives this view itself plus one of the LOT_SELECT_PAGE_CODE values.
     */
    interface IExchangeFixUpdateView {
        fun openLotSelectActivity(view: CaodanExchange_FixUpdateView, code: Int)
    }

    //大包装
    var exchange_large_layout:View?=null
    var exchange_large_des:View?=null
    var exchange_large_edit_num:WatcherEditText?=null
    var exchange_large_plus:View?=null
    var exchange_large_unit:TextView?=null
    //小包装
    var exchange_small_layout:View?=null
    var exchange_small_des:View?=null
    var exchange_small_edit_num:WatcherEditText?=null
    var exchange_small_plus:View?=null
    var exchange_small_unit:TextView?=null

    //备注
    var remark_root_layout:View?=null
    var remark_remark_info:WatcherEditText?=null

    //进批次
    var in_lot_root_layout:View?=null
    var in_lot_select_number: TextView?=null
    //进失效期
    var in_time_root_layout:View?=null
    var in_time_start_time:TextView?=null
    var in_time_end_time:TextView?=null

    //出批次
    var out_lot_root_layout:View?=null
    var out_lot_select_number: TextView?=null
    //出失效期
    var out_time_root_layout:View?=null
    var out_time_start_time:TextView?=null
    var out_time_end_time:TextView?=null


    /**
     * Inflates into this FrameLayout with attach set to true and caches each child once. Both
     * quantity fields get inputFilterDecimalNumber2 here, so binds do not reapply it.
     */
    init {
        val view = LayoutInflater.from(context).inflate(R.layout.v2_caodan_exchange_fixupdate_view, this, true)
        //大包装
        exchange_large_layout = view.findViewById(R.id.exchange_large_layout)
        exchange_large_des = view.findViewById(R.id.exchange_large_des)
        exchange_large_edit_num = view.findViewById(R.id.exchange_large_edit_num)
        exchange_large_edit_num?.inputFilterDecimalNumber2()
        exchange_large_plus = view.findViewById(R.id.exchange_large_plus)
        exchange_large_unit = view.findViewById(R.id.exchange_large_unit)
        //小包装
        exchange_small_layout = view.findViewById(R.id.exchange_small_layout)
        exchange_small_des = view.findViewById(R.id.exchange_small_des)
        exchange_small_edit_num = view.findViewById(R.id.exchange_small_edit_num)
        exchange_small_edit_num?.inputFilterDecimalNumber2()
        exchange_small_plus = view.findViewById(R.id.exchange_small_plus)
        exchange_small_unit = view.findViewById(R.id.exchange_small_unit)
        //备注
        remark_root_layout = view.findViewById(R.id.remark_root_layout)
        remark_remark_info = view.findViewById(R.id.remark_remark_info)

        //进批次
        in_lot_root_layout = view.findViewById(R.id.in_lot_root_layout)
        in_lot_select_number = view.findViewById(R.id.in_lot_select_number)
        //进失效期
        in_time_root_layout = view.findViewById(R.id.in_time_root_layout)
        in_time_start_time = view.findViewById(R.id.in_time_start_time)
        in_time_end_time = view.findViewById(R.id.in_time_end_time)

        //出批次
        out_lot_root_layout = view.findViewById(R.id.out_lot_root_layout)
        out_lot_select_number = view.findViewById(R.id.out_lot_select_number)
        //出失效期
        out_time_root_layout = view.findViewById(R.id.out_time_root_layout)
        out_time_start_time = view.findViewById(R.id.out_time_start_time)
        out_time_end_time = view.findViewById(R.id.out_time_end_time)
    }


    /**
     * A null model returns at once, keeping the previous binding, texts and listeners.
     */
    fun bindGoodsEditData(goodsData: CustomerGoodsEditModel?) {
        if(goodsData == null){
            return
        }
        this.mGoodsData = goodsData
        //移除输入框的变化监听
        exchange_large_edit_num?.removeTextChangedListener(exchange_large_edit_num?.textWatcher)
        // The quantity watchers from an earlier bind capture that earlier model, so all watchers
        // are detached first. Otherwise the setText calls below would fire them and write this
        // model's quantities into the old one.
        exchange_small_edit_num?.removeTextChangedListener(exchange_small_edit_num?.textWatcher)
        remark_remark_info?.removeTextChangedListener(remark_remark_info?.textWatcher)

        //大包装
        exchange_large_layout?.visibility = View.GONE
        // The row was hidden just before this so a rebind to goods without a large pack price bean
        // hides it. In that case the minus and plus listeners from an earlier bind stay attached,
        // but the row is not shown.
        val exchange_large_bean = FuckDataUtil.findLargePackPriceBean(goodsData.price_list)
        if(exchange_large_bean!=null){
            exchange_large_layout?.visibility = View.VISIBLE
            exchange_large_unit?.text = exchange_large_bean.spec_name
            exchange_large_edit_num?.setText(exchange_large_bean.ware_nums.toString())

            exchange_large_des?.setOnClickListener {
                if (exchange_large_edit_num != null) {
                    // The read value is floored before display: 2.7 becomes 2.0, and that text
                    // goes through getReplacPointWithZeroValue, so a tap drops any fraction even
                    // though typing allows decimals. After binding, this setText fires the watcher
                    // and updates ware_nums.
                    val value = FuckViewsUtil.edit2Des(exchange_large_edit_num)
                    exchange_large_edit_num?.setText(StringUtils.getReplacPointWithZeroValue(Math.floor(value.toDouble()).toString()))
                }
            }
            exchange_large_plus?.setOnClickListener {
                if (exchange_large_edit_num != null) {
                    val value = FuckViewsUtil.edit2Plus(exchange_large_edit_num)
                    exchange_large_edit_num?.setText(StringUtils.getReplacPointWithZeroValue(Math.floor(value.toDouble()).toString()))
                }
            }

        }
        // Filled while the remark watcher is detached, so this does not write into the model.
        remark_remark_info?.setText(goodsData.remark)

        //小包装
        exchange_small_layout?.visibility = View.GONE
        // Same steps as the large pack, using the small pack price bean and the small row's views.
        val exchange_small_bean = FuckDataUtil.findSmallPackPriceBean(goodsData.price_list)
        if(exchange_small_bean!=null){
            exchange_small_layout?.visibility = View.VISIBLE
            exchange_small_unit?.text = exchange_small_bean.spec_name
            exchange_small_edit_num?.setText(exchange_small_bean.ware_nums.toString())
            exchange_small_des?.setOnClickListener {
                if (exchange_small_edit_num != null) {
                    val value = FuckViewsUtil.edit2Des(exchange_small_edit_num)
                    exchange_small_edit_num?.setText(StringUtils.getReplacPointWithZeroValue(Math.floor(value.toDouble()).toString()))
                }
            }
            exchange_small_plus?.setOnClickListener {
                if (exchange_small_edit_num != null) {
                    val value = FuckViewsUtil.edit2Plus(exchange_small_edit_num)
                    exchange_small_edit_num?.setText(StringUtils.getReplacPointWithZeroValue(Math.floor(value.toDouble()).toString()))
                }
            }

        }



        //进批次
        val select_in_lot_bean= goodsData.exchange_in_lot_select_bean
        // With no in lot bean, the number and time fields keep whatever text they had, including
        // text from an earlier bind.
        if(select_in_lot_bean!=null){
            in_lot_select_number?.text = select_in_lot_bean.name
            in_time_start_time?.text = select_in_lot_bean.start_time
            in_time_end_time?.text = select_in_lot_bean.end_time
        }
        //出批次
        val select_out_lot_bean= goodsData.exchange_out_lot_select_bean
        if(select_out_lot_bean!=null){
            out_lot_select_number?.text = select_out_lot_bean.name
            out_time_start_time?.text = select_out_lot_bean.start_time
            out_time_end_time?.text = select_out_lot_bean.end_time
        }

        // Only the exact string "1" shows the four lot and expiry rows. Any other value, null
        // included, hides them, though the lot texts above are still filled.
        if(goodsData.lot=="1"){
            in_lot_root_layout?.visibility = View.VISIBLE
            in_time_root_layout?.visibility = View.VISIBLE
            out_lot_root_layout?.visibility = View.VISIBLE
            out_time_root_layout?.visibility = View.VISIBLE

        }else{
            in_lot_root_layout?.visibility = View.GONE
            in_time_root_layout?.visibility = View.GONE
            out_lot_root_layout?.visibility = View.GONE
            out_time_root_layout?.visibility = View.GONE
        }

        // Set on every bind whatever the lot flag is; the tap passes this view and the in code to
        // the host.
        in_lot_select_number?.setOnClickListener {
            mViewContext?.openLotSelectActivity(this@CaodanExchange_FixUpdateView, LOT_SELECT_PAGE_CODE_IN)
        }
        out_lot_select_number?.setOnClickListener {
            mViewContext?.openLotSelectActivity(this@CaodanExchange_FixUpdateView, LOT_SELECT_PAGE_CODE_OUT)
        }


        //添加监听
        exchange_large_edit_num?.setTextWatcher(object: SimpleTextWatcher(){
            override fun afterTextChanged(s: Editable?) {
                // Looks the bean up again on each change rather than reusing the one found above,
                // and stores the parsed text as ware_nums. If no large pack bean exists, the edit
                // is dropped.
                val exchange_large_bean = FuckDataUtil.findLargePackPriceBean(goodsData.price_list)
                if(exchange_large_bean!=null){
                    exchange_large_bean.ware_nums  = FuckFormatUtil.str2Float(exchange_large_edit_num?.text?.toString())
                }
            }
        })

        exchange_small_edit_num?.setTextWatcher(object: SimpleTextWatcher(){
            override fun afterTextChanged(s: Editable?) {
                val exchange_small_bean = FuckDataUtil.findSmallPackPriceBean(goodsData.price_list)
                if(exchange_small_bean!=null){
                    exchange_small_bean.ware_nums  = FuckFormatUtil.str2Float(exchange_small_edit_num?.text?.toString())
                }
            }
        })

        // Writes through mGoodsData rather than the captured goodsData, so it follows the model of
        // the latest bind.
        remark_remark_info?.setTextWatcher(object: SimpleTextWatcher(){
            override fun afterTextChanged(s: Editable?) {
                mGoodsData?.remark  = remark_remark_info?.text?.toString()
            }
        })



        //重新监听
        exchange_large_edit_num?.addTextChangedListener(exchange_large_edit_num?.textWatcher)
        // The watchers stored just above are attached only after every field has its new text.
        // From then on, only typing and the minus and plus taps reach the model.
        exchange_small_edit_num?.addTextChangedListener(exchange_small_edit_num?.textWatcher)
        remark_remark_info?.addTextChangedListener(remark_remark_info?.textWatcher)

    }


    /**
     * Only the remark field is disabled; quantity fields, the minus and plus buttons and lot taps
     * stay active.
     */
    fun disableClickIfFromConfirmFahuo() {
        remark_remark_info?.isEnabled = false
    }

}
