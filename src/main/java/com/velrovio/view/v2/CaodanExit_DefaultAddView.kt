/*
 * Builds one editable goods row with a large-pack section and a small-pack section (each with
 * quantity, unit price and line total), a lot section, a date section and a remark. newView
 * creates the row on the top activity and attaches the host callbacks, and bindGoodsEditData then
 * fills the widgets from a CustomerGoodsEditModel and wires the listeners. Edits flow back into
 * that model through a text watcher kept on each input widget. Each watcher updates the matching
 * price_list entry and then asks the host to refresh the overall total. Copy, remove and lot
 * selection are handed to the host through IExitDefaultAddView.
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

open class CaodanExit_DefaultAddView : FrameLayout {

    /**
     * Callbacks the host supplies for copying, removing and re-totalling rows and for lot
     * selection. Every call from this class goes through mViewContext with ?., so when no host is
     * set, these clicks and refreshes do nothing.
     */
    interface IExitDefaultAddView {

        /**
         * Called with no argument from the copy button, which is shown only on rows whose model
         * has sb_is_copy_data false.
         */
        fun copyView()

        /**
         * Called from the remove button, which is shown only on rows with sb_is_copy_data true;
         * the row passes itself.
         */
        fun removeView(exView: CaodanExit_DefaultAddView)

        /**
         * Called from the lot select button, which is wired only in lot mode; the row passes
         * itself.
         */
        fun openLotSelectActivity(exView: CaodanExit_DefaultAddView)

        /**
         * Called after every quantity or price change in either pack section, after the watcher
         * has finished updating the model and the line total.
         */
        fun refreshTotalPrice()

    }

    /**
     * Set by newView and left null by the plain constructor; while it is null, the copy, remove,
     * lot select and total refresh calls are skipped.
     */
    var mViewContext: IExitDefaultAddView? = null
    /**
     * Last model given to bindGoodsEditData. The watchers and click handlers write to the
     * goodsData they captured at bind time, which is the same object.
     */
    var mGoodsData: CustomerGoodsEditModel? = null


    /**
     * Large-pack widgets are looked up once in the constructor and stay null if the layout lacks
     * the id, so every use checks them first.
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


    /**
     * Small-pack widgets are used the same way as the large-pack ones but are bound to the
     * small-pack price_list entry.
     */
    var small_pack_root_layout: View? = null
    var small_pack_des: ImageView? = null
    var small_pack_edit_num: WatcherEditText? = null
    var small_pack_plus: ImageView? = null
    var small_pack_unit: TextView? = null
    var small_pack_edit_price: WatcherEditText? = null
    var small_pack_edit_history: View? = null
    var small_pack_price_unit: TextView? = null
    var small_pack_price_total: TextView? = null

    /**
     * Made visible only when the model's lot is "1" and hidden otherwise.
     */
    var lot_root_layout: View? = null

    /** lot 清空 or 选择 */
    var lot_child_lotclearwithselect_layout: View? = null

    /** lot 复制 or 删除 */
    var lot_child_lotcopywithremove_layout: View? = null

    /** 手动输入的批号 */
    var lot_edit_number: TextView? = null
    var lot_number_clear: View? = null
    var lot_number_select: TextView? = null

    /** 复制按钮 */
    var lot_copy_line: View? = null

    /** 移除按钮 */
    var lot_remove_line: View? = null

    /**
     * In lot mode, start and end dates come from the selected lot. Otherwise only the start date
     * shows, and it is picked from a dialog.
     */
    var time_root_layout: View? = null
    var time_start_time: WatcherTextView? = null
    var time_end_layout: View? = null
    var time_end_time: TextView? = null
    var time_start_clear: View? = null

    /**
     * Its watcher copies every change into goodsData.remark.
     */
    var remark_root_layout: View? = null
    var remark_remark_info: WatcherEditText? = null


    companion object {

        /**
         * The !! throws if LifecycleHelp reports no top activity, so this must run while an
         * activity is present. The row shows no data until bindGoodsEditData is called.
         */
        fun newView(viewContext: IExitDefaultAddView): CaodanExit_DefaultAddView {
            val view = CaodanExit_DefaultAddView(LifecycleHelp.topActivity()!!, null)
            view.mViewContext = viewContext
            return view
        }

    }


    /**
     * Inflating with this as parent and attachToRoot true returns this FrameLayout, so each lookup
     * below searches the row's own tree.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val view = LayoutInflater.from(context).inflate(R.layout.v2_caodan_exit_defaultadd_view, this, true)

        this.large_pack_root_layout = view.findViewById(R.id.large_pack_root_layout)
        this.large_pack_des = view.findViewById(R.id.large_pack_des)
        this.large_pack_edit_num = view.findViewById(R.id.large_pack_edit_num)
        // Only the two quantity inputs and the two price inputs get this filter; the remark field
        // does not.
        if (this.large_pack_edit_num != null) {
            (this.large_pack_edit_num)!!.inputFilterDecimalNumber2()
        }
        this.large_pack_plus = view.findViewById(R.id.large_pack_plus)
        this.large_pack_unit = view.findViewById(R.id.large_pack_unit)
        this.large_pack_edit_price = view.findViewById(R.id.large_pack_edit_price)
        if (this.large_pack_edit_price != null) {
            (this.large_pack_edit_price)!!.inputFilterDecimalNumber2()
        }
        this.large_pack_edit_history = view.findViewById(R.id.large_pack_edit_history)
        this.large_pack_edit_price_unit = view.findViewById(R.id.large_pack_edit_price_unit)
        this.large_pack_edit_total_price = view.findViewById(R.id.large_pack_edit_total_price)

        this.small_pack_root_layout = view.findViewById(R.id.small_pack_root_layout)
        this.small_pack_des = view.findViewById(R.id.small_pack_des)
        this.small_pack_edit_num = view.findViewById(R.id.small_pack_edit_num)
        if (this.small_pack_edit_num != null) {
            (this.small_pack_edit_num)!!.inputFilterDecimalNumber2()
        }
        this.small_pack_plus = view.findViewById(R.id.small_pack_plus)
        this.small_pack_unit = view.findViewById(R.id.small_pack_unit)
        this.small_pack_edit_price = view.findViewById(R.id.small_pack_edit_price)
        if (this.small_pack_edit_price != null) {
            (this.small_pack_edit_price)!!.inputFilterDecimalNumber2()
        }
        this.small_pack_edit_history = view.findViewById(R.id.small_pack_edit_history)
        this.small_pack_price_unit = view.findViewById(R.id.small_pack_price_unit)
        this.small_pack_price_total = view.findViewById(R.id.small_pack_price_total)

        this.lot_root_layout = view.findViewById(R.id.lot_root_layout)
        this.lot_child_lotclearwithselect_layout = view.findViewById(R.id.lot_child_lotclearwithselect_layout)
        this.lot_child_lotcopywithremove_layout = view.findViewById(R.id.lot_child_lotcopywithremove_layout)
        this.lot_edit_number = view.findViewById(R.id.lot_edit_number)
        this.lot_number_clear = view.findViewById(R.id.lot_number_clear)
        this.lot_number_select = view.findViewById(R.id.lot_number_select)
        this.lot_copy_line = view.findViewById(R.id.lot_copy_line)
        this.lot_remove_line = view.findViewById(R.id.lot_remove_line)

        this.time_root_layout = view.findViewById(R.id.time_root_layout)
        this.time_start_time = view.findViewById(R.id.time_start_time)
        this.time_end_layout = view.findViewById(R.id.time_end_layout)
        this.time_end_time = view.findViewById(R.id.time_end_time)
        this.time_start_clear = view.findViewById(R.id.time_start_clear)

        this.remark_root_layout = view.findViewById(R.id.remark_root_layout)
        this.remark_remark_info = view.findViewById(R.id.remark_remark_info)
    }

    /**
     * A null argument returns at once and leaves the previous binding and watchers in place.
     * Otherwise the steps run in a fixed order: detach the watchers, write all widget text, then
     * build and attach new watchers. This order keeps the initial setText calls from writing back
     * into the model or calling refreshTotalPrice. It also means a rebind replaces each widget's
     * watcher instead of stacking a second one.
     */
    fun bindGoodsEditData(goodsData: CustomerGoodsEditModel?) {
        if (goodsData == null) {
            return
        }
        mGoodsData = goodsData

        // Detach the old watchers so that filling in the values below doesn't trigger them
        if (this.large_pack_edit_num != null) {
            (this.large_pack_edit_num)!!.removeTextChangedListener(this.large_pack_edit_num?.textWatcher)
        }
        if (this.large_pack_edit_price != null) {
            (this.large_pack_edit_price)!!.removeTextChangedListener(this.large_pack_edit_price?.textWatcher)
        }
        if (this.small_pack_edit_num != null) {
            (this.small_pack_edit_num)!!.removeTextChangedListener(this.small_pack_edit_num?.textWatcher)
        }
        if (this.small_pack_edit_price != null) {
            (this.small_pack_edit_price)!!.removeTextChangedListener(this.small_pack_edit_price?.textWatcher)
        }
        if (this.time_start_time != null) {
            (this.time_start_time)!!.removeTextChangedListener(this.time_start_time?.textWatcher)
        }
        if (this.remark_remark_info != null) {
            (this.remark_remark_info)!!.removeTextChangedListener(this.remark_remark_info?.textWatcher)
        }


        // Both pack sections start hidden and are shown only if price_list has the matching entry,
        // so a rebind to goods without that entry hides a section that an earlier bind showed.
        if (this.large_pack_root_layout != null) {
            this.large_pack_root_layout!!.visibility = View.GONE
        }
        if (this.small_pack_root_layout != null) {
            this.small_pack_root_layout!!.visibility = View.GONE
        }

        val large_pack_price_bean = FuckDataUtil.findLargePackPriceBean(goodsData.price_list)
        if (large_pack_price_bean != null) {
            if (this.large_pack_root_layout != null) {
                this.large_pack_root_layout!!.visibility = View.VISIBLE
            }
            // ware_nums is assigned from str2Float by the watchers, and its toString is what
            // appears in the field.
            if (this.large_pack_edit_num != null) {
                (this.large_pack_edit_num)!!.setText(large_pack_price_bean.ware_nums.toString())
            }
            // Units, price, total and the history button are set only when spec_name is non-empty.
            // With an empty spec_name the quantity is still filled, but the price and total
            // widgets keep their earlier text.
            if (!TextUtils.isEmpty(large_pack_price_bean.spec_name)) {
                if (this.large_pack_edit_price_unit != null) {
                    (this.large_pack_edit_price_unit)!!.text = "元/" + large_pack_price_bean.spec_name
                }
                if (this.large_pack_unit != null) {
                    (this.large_pack_unit)!!.text = large_pack_price_bean.spec_name
                }
                if (this.large_pack_edit_price != null) {
                    (this.large_pack_edit_price)!!.setText(large_pack_price_bean.price)
                }
                // The initial total multiplies the quantity field just filled by the stored price.
                // For example, quantity 3.0 and price "2.5" give 7.5, which bigPriceDoubleFormat
                // turns into the shown text.
                if (this.large_pack_edit_total_price != null) {
                    val str2Float = FuckFormatUtil.str2Float(this.large_pack_edit_num?.text?.toString())
                    val price = large_pack_price_bean.price
                    val price_double = FuckFormatUtil.str2Float(price?.toString())
                    val big_price_double = str2Float * price_double
                    (this.large_pack_edit_total_price)!!.text = FuckFormatUtil.bigPriceDoubleFormat(big_price_double)
                }

                // The history dialog gets the whole price_list and true for the large pack. The
                // chosen value goes into the price field, and by the time of a click that field's
                // watcher is attached, so it updates price, balance_money and the host total.
                if (this.large_pack_edit_history != null) {
                    (this.large_pack_edit_history)!!.setOnClickListener { v ->
                        FuckDialogUtil.showMemoryDialog(goodsData.price_list, true) { value ->
                            if (this@CaodanExit_DefaultAddView.large_pack_edit_price != null) {
                                (this@CaodanExit_DefaultAddView.large_pack_edit_price)!!.setText(value)
                            }
                        }
                    }
                }


            }

            if (this.large_pack_edit_num != null) {
                (this.large_pack_edit_num)!!.setText(large_pack_price_bean.ware_nums.toString())
            }

            // The minus and plus buttons take the value edit2Des or edit2Plus computes from the
            // field, floor it (3.7 becomes 3.0) and pass the string through
            // getReplacPointWithZeroValue. The setText fires the quantity watcher, so the model
            // and the total follow the click.
            if (this.large_pack_des != null) {
                (this.large_pack_des)!!.setOnClickListener { v ->
                    if (this@CaodanExit_DefaultAddView.large_pack_edit_num != null) {
                        (this@CaodanExit_DefaultAddView.large_pack_edit_num)!!.setText(
                                StringUtils.getReplacPointWithZeroValue(Math.floor(FuckViewsUtil.edit2Des((this@CaodanExit_DefaultAddView.large_pack_edit_num)).toDouble()).toString())
                        )
                    }
                }
            }

            if (this.large_pack_plus != null) {
                (this.large_pack_plus)!!.setOnClickListener { v ->
                    if (this@CaodanExit_DefaultAddView.large_pack_edit_num != null) {
                        (this@CaodanExit_DefaultAddView.large_pack_edit_num)!!.setText(
                            StringUtils.getReplacPointWithZeroValue(Math.floor(FuckViewsUtil.edit2Plus((this@CaodanExit_DefaultAddView.large_pack_edit_num)).toDouble()).toString())
                        )
                    }
                }
            }
        }

        // Same flow as the large pack, except that the history dialog gets false and the
        // small-pack entry is used throughout.
        val small_pack_price_bean = FuckDataUtil.findSmallPackPriceBean(goodsData.price_list)
        if (small_pack_price_bean != null) {
            if (this.small_pack_root_layout != null) {
                this.small_pack_root_layout!!.visibility = View.VISIBLE
            }
            if (this.small_pack_edit_num != null) {
                (this.small_pack_edit_num)!!.setText(small_pack_price_bean.ware_nums.toString())
            }
            if (!TextUtils.isEmpty(small_pack_price_bean.spec_name)) {
                if (this.small_pack_unit != null) {
                    (this.small_pack_unit)!!.text = small_pack_price_bean.spec_name
                }
                if (this.small_pack_price_unit != null) {
                    (this.small_pack_price_unit)!!.text = "元/" + small_pack_price_bean.spec_name
                }
                if (this.small_pack_edit_price != null) {
                    (this.small_pack_edit_price)!!.setText(small_pack_price_bean.price)
                }
                if (this.small_pack_price_total != null) {
                    val str2Float = FuckFormatUtil.str2Float(this.small_pack_edit_num?.text?.toString())
                    val price_double = FuckFormatUtil.str2Float(small_pack_price_bean.price.toString())
                    val big_price_double = str2Float * price_double
                    (this.small_pack_price_total)!!.text = FuckFormatUtil.bigPriceDoubleFormat(big_price_double)
                }

                if (this.small_pack_edit_history != null) {
                    (this.small_pack_edit_history)!!.setOnClickListener { v ->
                        FuckDialogUtil.showMemoryDialog(goodsData.price_list, false) { value ->
                            if (this@CaodanExit_DefaultAddView.small_pack_edit_price != null) {
                                (this@CaodanExit_DefaultAddView.small_pack_edit_price)!!.setText(value)
                            }
                        }
                    }
                }
            }

            if (this.small_pack_des != null) {
                (this.small_pack_des)!!.setOnClickListener { v ->
                    if (this@CaodanExit_DefaultAddView.small_pack_edit_num != null) {
                        (this@CaodanExit_DefaultAddView.small_pack_edit_num)!!.setText(
                            StringUtils.getReplacPointWithZeroValue(Math.floor(FuckViewsUtil.edit2Des((this@CaodanExit_DefaultAddView.small_pack_edit_num)).toDouble()).toString())
                        )
                    }
                }
            }

            if (this.small_pack_plus != null) {
                (this.small_pack_plus)!!.setOnClickListener { v ->
                    if (this@CaodanExit_DefaultAddView.small_pack_edit_num != null) {
                        (this@CaodanExit_DefaultAddView.small_pack_edit_num)!!.setText(
                            StringUtils.getReplacPointWithZeroValue(Math.floor(FuckViewsUtil.edit2Plus((this@CaodanExit_DefaultAddView.small_pack_edit_num)).toDouble()).toString())
                        )
                    }
                }
            }

        }

        // Lot mode is chosen only when lot equals the string "1"; any other value, null included,
        // takes the plain date branch.
        if ("1" == goodsData.lot) {
            if (this.lot_root_layout != null) {
                lot_root_layout!!.visibility = View.VISIBLE
            }
            if (this.time_root_layout != null) {
                time_root_layout!!.visibility = View.VISIBLE
            }
            if (this.time_start_clear != null) {
                time_start_clear!!.visibility = View.GONE
            }

            // A selected lot fixes the lot text to its name and disables manual entry. Without
            // one, the stored lot_name is shown and the field stays editable.
            if (goodsData.sb_goods_lot_select_bean != null) {
                if (this.lot_edit_number != null) {
                    (this.lot_edit_number)!!.setText(goodsData.sb_goods_lot_select_bean.name)
                }
                if (this.lot_edit_number != null) {
                    (this.lot_edit_number)!!.isEnabled = false
                }
            } else {
                if (this.lot_edit_number != null) {
                    (this.lot_edit_number)!!.setText(goodsData.lot_name)
                }
                if (this.lot_edit_number != null) {
                    (this.lot_edit_number)!!.isEnabled = true
                }
            }

            // The click hands this row to the host's lot selection.
            if (this.lot_number_select != null) {
                (this.lot_number_select)!!.setOnClickListener { v ->
                    mViewContext?.openLotSelectActivity(this@CaodanExit_DefaultAddView)
                }

            }

            // These writes happen while the watchers are detached, so the lot's start_time is
            // shown here but not copied into goodsData.start_time.
            if (goodsData.sb_goods_lot_select_bean != null) {
                if (this.lot_number_select != null) {
                    (this.lot_number_select)!!.text = goodsData.sb_goods_lot_select_bean.name
                }
                if (this.time_start_time != null) {
                    (this.time_start_time)!!.text = goodsData.sb_goods_lot_select_bean.start_time
                }
                if (this.time_end_time != null) {
                    (this.time_end_time)!!.text = goodsData.sb_goods_lot_select_bean.end_time
                }
            }

            // A copied row offers only removal and an original row offers only copying; each
            // button's handler just reports to the host.
            if (goodsData.sb_is_copy_data) {
                if (this.lot_copy_line != null) {
                    lot_copy_line!!.visibility = View.GONE
                }
                if (this.lot_remove_line != null) {
                    lot_remove_line!!.visibility = View.VISIBLE
                }
                if (this.lot_remove_line != null) {
                    (this.lot_remove_line)!!.setOnClickListener { v ->
                        mViewContext?.removeView(this@CaodanExit_DefaultAddView)
                    }
                }
            } else {
                if (this.lot_remove_line != null) {
                    lot_remove_line!!.visibility = View.GONE
                }
                if (this.lot_copy_line != null) {
                    lot_copy_line!!.visibility = View.VISIBLE
                }
                if (this.lot_copy_line != null) {
                    (this.lot_copy_line)!!.setOnClickListener { v ->
                        mViewContext?.copyView()
                    }
                }

            }
        } else {
            // Without a lot, the end-date part is hidden and the start date becomes a picker: an
            // arrow drawable at the end, a hint, the stored start_time as text, and a click
            // handler.
            if (this.lot_root_layout != null) {
                lot_root_layout!!.visibility = View.GONE
            }
            if (this.time_root_layout != null) {
                time_root_layout!!.visibility = View.VISIBLE
            }

            if (this.time_end_layout != null) {
                time_end_layout!!.visibility = View.GONE
            }

            if (this.time_start_time != null) {
                (this.time_start_time)!!.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.icon_arrows,
                        0
                )
            }
            if (this.time_start_time != null) {
                (this.time_start_time)!!.setHint("请选择生产日期")
            }
            if (this.time_start_time != null) {
                (this.time_start_time)!!.setText(goodsData.start_time)
            }
            // The dialog opens on today's date. The picked yyyyMMdd value is written with setText,
            // which fires the start-time watcher attached below; that watcher stores the value in
            // goodsData and updates the clear button.
            if (this.time_start_time != null) {
                (this.time_start_time)!!.setOnClickListener { v ->
                    FuckJavaUtil.showTimeSelectDialog(FuckTimeUtil.timeCurrent2yyyyMMdd()) { bean ->
                        if (this@CaodanExit_DefaultAddView.time_start_time != null) {
                            val yyyyMMdd = bean.yyyyMMdd
                            (this@CaodanExit_DefaultAddView.time_start_time)!!.setText(yyyyMMdd)
                        }
                    }
                }

            }


            // Sets the clear button for the initial start_time; after this the start-time watcher
            // calls the same method on every change.
            startTimeClearButtonVisibleToggle(goodsData)

        }

        // Filled before the remark watcher is attached, so loading the model's remark does not
        // write it back.
        if (this.remark_remark_info != null) {
            (this.remark_remark_info)!!.setText(goodsData.remark)
        }


        // Each watcher looks the price_list entry up again on every change instead of keeping the
        // entry found at bind time.
        if (this.large_pack_edit_num != null) {
            (this.large_pack_edit_num)!!.textWatcher = object : SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    val large_pack_price_bean = FuckDataUtil.findLargePackPriceBean(goodsData.price_list)

                    if (large_pack_price_bean != null) {
                        // The quantity text is parsed for both ware_nums and the balance. For
                        // example, quantity "4" and price "1.5" give ware_nums 4 and balance_money
                        // 6.
                        large_pack_price_bean.ware_nums = FuckFormatUtil.str2Float(this@CaodanExit_DefaultAddView.large_pack_edit_num?.text?.toString())
                    }
                    if (large_pack_price_bean != null) {
                        val str2Float = FuckFormatUtil.str2Float(this@CaodanExit_DefaultAddView.large_pack_edit_num?.text?.toString())
                        val value = this@CaodanExit_DefaultAddView.large_pack_edit_price?.text?.toString() ?: null
                        val price_double = FuckFormatUtil.str2Float(value.toString())
                        val big_price_double = str2Float * price_double
                        large_pack_price_bean.balance_money = big_price_double
                    }
                    // When price_list has no large-pack entry, the total shows the formatted 0.0f.
                    if (this@CaodanExit_DefaultAddView.large_pack_edit_total_price != null) {
                        (this@CaodanExit_DefaultAddView.large_pack_edit_total_price)!!.text = FuckFormatUtil.bigPriceDoubleFormat(if (large_pack_price_bean != null) large_pack_price_bean?.balance_money!! else 0.0f)
                    }
                    // The host is told on every change, even when no entry exists and the model
                    // did not change.
                    mViewContext?.refreshTotalPrice()
                }
            }
        }
        if (this.large_pack_edit_price != null) {
            (this.large_pack_edit_price)!!.textWatcher = object : SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    val large_pack_price_bean = FuckDataUtil.findLargePackPriceBean(goodsData.price_list)

                    if (large_pack_price_bean != null) {
                        // price is stored as the raw field text; only balance_money holds the
                        // parsed product.
                        large_pack_price_bean.price = this@CaodanExit_DefaultAddView.large_pack_edit_price?.text.toString()
                    }
                    if (large_pack_price_bean != null) {
                        val str2Float = FuckFormatUtil.str2Float(this@CaodanExit_DefaultAddView.large_pack_edit_num?.text?.toString())
                        val price = this@CaodanExit_DefaultAddView.large_pack_edit_price?.text?.toString() ?: null
                        val price_double = FuckFormatUtil.str2Float(price.toString())
                        val big_price_double = str2Float * price_double
                        large_pack_price_bean.balance_money = big_price_double
                    }
                    if (this@CaodanExit_DefaultAddView.large_pack_edit_total_price != null) {
                        (this@CaodanExit_DefaultAddView.large_pack_edit_total_price)!!.text = FuckFormatUtil.bigPriceDoubleFormat(if (large_pack_price_bean != null) large_pack_price_bean?.balance_money!! else 0.0f)
                    }

                    mViewContext?.refreshTotalPrice()

                }
            }
        }

        if (this.small_pack_edit_num != null) {
            (this.small_pack_edit_num)!!.textWatcher = object : SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    // This local, named large_pack_price_bean, holds the small-pack entry in both
                    // small-pack watchers.
                    val large_pack_price_bean = FuckDataUtil.findSmallPackPriceBean(goodsData.price_list)

                    if (large_pack_price_bean != null) {
                        large_pack_price_bean.ware_nums = FuckFormatUtil.str2Float(this@CaodanExit_DefaultAddView.small_pack_edit_num?.text?.toString())
                    }
                    if (large_pack_price_bean != null) {
                        val str2Float = FuckFormatUtil.str2Float(this@CaodanExit_DefaultAddView.small_pack_edit_num?.text?.toString())
                        val large_pack_edit_price = this@CaodanExit_DefaultAddView.small_pack_edit_price!!
                        val price_double = FuckFormatUtil.str2Float(large_pack_edit_price.text.toString())
                        val big_price_double = str2Float * price_double
                        large_pack_price_bean.balance_money = big_price_double
                    }
                    if (this@CaodanExit_DefaultAddView.small_pack_price_total != null) {
                        (this@CaodanExit_DefaultAddView.small_pack_price_total)!!.text = FuckFormatUtil.bigPriceDoubleFormat(if (large_pack_price_bean != null) large_pack_price_bean?.balance_money!! else 0.0f)
                    }
                    mViewContext?.refreshTotalPrice()
                }
            }
        }
        if (this.small_pack_edit_price != null) {
            (this.small_pack_edit_price)!!.textWatcher = object : SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    val large_pack_price_bean = FuckDataUtil.findSmallPackPriceBean(goodsData.price_list)

                    if (large_pack_price_bean != null) {
                        large_pack_price_bean.price = this@CaodanExit_DefaultAddView.small_pack_edit_price?.text.toString()
                    }
                    if (large_pack_price_bean != null) {
                        val str2Float = FuckFormatUtil.str2Float(this@CaodanExit_DefaultAddView.small_pack_edit_num?.text?.toString())
                        val large_pack_edit_price = this@CaodanExit_DefaultAddView.small_pack_edit_price!!
                        val price_double = FuckFormatUtil.str2Float(large_pack_edit_price.text.toString())
                        val big_price_double = str2Float * price_double
                        large_pack_price_bean.balance_money = big_price_double
                    }
                    if (this@CaodanExit_DefaultAddView.small_pack_price_total != null) {
                        (this@CaodanExit_DefaultAddView.small_pack_price_total)!!.text = FuckFormatUtil.bigPriceDoubleFormat(if (large_pack_price_bean != null) large_pack_price_bean?.balance_money!! else 0.0f)
                    }

                    mViewContext?.refreshTotalPrice()

                }
            }
        }

        // The watcher writes the text to goodsData.start_time and then refreshes the clear button;
        // in lot mode that refresh leaves the button as it is.
        if (this.time_start_time != null) {
            (this.time_start_time)!!.textWatcher = object : SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    goodsData.start_time = this@CaodanExit_DefaultAddView.time_start_time?.text.toString()
                    this@CaodanExit_DefaultAddView.startTimeClearButtonVisibleToggle(goodsData)
                }
            }
        }

        if (this.remark_remark_info != null) {
            (this.remark_remark_info)!!.textWatcher = object : SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    goodsData.remark = this@CaodanExit_DefaultAddView.remark_remark_info?.text.toString()
                }
            }
        }


        // Attaching comes last, after every setText above, which keeps the loading steps from
        // reaching the watchers.
        if (this.large_pack_edit_num != null) {
            (this.large_pack_edit_num)!!.addTextChangedListener(this.large_pack_edit_num?.textWatcher)
        }
        if (this.large_pack_edit_price != null) {
            (this.large_pack_edit_price)!!.addTextChangedListener(this.large_pack_edit_price?.textWatcher)
        }
        if (this.small_pack_edit_num != null) {
            (this.small_pack_edit_num)!!.addTextChangedListener(this.small_pack_edit_num?.textWatcher)
        }
        if (this.small_pack_edit_price != null) {
            (this.small_pack_edit_price)!!.addTextChangedListener(this.small_pack_edit_price?.textWatcher)
        }
        if (this.time_start_time != null) {
            (this.time_start_time)!!.addTextChangedListener(this.time_start_time?.textWatcher)
        }
        if (this.remark_remark_info != null) {
            (this.remark_remark_info)!!.addTextChangedListener(this.remark_remark_info?.textWatcher)
        }
    }


    /**
     * Acts only outside lot mode: it hides the clear button when start_time is empty and shows it
     * otherwise. A click on the button sets the start text to "", which fires the start-time
     * watcher; the watcher stores the empty start_time and calls back here, which hides the button
     * again. A null goodsData also passes the lot check, since "1" != null.
     */
    internal fun startTimeClearButtonVisibleToggle(goodsData: CustomerGoodsEditModel?) {
        if ("1" != goodsData?.lot) {
            if (StringUtils.isEmpty(goodsData?.start_time)) {
                if (this.time_start_clear != null) {
                    time_start_clear!!.visibility = View.GONE
                }
            } else {
                if (this.time_start_clear != null) {
                    time_start_clear!!.visibility = View.VISIBLE
                }

                // The listener is set again on each call, which replaces the earlier one.
                if (this.time_start_clear != null) {
                    time_start_clear!!.setOnClickListener { v ->
                        if (this@CaodanExit_DefaultAddView.time_start_time != null) {
                            (this@CaodanExit_DefaultAddView.time_start_time)!!.setText("")
                        }
                    }
                }

            }

        }
    }

}
