/*
 * Edits the gift part of one goods line: quantities in large and small pack units, a gift remark,
 * and either a batch with start and end dates or a single production date. The constructor
 * inflates the layout and looks up the child views into nullable fields. bindGoodsEditData then
 * fills them from a CustomerGoodsEditModel and attaches text watchers that write each edit
 * straight back into that model and its price beans. Rebinding first detaches the previous
 * watchers, so only the latest model receives edits. Batch selection is handed to the host through
 * IGiftFixUpdateView, which gets this view back.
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

open class CaodanSaleGift_GiftFixUpdateView : FrameLayout {

    /**
     * Implemented by the host screen; the lot field's click handler passes this view to it.
     */
    interface IGiftFixUpdateView {
        fun openLotSelectActivity(view: CaodanSaleGift_GiftFixUpdateView)
    }

    companion object {
        /**
         * Builds the view on the current top activity rather than on a context from the caller.
         * The !! throws a NullPointerException when no top activity is available, and attrs is
         * null, so no XML attributes apply.
         */
        fun newView(viewContext: IGiftFixUpdateView): CaodanSaleGift_GiftFixUpdateView {
            return CaodanSaleGift_GiftFixUpdateView(LifecycleHelp.topActivity()!!, null).apply {
                this.mViewContext = viewContext
            }
        }
    }

    var mViewContext: IGiftFixUpdateView? = null
    /**
     * Set to the model from the latest non-null bind. The watchers capture the bind parameter
     * itself rather than reading this field.
     */
    var mGoodsData: CustomerGoodsEditModel? = null

    var textChangedListener: SimpleTextWatcher? = null

    /**
     * A null model returns at once, leaving the previous model, texts and watchers in place.
     * Otherwise the steps run in a fixed order: detach old watchers, set texts from the model,
     * build new watchers, and attach them last. This order keeps the initial setText calls from
     * writing back into the model.
     */
    open fun bindGoodsEditData(goodsData: CustomerGoodsEditModel?) {
        if (goodsData == null) {
            return
        }
        mGoodsData = goodsData
        // Each field keeps its current watcher in textWatcher. Removing it here stops the
        // previously bound model from receiving the texts set below.
        this.gift_large_edit_num?.removeTextChangedListener(this.gift_large_edit_num?.textWatcher)
        this.gift_small_edit_num?.removeTextChangedListener(this.gift_small_edit_num?.textWatcher)
        this.gift_remark_info?.removeTextChangedListener(this.gift_remark_info?.textWatcher)

        this.lot_edit_number?.removeTextChangedListener(this.lot_edit_number?.textWatcher)
        this.time_start_time?.removeTextChangedListener(this.time_start_time?.textWatcher)
        this.time_end_time?.removeTextChangedListener(this.time_end_time?.textWatcher)

        // Both unit rows start hidden and are shown only when the matching price bean exists, so a
        // reused view does not keep a row from an earlier model.
        gift_large_layout?.visibility = View.GONE
        gift_small_layout?.visibility = View.GONE

        // lagbean only decides row visibility, the unit label and the stepper listeners; the
        // watchers look the bean up again on each change.
        val lagbean = FuckDataUtil.findLargePackPriceBean(goodsData.price_list)
        if (lagbean != null) {
            gift_large_layout?.visibility = View.VISIBLE
            gift_large_unit?.text = lagbean.spec_name

            gift_large_des?.setOnClickListener {
                // Steps the large quantity through edit2Des, floors it and formats it. For
                // example, a result of 2.5 floors to 2.0, and the text "2.0" goes through
                // getReplacPointWithZeroValue before being set. Setting the text fires the
                // quantity watcher.
                this.gift_large_edit_num?.setText(StringUtils.getReplacPointWithZeroValue(Math.floor(FuckViewsUtil.edit2Des(this.gift_large_edit_num).toDouble()).toString()))
            }

            gift_large_plus?.setOnClickListener {
                this.gift_large_edit_num?.setText(StringUtils.getReplacPointWithZeroValue(Math.floor(FuckViewsUtil.edit2Plus(this.gift_large_edit_num).toDouble()).toString()))
            }
        }

        val smalbean = FuckDataUtil.findSmallPackPriceBean(goodsData.price_list)
        if (smalbean != null) {
            gift_small_layout?.visibility = View.VISIBLE
            gift_small_unit?.text = smalbean.spec_name

            gift_small_des?.setOnClickListener {
                this.gift_small_edit_num?.setText(StringUtils.getReplacPointWithZeroValue(Math.floor(FuckViewsUtil.edit2Des(this.gift_small_edit_num).toDouble()).toString()))
            }

            gift_small_plus?.setOnClickListener {
                // Same floor-and-format stepping for the small pack, here through edit2Plus on the
                // small field.
                this.gift_small_edit_num?.setText(StringUtils.getReplacPointWithZeroValue(Math.floor(FuckViewsUtil.edit2Plus(this.gift_small_edit_num).toDouble()).toString()))
            }
        }

        gift_remark_info?.setText(goodsData.gift_remark)
        // Looks the beans up again rather than reusing lagbean and smalbean. A missing bean or a
        // null gift_ware_nums passes null to setText.
        gift_large_edit_num?.setText(FuckDataUtil.findLargePackPriceBean(goodsData.price_list)?.gift_ware_nums?.toString())
        gift_small_edit_num?.setText(FuckDataUtil.findSmallPackPriceBean(goodsData.price_list)?.gift_ware_nums?.toString())

        if ("1" == goodsData.lot) {
            // 按批次管理
            lot_root_layout?.visibility = View.VISIBLE
            // Lot mode shows the batch and date rows and hides the start-date clear button. The
            // dates come from the selected batch bean when one is present, and otherwise from the
            // model's own fields.
            time_root_layout?.visibility = View.VISIBLE
            time_start_clear?.visibility = View.GONE

            if (goodsData.sb_goods_lot_select_bean != null) {
                this.lot_edit_number?.setText(goodsData.sb_goods_lot_select_bean.name)
                this.lot_edit_number?.setEnabled(false)
            } else {
                this.lot_edit_number?.setText(goodsData.lot_name)
                this.lot_edit_number?.setEnabled(true)
            }

            this.lot_edit_number?.setEnabled(true)
            this.lot_edit_number?.setHint("请选择批次")
            // With focus in touch mode off, a tap goes to the click listener, which asks the host
            // to pick a batch, instead of opening the keyboard.
            this.lot_edit_number?.setFocusableInTouchMode(false)
            this.lot_edit_number?.setOnClickListener {
                mViewContext?.openLotSelectActivity(this@CaodanSaleGift_GiftFixUpdateView)
            }

            if (goodsData.sb_goods_lot_select_bean != null) {
                this.time_start_time?.text = goodsData.sb_goods_lot_select_bean.start_time
                this.time_end_time?.text = goodsData.sb_goods_lot_select_bean.end_time
            } else {
                this.time_start_time?.text = goodsData.start_time
                this.time_end_time?.text = goodsData.end_time
            }
        } else {
            // Without batch management only the start date is used: the end row is hidden and the
            // start field becomes a date picker marked with an arrow icon.
            lot_root_layout?.visibility = View.GONE
            time_end_layout?.visibility = View.GONE

            this.time_start_time?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_arrows, 0)
            this.time_start_time?.setHint("请选择生产日期")
            this.time_start_time?.text = goodsData.start_time
            this.time_start_time?.setOnClickListener {
                // The picker opens on today's date and writes the chosen date's text into the
                // field. By the time the user taps, the watcher attached below is in place and
                // stores that text into start_time.
                FuckJavaUtil.showTimeSelectDialog(FuckTimeUtil.timeCurrent2yyyyMMdd()) { bean ->
                    this.time_start_time?.text = bean.yyyyMMdd
                }
            }

            startTimeClearButtonVisibleToggle(goodsData)
        }

        this.gift_large_edit_num?.apply {
            textWatcher = object : SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    // Re-finds the large-pack bean on every change and stores the parsed quantity
                    // in its gift_ware_nums. If no such bean exists, the text is not stored
                    // anywhere.
                    FuckDataUtil.findLargePackPriceBean(goodsData.price_list)?.apply {
                        gift_ware_nums = FuckFormatUtil.str2Float(this@CaodanSaleGift_GiftFixUpdateView.gift_large_edit_num?.text.toString())
                    }
                }
            }
        }

        this.gift_small_edit_num?.apply {
            textWatcher = object : SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    FuckDataUtil.findSmallPackPriceBean(goodsData.price_list)?.apply {
                        gift_ware_nums = FuckFormatUtil.str2Float(this@CaodanSaleGift_GiftFixUpdateView.gift_small_edit_num?.text.toString())
                    }
                }
            }
        }

        this.gift_remark_info?.apply {
            textWatcher = object : SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    goodsData.gift_remark = this@CaodanSaleGift_GiftFixUpdateView.gift_remark_info?.text?.toString()
                }
            }
        }

        this.lot_edit_number?.apply {
            textWatcher = object : SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    // Both branches blank lot_id. With a selected batch bean the name is blanked
                    // too; otherwise the field's text becomes lot_name.
                    if (goodsData.sb_goods_lot_select_bean != null) {
                        goodsData.lot_id = ""
                        goodsData.lot_name = ""
                    } else {
                        goodsData.lot_id = ""
                        goodsData.lot_name = this@CaodanSaleGift_GiftFixUpdateView.lot_edit_number?.text.toString()
                    }
                }
            }
        }

        this.time_start_time?.apply {
            textWatcher = object : SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    // Stores the date text and re-evaluates the clear button, so emptying the
                    // field hides the button again.
                    goodsData.start_time = this@CaodanSaleGift_GiftFixUpdateView.time_start_time?.text.toString()
                    startTimeClearButtonVisibleToggle(goodsData)
                }
            }

        }

        this.time_end_time?.apply {
            textWatcher = object : SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    goodsData.end_time = this@CaodanSaleGift_GiftFixUpdateView.time_end_time?.text.toString()
                }
            }
        }

        // Attaching happens only after every text above has been set. Attaching earlier would copy
        // the model's own values back, and the lot watcher would blank lot_id on every bind.
        this.gift_large_edit_num?.apply {
            addTextChangedListener(textWatcher)
        }

        this.gift_small_edit_num?.apply {
            addTextChangedListener(textWatcher)
        }

        this.gift_remark_info?.apply {
            addTextChangedListener(textWatcher)
        }

        this.lot_edit_number?.apply {
            addTextChangedListener(textWatcher)
        }

        this.time_start_time?.apply {
            addTextChangedListener(textWatcher)
        }

        this.time_end_time?.apply {
            addTextChangedListener(textWatcher)
        }
    }

    /**
     * Acts only outside lot mode. There, a non-empty start_time shows the clear button and
     * installs its listener, and an empty one hides it. In lot mode the button stays hidden, as
     * bind left it.
     */
    internal fun startTimeClearButtonVisibleToggle(goodsData: CustomerGoodsEditModel?) {
        if (goodsData?.lot != "1") {
            if (StringUtils.isEmpty(goodsData?.start_time ?: null)) {
                this.time_start_clear?.visibility = View.GONE
            } else {
                this.time_start_clear?.visibility = View.VISIBLE
                this.time_start_clear?.setOnClickListener {
                    // Setting empty text runs the start-time watcher, which writes the empty date
                    // into the model and hides this button.
                    this.time_start_time?.text = ""
                }
            }
        }
    }

    /**
     * Only the remark field is disabled; the quantities, steppers, batch field and date fields
     * keep working.
     */
    fun disableClickIfFromConfirmFahuo() {
        gift_remark_info?.isEnabled = false
    }

    /**
     * Each view field is looked up once in the constructor. findViewById yields null for an id the
     * layout lacks, which is why every use goes through ?.
     */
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

    var time_root_layout: View? = null
    var time_start_layout: View? = null
    var time_start_time: WatcherTextView? = null
    var time_start_clear: View? = null
    var time_end_layout: View? = null
    var time_end_time: WatcherTextView? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // With attachToRoot true, inflate returns this FrameLayout itself, so the lookups below
        // search its newly inflated children.
        val view = LayoutInflater.from(context).inflate(R.layout.v2_caodan_salewithgift_giftfixupdate_view, this, true)

        view.apply {
            gift_root_layout = findViewById(R.id.gift_root_layout)
            gift_large_layout = findViewById(R.id.gift_large_layout)
            gift_large_des = findViewById(R.id.gift_large_des)
            gift_large_edit_num = findViewById(R.id.gift_large_edit_num)
            gift_large_edit_num?.apply {
                // The decimal input filter is applied once here rather than in bind, so rebinding
                // does not apply it again.
                inputFilterDecimalNumber2()
            }
            gift_large_plus = findViewById(R.id.gift_large_plus)
            gift_large_unit = findViewById(R.id.gift_large_unit)
            gift_small_layout = findViewById(R.id.gift_small_layout)
            gift_small_des = findViewById(R.id.gift_small_des)
            gift_small_edit_num = findViewById(R.id.gift_small_edit_num)
            gift_small_edit_num?.apply {
                inputFilterDecimalNumber2()
            }
            gift_small_plus = findViewById(R.id.gift_small_plus)
            gift_small_unit = findViewById(R.id.gift_small_unit)
            gift_remark_layout = findViewById(R.id.gift_remark_layout)
            gift_remark_info = findViewById(R.id.gift_remark_info)
            lot_root_layout = findViewById(R.id.lot_root_layout)
            lot_edit_number = findViewById(R.id.lot_edit_number)
            time_root_layout = findViewById(R.id.time_root_layout)
            time_start_layout = findViewById(R.id.time_start_layout)
            time_start_time = findViewById(R.id.time_start_time)
            time_start_clear = findViewById(R.id.time_start_clear)
            time_end_layout = findViewById(R.id.time_end_layout)
            time_end_time = findViewById(R.id.time_end_time)
        }
    }
}
