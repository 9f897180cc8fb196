/*
 * Builds one editable sale line for a goods item, with a gift section, as a FrameLayout. Init
 * inflates the layout and looks up every child view once; bindGoodsEditData then fills those views
 * from a CustomerGoodsEditModel. Binding first detaches the fields' text watchers and hides the
 * pack and gift rows. It then shows only the rows that have a matching price bean, wires the plus,
 * minus and dialog buttons, and attaches fresh watchers built from the model and this view. Copy,
 * remove and lot selection go through the ISaleGiftViewContext that newView sets.
 * checkFixLowPriceIsOk must run after binding, because it reads the price beans that binding
 * stores as view tags.
 */
package com.velrovio.view.v2

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.velrovio.R
import com.velrovio.bean.PriceListBean
import com.velrovio.exs.inputFilterDecimalNumber2
import com.velrovio.exs.setDisableEditModel
import com.velrovio.exs.LifecycleHelp
import com.velrovio.frag.ChaodanAddFragUtil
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

open class CaodanSaleGift_DefaultAddView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    companion object {

        /**
         * Creates the view on the current top activity rather than a caller-supplied context, with
         * no attributes, and then stores the callback context. Init never reads mViewContext, so
         * setting it after construction is enough.
         */
        fun newView(viewContext: ISaleGiftViewContext): CaodanSaleGift_DefaultAddView {
            // The non-null assertion throws if LifecycleHelp reports no top activity, so this must
            // only be called while an activity is in front.
            val mTopActivity = LifecycleHelp.topActivity()!!
            val viewAddView = CaodanSaleGift_DefaultAddView(mTopActivity, null)

            viewAddView.mViewContext = viewContext
            return viewAddView
        }
    }

    /**
     * Receives copy, remove and lot-selection requests from this line; every call goes through ?.
     * so an unset context makes those taps do nothing.
     */
    var mViewContext: ISaleGiftViewContext? = null
    /**
     * Holds the model from the last successful bindGoodsEditData; checkFixLowPriceIsOk reads its
     * is_change_price flag.
     */
    var mGoodsData: CustomerGoodsEditModel? = null

    interface ISaleGiftViewContext {

        /**
         * Receives this view so the caller knows which line the chosen lot belongs to.
         */
        fun openLotSelectActivity(view: CaodanSaleGift_DefaultAddView)

        fun copyView()

        /**
         * Receives this view so the caller can take out exactly this line.
         */
        fun removeView(view: CaodanSaleGift_DefaultAddView)


        fun refreshTotalPrice()
    }

    /**
     * Each view field below is filled once in init from the inflated layout. They are all
     * nullable, so every later use goes through ?. and silently skips a view the layout lacks.
     */
    var large_pack_root_layout: View? = null
    var large_pack_des: ImageView? = null
    var large_pack_edit_num: WatcherEditText? = null
    var large_pack_plus: ImageView? = null
    var large_pack_unit: TextView? = null
    var large_pack_edit_price: WatcherEditText? = null
    var large_pack_edit_history: View? = null
    var large_pack_edit_price_unit: TextView? = null
    var large_pack_edit_total_price: TextView? = null
    var small_pack_root_layout: View? = null
    var small_pack_des: ImageView? = null
    var small_pack_edit_num: WatcherEditText? = null
    var small_pack_plus: ImageView? = null
    var small_pack_unit: TextView? = null
    var small_pack_edit_price: WatcherEditText? = null
    var small_pack_edit_history: View? = null
    var small_pack_price_unit: TextView? = null
    var small_pack_price_total: TextView? = null
    var remark_root_layout: View? = null
    var remark_remark_info: WatcherEditText? = null
    var gift_root_layout: View? = null
    var gift_large_layout: View? = null
    var gift_large_des: ImageView? = null
    var gift_large_edit_num: WatcherEditText? = null
    var gift_large_plus: ImageView? = null
    var gift_large_unit: TextView? = null
    var gift_small_layout: View? = null
    var gift_small_des: ImageView? = null
    var gift_small_edit_num: WatcherEditText? = null
    var gift_small_plus: ImageView? = null
    var gift_small_unit: TextView? = null
    var gift_remark_layout: View? = null
    var gift_remark_info: WatcherEditText? = null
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
        // attachToRoot is true, so the inflated tree is added under this FrameLayout and the
        // lookups below search inside it.
        val inflate = LayoutInflater.from(context)
            .inflate(R.layout.v2_caodan_salewithgift_defaultadd_view, this, true)

        large_pack_root_layout = inflate.findViewById(R.id.large_pack_root_layout)
        large_pack_des = inflate.findViewById(R.id.large_pack_des)
        large_pack_edit_num = inflate.findViewById(R.id.large_pack_edit_num)
        // The same input filter is applied to six fields: the large and small quantities and
        // prices, and the two gift quantities. The remark, lot and time fields get none.
        large_pack_edit_num?.inputFilterDecimalNumber2()
        large_pack_plus = inflate.findViewById(R.id.large_pack_plus)
        large_pack_unit = inflate.findViewById(R.id.large_pack_unit)
        large_pack_edit_price = inflate.findViewById(R.id.large_pack_edit_price)
        large_pack_edit_price?.inputFilterDecimalNumber2()
        large_pack_edit_history = inflate.findViewById(R.id.large_pack_edit_history)
        large_pack_edit_price_unit = inflate.findViewById(R.id.large_pack_edit_price_unit)
        large_pack_edit_total_price = inflate.findViewById(R.id.large_pack_edit_total_price)

        small_pack_root_layout = inflate.findViewById(R.id.small_pack_root_layout)
        small_pack_des = inflate.findViewById(R.id.small_pack_des)
        small_pack_edit_num = inflate.findViewById(R.id.small_pack_edit_num)
        small_pack_edit_num?.inputFilterDecimalNumber2()
        small_pack_plus = inflate.findViewById(R.id.small_pack_plus)
        small_pack_unit = inflate.findViewById(R.id.small_pack_unit)
        small_pack_edit_price = inflate.findViewById(R.id.small_pack_edit_price)
        small_pack_edit_price?.inputFilterDecimalNumber2()
        small_pack_edit_history = inflate.findViewById(R.id.small_pack_edit_history)
        small_pack_price_unit = inflate.findViewById(R.id.small_pack_price_unit)
        small_pack_price_total = inflate.findViewById(R.id.small_pack_price_total)

        remark_root_layout = inflate.findViewById(R.id.remark_root_layout)
        remark_remark_info = inflate.findViewById(R.id.remark_remark_info)

        gift_root_layout = inflate.findViewById(R.id.gift_root_layout)
        gift_large_layout = inflate.findViewById(R.id.gift_large_layout)
        gift_large_des = inflate.findViewById(R.id.gift_large_des)
        gift_large_edit_num = inflate.findViewById(R.id.gift_large_edit_num)
        gift_large_edit_num?.inputFilterDecimalNumber2()
        gift_large_plus = inflate.findViewById(R.id.gift_large_plus)
        gift_large_unit = inflate.findViewById(R.id.gift_large_unit)
        gift_small_layout = inflate.findViewById(R.id.gift_small_layout)
        gift_small_des = inflate.findViewById(R.id.gift_small_des)
        gift_small_edit_num = inflate.findViewById(R.id.gift_small_edit_num)
        gift_small_edit_num?.inputFilterDecimalNumber2()
        gift_small_plus = inflate.findViewById(R.id.gift_small_plus)
        gift_small_unit = inflate.findViewById(R.id.gift_small_unit)
        gift_remark_layout = inflate.findViewById(R.id.gift_remark_layout)
        gift_remark_info = inflate.findViewById(R.id.gift_remark_info)

        lot_root_layout = inflate.findViewById(R.id.lot_root_layout)
        lot_edit_number = inflate.findViewById(R.id.lot_edit_number)
        lot_option_layout = inflate.findViewById(R.id.lot_option_layout)
        lot_copy_line = inflate.findViewById(R.id.lot_copy_line)
        lot_remove_line = inflate.findViewById(R.id.lot_remove_line)

        time_root_layout = inflate.findViewById(R.id.time_root_layout)
        time_start_layout = inflate.findViewById(R.id.time_start_layout)
        time_start_time = inflate.findViewById(R.id.time_start_time)
        time_start_clear = inflate.findViewById(R.id.time_start_clear)
        time_end_layout = inflate.findViewById(R.id.time_end_layout)
        time_end_time = inflate.findViewById(R.id.time_end_time)
    }

    /**
     * A null model returns at once and leaves the view and mGoodsData as they were; the method can
     * be called again with a new model to rebind.
     */
    open fun bindGoodsEditData(goodsData: CustomerGoodsEditModel?) {
        if (goodsData == null) return
        this.mGoodsData = goodsData

        //把输入框的所有监听都去除
        large_pack_edit_num?.removeTextChangedListener(large_pack_edit_num?.getTextWatcher())
        // Removal comes first so that the many setText calls below do not fire the watchers of an
        // earlier bind. It also stops rebinding from stacking a second watcher on each field.
        large_pack_edit_price?.removeTextChangedListener(large_pack_edit_price?.getTextWatcher())
        small_pack_edit_num?.removeTextChangedListener(small_pack_edit_num?.getTextWatcher())
        small_pack_edit_price?.removeTextChangedListener(small_pack_edit_price?.getTextWatcher())
        remark_remark_info?.removeTextChangedListener(remark_remark_info?.getTextWatcher())
        gift_large_edit_num?.removeTextChangedListener(gift_large_edit_num?.getTextWatcher())
        gift_small_edit_num?.removeTextChangedListener(gift_small_edit_num?.getTextWatcher())
        gift_remark_info?.removeTextChangedListener(gift_remark_info?.getTextWatcher())
        lot_edit_number?.removeTextChangedListener(lot_edit_number?.getTextWatcher())
        time_start_time?.removeTextChangedListener(time_start_time?.getTextWatcher())
        time_end_time?.removeTextChangedListener(time_end_time?.getTextWatcher())

        //隐藏所有布局
        large_pack_root_layout?.visibility = View.GONE
        // Only the two pack rows and the two gift rows are reset. Each one becomes visible again
        // only if its price bean is found below, so a model without a small-pack price keeps its
        // small rows hidden.
        small_pack_root_layout?.visibility = View.GONE
        gift_large_layout?.visibility = View.GONE
        gift_small_layout?.visibility = View.GONE

        //赋予价格的数据
        run {
            // The large and small price beans are each looked up twice, once for the price rows
            // and once for the gift rows, and again for the gift quantities at the end.
            val priceBean = FuckDataUtil.findLargePackPriceBean(goodsData.price_list)
            if (priceBean != null) {
                //显示
                large_pack_root_layout?.visibility = View.VISIBLE
                // The bean is stored as the row's tag; checkFixLowPriceIsOk reads it back to get
                // low_price.
                large_pack_root_layout?.tag = priceBean

                //设置预设值
                large_pack_edit_num?.setText(priceBean.ware_nums.toString())
                // With an empty spec_name, the unit labels, price, total and history button are
                // all left untouched for this row; only the quantity and the plus and minus
                // buttons are set up.
                if (!TextUtils.isEmpty(priceBean.spec_name)) {

                    //设置文本
                    large_pack_edit_price_unit?.text =
                        "元/" + priceBean.spec_name
                    large_pack_unit?.text = priceBean.spec_name
                    large_pack_edit_price?.setText(priceBean.price)
                    // The total is computed from the quantity text just written into the field, so
                    // the quantity must be set before this step. For example, a quantity of "3"
                    // and a price of "12.5" give 37.5 before formatting.
                    large_pack_edit_total_price?.text =
                        FuckFormatUtil.bigPriceDoubleFormat(
                            FuckFormatUtil.str2Float(large_pack_edit_num?.text?.toString()) *
                                    FuckFormatUtil.str2Float(priceBean.price?.toString())
                        )


                    large_pack_edit_history?.setOnClickListener {
                        // The boolean selects the large-pack side of the dialog; the chosen value
                        // is written into the price field, which by then has its price watcher
                        // attached.
                        FuckDialogUtil.showMemoryDialog(goodsData.price_list, true) {
                            large_pack_edit_price?.setText(it)
                        }
                    }
                }

                large_pack_edit_num?.setText(priceBean.ware_nums.toString())

                //处理减号按钮点击
                large_pack_des?.setOnClickListener {
                    // Whatever edit2Des returns is floored before it is written back, so a result
                    // of 2.7 becomes 2.0 and then "2.0" before getReplacPointWithZeroValue
                    // processes the string.
                    large_pack_edit_num?.setText(
                        StringUtils.getReplacPointWithZeroValue(
                            Math.floor(FuckViewsUtil.edit2Des(large_pack_edit_num).toDouble()).toString()
                        )
                    )
                }

                //处理加号按钮点击
                large_pack_plus?.setOnClickListener {
                    // Plus works like minus: the edit2Plus result is floored, so the quantity
                    // written back is always a whole number.
                    large_pack_edit_num?.setText(
                        StringUtils.getReplacPointWithZeroValue(
                            Math.floor(
                                FuckViewsUtil.edit2Plus(
                                    large_pack_edit_num
                                ).toDouble()
                            ).toString()
                        )
                    )
                }

                //判断是否可编辑
                if (goodsData.is_change_price == 2) {
                    // An is_change_price value of 2 locks the price field. A value of 1 is the one
                    // that makes checkFixLowPriceIsOk enforce low_price.
                    large_pack_edit_price?.setDisableEditModel()
                }
            }
        }

        run {
            val priceBean = FuckDataUtil.findSmallPackPriceBean(goodsData.price_list)
            if (priceBean != null) {
                //显示
                small_pack_root_layout?.visibility = View.VISIBLE
                small_pack_root_layout?.tag = priceBean

                small_pack_edit_num?.setText(priceBean.ware_nums.toString())
                if (!TextUtils.isEmpty(priceBean.spec_name)) {
                    //设置文本
                    small_pack_unit?.text = priceBean.spec_name
                    small_pack_price_unit?.text =
                        "元/" + priceBean.spec_name
                    small_pack_edit_price?.setText(priceBean.price)
                    small_pack_price_total?.text =
                        FuckFormatUtil.bigPriceDoubleFormat(
                            FuckFormatUtil.str2Float(small_pack_edit_num?.text?.toString()) *
                                    FuckFormatUtil.str2Float(priceBean.price.toString())
                        )

                    // Same as the large-pack history button, but false selects the small-pack side
                    // of the dialog.
                    small_pack_edit_history?.setOnClickListener {
                        FuckDialogUtil.showMemoryDialog(goodsData.price_list, false) {
                            small_pack_edit_price?.setText(it)
                        }
                    }
                }

                //处理减号按钮点击
                small_pack_des?.setOnClickListener {
                    small_pack_edit_num?.setText(
                        StringUtils.getReplacPointWithZeroValue(
                            Math.floor(FuckViewsUtil.edit2Des(small_pack_edit_num).toDouble()).toString()
                        )
                    )
                }

                //处理加号按钮点击
                small_pack_plus?.setOnClickListener {
                    small_pack_edit_num?.setText(
                        StringUtils.getReplacPointWithZeroValue(
                            Math.floor(
                                FuckViewsUtil.edit2Plus(
                                    small_pack_edit_num
                                ).toDouble()
                            ).toString()
                        )
                    )
                }

                //判断是否可编辑
                if (goodsData.is_change_price == 2) {
                    // Locks the small-pack price under the same rule as the large pack.
                    small_pack_edit_price?.setDisableEditModel()
                }
            }
        }

        run {
            remark_remark_info?.setText(goodsData.remark)
        }

        //赠品
        run {
            val priceBean = FuckDataUtil.findLargePackPriceBean(goodsData.price_list)
            if (priceBean != null) {
                // The gift rows follow the price beans: a gift quantity row appears only for a
                // pack size that has a price bean. Its unit is set even when spec_name is empty.
                gift_large_layout?.visibility = View.VISIBLE
                gift_large_unit?.text = priceBean.spec_name
                gift_large_des?.setOnClickListener {
                    // Gift minus and plus floor the edited value the same way as the pack quantity
                    // buttons.
                    gift_large_edit_num?.setText(
                        StringUtils.getReplacPointWithZeroValue(
                            Math.floor(FuckViewsUtil.edit2Des(gift_large_edit_num).toDouble()).toString()
                        )
                    )
                }
                gift_large_plus?.setOnClickListener {
                    gift_large_edit_num?.setText(
                        StringUtils.getReplacPointWithZeroValue(
                            Math.floor(
                                FuckViewsUtil.edit2Plus(
                                    gift_large_edit_num
                                ).toDouble()
                            ).toString()
                        )
                    )
                }
            }
        }
        run {
            val priceBean = FuckDataUtil.findSmallPackPriceBean(goodsData.price_list)
            if (priceBean != null) {
                gift_small_layout?.visibility = View.VISIBLE
                gift_small_unit?.text = priceBean.spec_name
                gift_small_des?.setOnClickListener {
                    gift_small_edit_num?.setText(
                        StringUtils.getReplacPointWithZeroValue(
                            Math.floor(FuckViewsUtil.edit2Des(gift_small_edit_num).toDouble()).toString()
                        )
                    )
                }
                gift_small_plus?.setOnClickListener {
                    gift_small_edit_num?.setText(
                        StringUtils.getReplacPointWithZeroValue(
                            Math.floor(
                                FuckViewsUtil.edit2Plus(
                                    gift_small_edit_num
                                ).toDouble()
                            ).toString()
                        )
                    )
                }
            }
        }
        run {
            gift_remark_info?.setText(goodsData.gift_remark)
        }
        // A missing bean makes the safe call chain yield null, and setText(null) leaves the gift
        // field empty. This runs after the gift rows are set up and before watchers are attached.
        gift_large_edit_num?.setText(
            FuckDataUtil.findLargePackPriceBean(goodsData.price_list)?.gift_ware_nums?.toString()
        )
        gift_small_edit_num?.setText(
            FuckDataUtil.findSmallPackPriceBean(goodsData.price_list)?.gift_ware_nums?.toString()
        )

        //初始化一些东西
        time_start_clear?.visibility = View.GONE

        //判断是否需要显示批次号
        if ("1" == goodsData.lot) {
            lot_root_layout?.visibility = View.VISIBLE
            time_root_layout?.visibility = View.VISIBLE

            //显示 批次编号 选项
            if (goodsData.sb_goods_lot_select_bean != null) {
                // A selected lot bean takes priority, so its name and its start and end times
                // replace the model's own lot_name, start_time and end_time.
                lot_edit_number?.setText(goodsData.sb_goods_lot_select_bean.name)
                lot_edit_number?.isEnabled = false
            } else {
                lot_edit_number?.setText(goodsData.lot_name)
                lot_edit_number?.isEnabled = true
            }
            lot_edit_number?.isEnabled = true
            lot_edit_number?.hint = "请选择批次"
            // The lot field does not take focus from touch, so a tap goes to the click listener
            // that opens lot selection rather than to typing.
            lot_edit_number?.isFocusableInTouchMode = false
            lot_edit_number?.setOnClickListener {
                // Lot selection opens only when ChaodanAddFragUtil reports a selected warehouse;
                // otherwise the tap does nothing.
                if (!ChaodanAddFragUtil.hasSelectWareHouse()) return@setOnClickListener
                mViewContext?.openLotSelectActivity(this)
            }

            lot_copy_line?.setOnClickListener {
                mViewContext?.copyView()
            }
            lot_remove_line?.setOnClickListener {
                mViewContext?.removeView(this)
            }

            if (goodsData.sb_goods_lot_select_bean != null) {
                time_start_time?.setText(goodsData.sb_goods_lot_select_bean.start_time)
                time_end_time?.setText(goodsData.sb_goods_lot_select_bean.end_time)
            } else {
                time_start_time?.setText(goodsData.start_time)
                time_end_time?.setText(goodsData.end_time)
            }

            //根据不同的状态显示不同的图标
            if (goodsData.sb_is_update_mode) {
                lot_copy_line?.visibility = View.GONE
                lot_remove_line?.visibility = View.GONE
            } else {
                if (goodsData.sb_is_copy_data) {
                    lot_copy_line?.visibility = View.GONE
                    lot_remove_line?.visibility = View.VISIBLE
                    lot_remove_line?.setOnClickListener {
                        mViewContext?.removeView(this)
                    }
                } else {
                    lot_remove_line?.visibility = View.GONE
                    lot_copy_line?.visibility = View.VISIBLE
                    lot_copy_line?.setOnClickListener {
                        mViewContext?.copyView()
                    }
                }
            }
        } else {

            // Without lots, the lot row and the end-time row are hidden. Only the start time
            // remains, now used as a production date that the user picks.
            lot_root_layout?.visibility = View.GONE
            time_end_layout?.visibility = View.GONE

            //判断是否显示图标
            startTimeClearButtonVisibleToggle(goodsData)

            // Places the arrow drawable at the end side of the start-time field to mark it as a
            // picker.
            time_start_time?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                R.drawable.icon_arrows,
                0
            )
            time_start_time?.hint = "请选择生产日期"
            time_start_time?.setText(goodsData.start_time)
            time_start_time?.setOnClickListener {
                // The dialog opens on the current date, not on the date already in the field; its
                // yyyyMMdd result replaces the text and fires the start-time watcher.
                FuckJavaUtil.showTimeSelectDialog(FuckTimeUtil.timeCurrent2yyyyMMdd()) {
                    time_start_time?.setText(it.yyyyMMdd)
                }
            }
        }

        // Eleven new watchers are built, each from this model and this view. Each is stored on its
        // field and then attached below, so the removal at the top of the next bind detaches these
        // same instances.
        large_pack_edit_num?.setTextWatcher(LargePackNumWatcher(goodsData, this))
        large_pack_edit_price?.setTextWatcher(LargePackPriceWatcher(goodsData, this))
        small_pack_edit_num?.setTextWatcher(SmallPackNumWatcher(goodsData, this))
        small_pack_edit_price?.setTextWatcher(SmallPackPriceWatcher(goodsData, this))
        remark_remark_info?.setTextWatcher(RemarkWatcher(goodsData, this))
        gift_large_edit_num?.setTextWatcher(GiftLargeNumWatcher(goodsData, this))
        gift_small_edit_num?.setTextWatcher(GiftSmallNumWatcher(goodsData, this))
        gift_remark_info?.setTextWatcher(GiftRemarkWatcher(goodsData, this))
        lot_edit_number?.setTextWatcher(LotNameWatcher(goodsData, this))
        time_start_time?.setTextWatcher(StartTimeWatcher(goodsData, this))
        time_end_time?.setTextWatcher(EndTimeWatcher(goodsData, this))

        large_pack_edit_num?.addTextChangedListener(large_pack_edit_num?.getTextWatcher())
        large_pack_edit_price?.addTextChangedListener(large_pack_edit_price?.getTextWatcher())
        small_pack_edit_num?.addTextChangedListener(small_pack_edit_num?.getTextWatcher())
        small_pack_edit_price?.addTextChangedListener(small_pack_edit_price?.getTextWatcher())
        remark_remark_info?.addTextChangedListener(remark_remark_info?.getTextWatcher())
        gift_large_edit_num?.addTextChangedListener(gift_large_edit_num?.getTextWatcher())
        gift_small_edit_num?.addTextChangedListener(gift_small_edit_num?.getTextWatcher())
        gift_remark_info?.addTextChangedListener(gift_remark_info?.getTextWatcher())
        lot_edit_number?.addTextChangedListener(lot_edit_number?.getTextWatcher())
        time_start_time?.addTextChangedListener(time_start_time?.getTextWatcher())
        time_end_time?.addTextChangedListener(time_end_time?.getTextWatcher())
    }

    /**
     * Does nothing for lot goods. Otherwise it shows the clear button only when the model's
     * start_time is non-empty; clearing sets the field to an empty string, which goes through the
     * start-time watcher.
     */
    internal fun startTimeClearButtonVisibleToggle(goodsData: CustomerGoodsEditModel?) {

        if (goodsData?.lot == "1") {
            return
        }

        if (StringUtils.isEmpty(goodsData?.start_time)) {
            time_start_clear?.visibility = View.GONE
        } else {
            time_start_clear?.visibility = View.VISIBLE
            time_start_clear?.setOnClickListener {
                time_start_time?.setText("")
            }
        }
    }

    /**
     * Returns true unless is_change_price is 1 and a visible pack price is below that row's
     * low_price. Each offending price is overwritten with low_price.
     */
    fun checkFixLowPriceIsOk(): Boolean {
        var check = true
        if (mGoodsData?.is_change_price == 1) {


            //大包装
            val b1 = large_pack_root_layout?.visibility == View.VISIBLE
            // Visibility is the guard because a row is made visible only where its tag bean is
            // also set; the non-null assertion below depends on that pairing.
            if (b1) {
                val priceBean = large_pack_root_layout?.tag as? PriceListBean
                val str = large_pack_edit_price?.text.toString()
                // For example, with "8.5" entered and a low_price of 9, the check fails and the
                // field is reset to low_price's string form; that setText also fires the price
                // watcher.
                val f = FuckFormatUtil.str2Float(str)
                val float = priceBean!!.low_price
                if (f < float) {
                    check = false
                    large_pack_edit_price?.setText((priceBean.low_price.toString()))
                }
            }


            // The small pack is checked even if the large pack already failed, so both rows are
            // corrected in one call.
            val b2 = small_pack_root_layout?.visibility == View.VISIBLE
            if (b2) {
                val priceBean = small_pack_root_layout?.tag as? PriceListBean
                val str = small_pack_edit_price?.text.toString()
                val f = FuckFormatUtil.str2Float(str)
                val float = priceBean!!.low_price
                if (f < float) {
                    check = false
                    small_pack_edit_price?.setText((priceBean.low_price.toString()))
                }
            }
        }
        return check
    }
}
