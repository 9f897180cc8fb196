/*
 * Renders one editable goods line and writes the user's edits back into its
 * CustomerGoodsEditModel. bindGoodsEditData fills the inflated rows from the model and installs
 * click listeners. It shows or hides the stocktake, large-pack, small-pack, lot and date rows
 * according to the model and the host's BaseProductEditActivityFromType. It then attaches text
 * watchers that copy each field back into the model and its PriceListBean entries, recompute pack
 * subtotals and ask the host to refresh the overall total. The host is reached only through the
 * IGoodsEditContext its Context implements. The watcher fields persist between binds so the next
 * bind can detach them before it writes new text.
 */
package com.velrovio.view.v2

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.velrovio.R
import com.velrovio.bean.PriceListBean
import com.velrovio.bean.RespLotSelectItem
import com.velrovio.exs.SimpleTextWatcher
import com.velrovio.exs.inputFilterDecimalNumber2
import com.velrovio.model.CustomerGoodsEditModel
import com.velrovio.ui.BaseProductEditActivityFromType
import com.velrovio.util.FuckDataUtil
import com.velrovio.util.FuckFormatUtil
import com.velrovio.util.FuckJavaUtil
import com.velrovio.util.FuckTimeUtil
import com.velrovio.util.StringUtils
import com.velrovio.util.ToastUtil

/**
 * One instance can be rebound to another model. Each bind first sets the optional rows to GONE, so
 * nothing from the previous model stays visible unless the new model turns it on again.
 */
class GoodsEditView : FrameLayout {

    /**
     * Callbacks this view needs from its host. They are found by checking whether the view's
     * Context implements this interface, so a host that does not implement it gets no callbacks,
     * and every row is bound as if no activity type were set.
     */
    interface IGoodsEditContext {
        /**
         * Called by the quantity and price watchers after they have updated the model.
         */
        fun refreshTotalPrice();
        /**
         * Receives this view, so the host knows which line the chosen lot belongs to.
         */
        fun openLotSelectActivity(goodsEditView: GoodsEditView)
        /**
         * Given the view itself by the remove button, which only copied lines show.
         */
        fun removeView(rootView:View)
        /**
         * Takes no argument; invoked from the copy button on lines that are neither copies nor in
         * update mode.
         */
        fun copyView()
        /**
         * Its result decides which optional rows and lot controls bindGoodsEditData shows; null
         * makes every type check false.
         */
        fun getProductEditActivityFromType(): BaseProductEditActivityFromType?
    }

    /**
     * Model of the last successful bind. A null passed to bindGoodsEditData leaves this field and
     * the current listeners unchanged. The watchers use the model passed to their own bind rather
     * than reading this field.
     */
    var mGoodsData: CustomerGoodsEditModel? = null;

    // 盘点相关
    var pandian_root_layout: View? = null//盘点布局root
    var pandian_des: View? = null//盘点 减少库存
    var pandian_edit_num: EditText? = null//盘点 输入框
    var pandian_plus: View? = null//盘点 添加库存
    var pandian_unit: TextView? = null//盘点 库存单位
    /**
     * Each watcher field keeps the listener installed by the latest bind, so the next bind can
     * remove it before attaching a new one. Without that, old watchers would keep writing into the
     * previous model and several watchers would pile up on one box.
     */
    var pandian_edit_num_wather: SimpleTextWatcher? = null;

    // 大包装相关
    var large_pack_root_layout: View? = null//大包装布局root
    var large_pack_des: ImageView? = null//大包装减少
    var large_pack_edit_num: EditText? = null//大包装输入框
    var large_pack_plus: ImageView? = null//大包装添加
    var large_pack_edit_num_watcher: SimpleTextWatcher? = null;
    var large_pack_unit: TextView? = null//大包装单位

    var large_pack_edit_price: EditText? = null//大包装单价
    var large_pack_edit_price_unit: TextView? = null//大包装单位 eg 斤
    var large_pack_edit_price_watcher: SimpleTextWatcher? = null;
    var large_pack_edit_total_price: TextView? = null//大包装 小计


    // 小包装相关
    var small_pack_root_layout: View? = null//小包装布局root
    var small_pack_des: ImageView? = null//小包装减少
    var small_pack_edit_num: EditText? = null//小包装输入框
    var small_pack_edit_num_watcher: SimpleTextWatcher? = null;
    var small_pack_plus: ImageView? = null//小包装添加
    var small_pack_unit: TextView? = null//小包装单位

    var small_pack_edit_price: EditText? = null//小包装单价
    var small_pack_edit_price_watcher: SimpleTextWatcher? = null;
    var small_pack_price_unit: TextView? = null//小包装单价单位 eg 斤
    var small_pack_price_total: TextView? = null//小包装 小计


    // 批号相关
    var lot_root_layout: View? = null//批号布局root
    var lot_child_lotclearwithselect_layout: View? = null//批号布局“清空”和“选择”布局,下单界面如果商品设置了批号,出库也设置批号,是需要先删除已选的
    var lot_child_lotcopywithremove_layout: View? = null// 批号布局“删除”和“添加一样”
    var lot_edit_number: EditText? = null//批号 输入框
    /**
     * Lot watcher; besides updating the model it keeps the clear button in step with the lot text.
     */
    var lot_edit_number_watcher: SimpleTextWatcher? = null;

    var lot_number_clear: View? = null//清除
    var lot_number_select: TextView? = null//选择
    var lot_copy_line: View? = null//添加一样
    var lot_remove_line: View? = null//删除一样

    // 生产日期相关
    var time_root_layout: View? = null//生产日期布局root
    var time_start_time: TextView? = null//生产日期
    var time_start_time_watcher: SimpleTextWatcher? = null;

    var time_end_time: TextView? = null//到期日期
    var time_end_time_watcher: SimpleTextWatcher? = null;


    // 备注相关
    var remark_root_layout: View? = null//备注布局root
    var remark_remark_info: TextView? = null//备注信息
    var remark_remark_info_watcher: SimpleTextWatcher? = null;

    /**
     * The only constructor takes attrs, which may be null when the view is created in code. The
     * layout is inflated with attachToRoot true, so contentView is this FrameLayout itself and
     * every lookup searches its children.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val contentView = LayoutInflater.from(context).inflate(R.layout.v2_goods_edit_view, this, true);
        pandian_root_layout = contentView.findViewById(R.id.pandian_root_layout)
        pandian_des = contentView.findViewById(R.id.pandian_des)
        pandian_edit_num = contentView.findViewById(R.id.pandian_edit_num)
        // The numeric boxes (stocktake count, pack counts and pack prices) get
        // inputFilterDecimalNumber2; the lot, date and remark fields get no filter.
        pandian_edit_num?.inputFilterDecimalNumber2()
        pandian_plus = contentView.findViewById(R.id.pandian_plus)
        pandian_unit = contentView.findViewById(R.id.pandian_unit)

        large_pack_root_layout = contentView.findViewById(R.id.large_pack_root_layout)
        large_pack_des = contentView.findViewById(R.id.large_pack_des)
        large_pack_edit_num = contentView.findViewById(R.id.large_pack_edit_num)
        large_pack_edit_num?.inputFilterDecimalNumber2()
        large_pack_plus = contentView.findViewById(R.id.large_pack_plus)
        large_pack_unit = contentView.findViewById(R.id.large_pack_unit)
        large_pack_edit_price = contentView.findViewById(R.id.large_pack_edit_price)
        large_pack_edit_price?.inputFilterDecimalNumber2()
        large_pack_edit_price_unit = contentView.findViewById(R.id.large_pack_edit_price_unit)
        large_pack_edit_total_price = contentView.findViewById(R.id.large_pack_edit_total_price)

        small_pack_root_layout = contentView.findViewById(R.id.small_pack_root_layout)
        small_pack_des = contentView.findViewById(R.id.small_pack_des)
        small_pack_edit_num = contentView.findViewById(R.id.small_pack_edit_num)
        small_pack_edit_num?.inputFilterDecimalNumber2()
        small_pack_plus = contentView.findViewById(R.id.small_pack_plus)
        small_pack_unit = contentView.findViewById(R.id.small_pack_unit)
        small_pack_edit_price = contentView.findViewById(R.id.small_pack_edit_price)
        small_pack_edit_price?.inputFilterDecimalNumber2()
        small_pack_price_unit = contentView.findViewById(R.id.small_pack_price_unit)
        small_pack_price_total = contentView.findViewById(R.id.small_pack_price_total)

        lot_root_layout = contentView.findViewById(R.id.lot_root_layout)
        lot_child_lotclearwithselect_layout = contentView.findViewById(R.id.lot_child_lotclearwithselect_layout)
        lot_child_lotcopywithremove_layout = contentView.findViewById(R.id.lot_child_lotcopywithremove_layout)
        lot_edit_number = contentView.findViewById(R.id.lot_edit_number)
        lot_number_clear = contentView.findViewById(R.id.lot_number_clear)
        lot_number_select = contentView.findViewById(R.id.lot_number_select)
        lot_copy_line = contentView.findViewById(R.id.lot_copy_line)
        lot_remove_line = contentView.findViewById(R.id.lot_remove_line)

        time_root_layout = contentView.findViewById(R.id.time_root_layout)
        time_start_time = contentView.findViewById(R.id.time_start_time)
        time_end_time = contentView.findViewById(R.id.time_end_time)

        remark_root_layout = contentView.findViewById(R.id.remark_root_layout)
        remark_remark_info = contentView.findViewById(R.id.remark_remark_info)
    }

    /**
     * Binding must happen with the watchers detached. Otherwise every setText below would fire the
     * previous bind's watchers, writing this model's values into the old model's price beans and
     * calling refreshTotalPrice mid-bind. Watchers are rebuilt and attached only at the end, so
     * text written during the bind does not feed back into the model, while later clicks and
     * typing do.
     */
    fun bindGoodsEditData(goodsData: CustomerGoodsEditModel?) {
        // Null input returns before any view or listener is touched.
        if (goodsData == null) {
            return
        }
        mGoodsData = goodsData;
        //移除旧的监听后再重新绑定
        pandian_edit_num?.removeTextChangedListener(pandian_edit_num_wather)
        large_pack_edit_num?.removeTextChangedListener(large_pack_edit_num_watcher)
        large_pack_edit_price?.removeTextChangedListener(large_pack_edit_price_watcher)
        small_pack_edit_num?.removeTextChangedListener(small_pack_edit_num_watcher)
        small_pack_edit_price?.removeTextChangedListener(small_pack_edit_price_watcher)
        lot_edit_number?.removeTextChangedListener(lot_edit_number_watcher)
        time_start_time?.removeTextChangedListener(time_start_time_watcher)
        time_end_time?.removeTextChangedListener(time_end_time_watcher)
        remark_remark_info?.removeTextChangedListener(remark_remark_info_watcher)


        // The host's activity type drives three flags. When the Context is not an
        // IGoodsEditContext, this value stays null and all three flags are false.
        var editDataFromType: BaseProductEditActivityFromType? = null;
        if (context is IGoodsEditContext) {
            editDataFromType = (context as IGoodsEditContext).getProductEditActivityFromType()
        }

        // Each flag covers both the add and the fix-update variant of one type; for example,
        // PandianFixUpdate makes pandianAdd true just as PandianAdd does.
        var outAdd: Boolean = editDataFromType == BaseProductEditActivityFromType.OutAdd || editDataFromType == BaseProductEditActivityFromType.OutFixUpdate
        var diaoboAdd: Boolean = editDataFromType == BaseProductEditActivityFromType.DiaoboAdd || editDataFromType == BaseProductEditActivityFromType.DiaoboFixUpdate
        var pandianAdd: Boolean = editDataFromType == BaseProductEditActivityFromType.PandianAdd || editDataFromType == BaseProductEditActivityFromType.PandianFixUpdate
        // Hidden first, so a view rebound from a stocktake model to another type does not keep
        // this row.
        pandian_root_layout?.visibility = View.GONE
        if (pandianAdd == true) {
            pandian_root_layout?.visibility = View.VISIBLE
            pandian_edit_num?.setText(goodsData.ware_count)
            pandian_unit?.setText(goodsData.unit)
            // Minus step: empty text counts as 0, one is subtracted, negatives clamp to 0, and the
            // result is floored. So 2.5 becomes 1.5 and then 1.0 before
            // getReplacPointWithZeroValue formats it, and 0 stays 0.
            pandian_des?.setOnClickListener {
                var st = pandian_edit_num?.text.toString()
                if (TextUtils.isEmpty(st)) {
                    st = "0"
                }
                var floatData: Float = st.toFloat()
                floatData += -1
                if (floatData < 0) {
                    floatData = 0f
                }
                val showFloat = Math.floor((floatData).toDouble()).toString()
                pandian_edit_num?.setText(StringUtils.getReplacPointWithZeroValue(showFloat))
            }
            // Plus step has no upper bound and floors after adding, so 2.5 becomes 3.5 and then
            // 3.0. The new text reaches the model through the stocktake watcher attached at the
            // end of the bind.
            pandian_plus?.setOnClickListener {
                var st = pandian_edit_num?.text.toString()
                if (TextUtils.isEmpty(st)) {
                    st = "0"
                }
                var floatData: Float = st.toFloat()
                floatData += 1
                val showFloat = Math.floor((floatData).toDouble()).toString()
                pandian_edit_num?.setText(StringUtils.getReplacPointWithZeroValue(showFloat))
            }
        }
        // Both pack rows start hidden and are shown only by a matching price_list entry, so a null
        // or empty price_list leaves both hidden.
        large_pack_root_layout?.visibility = View.GONE
        small_pack_root_layout?.visibility = View.GONE
        goodsData?.price_list?.forEach({
            // An entry whose is_large_pack equals 1 fills the large-pack row; any other value
            // fills the small-pack row. With several entries of one kind, each overwrites the same
            // row, so the last entry's values stay shown.
            if (it.is_large_pack == 1) {
                large_pack_root_layout?.visibility = View.VISIBLE
                large_pack_edit_num?.setText(it.ware_nums.toString());
                // Unit, price and subtotal are filled only when spec_name is non-empty. Otherwise
                // the price box keeps whatever text it held before.
                if (!TextUtils.isEmpty(it.spec_name)) {
                    large_pack_edit_price_unit?.setText("元/" + it.spec_name)
                    large_pack_unit?.setText(it.spec_name)
                    large_pack_edit_price?.setText(it.price)
                    var largePackNum: Float? = FuckFormatUtil.str2Float(large_pack_edit_num?.text?.toString());
                    var largePackPrice: Float = FuckFormatUtil.str2Float(it.price?.toString());
                    // Subtotal is count times price: ware_nums 3 and price "2.5" give 7.5 before
                    // bigPriceDoubleFormat. A null count from str2Float is treated as 0.
                    large_pack_edit_total_price?.setText(FuckFormatUtil.bigPriceDoubleFormat((largePackNum ?: 0f) * largePackPrice))
                }
                large_pack_edit_num?.setText(it.ware_nums.toString())
                // Same minus and plus steps as the stocktake buttons, acting on the large-pack
                // count. The text change reaches the large-pack count watcher, which stores the
                // count and recomputes the subtotal.
                large_pack_des?.setOnClickListener({
                    var st = large_pack_edit_num!!.text.toString()
                    if (TextUtils.isEmpty(st)) {
                        st = "0"
                    }
                    var floatData: Float = st.toFloat()
                    floatData += -1
                    if (floatData < 0) {
                        floatData = 0f
                    }
                    val showFloat = Math.floor((floatData).toDouble()).toString()
                    large_pack_edit_num?.setText(StringUtils.getReplacPointWithZeroValue(showFloat))
                })
                large_pack_plus?.setOnClickListener({
                    var st = large_pack_edit_num!!.text.toString()
                    if (TextUtils.isEmpty(st)) {
                        st = "0"
                    }
                    var floatData: Float = st.toFloat()
                    floatData += 1
                    val showFloat = Math.floor((floatData).toDouble()).toString()
                    large_pack_edit_num?.setText(StringUtils.getReplacPointWithZeroValue(showFloat))
                })
            } else {
                // The small-pack count is written whatever spec_name is, while unit, price and
                // subtotal need a non-empty spec_name.
                small_pack_root_layout?.visibility = View.VISIBLE
                small_pack_edit_num?.setText(it.ware_nums.toString())
                if (!TextUtils.isEmpty(it.spec_name)) {
                    small_pack_unit?.setText(it.spec_name)
                    small_pack_price_unit?.setText("元/" + it.spec_name)
                    small_pack_edit_price?.setText(it.price)
                    var smallPackNum: Float? = FuckFormatUtil.str2Float(small_pack_edit_num?.text?.toString());
                    small_pack_price_total?.setText(FuckFormatUtil.bigPriceDoubleFormat((smallPackNum ?: 0f) * FuckFormatUtil.str2Float(it.price.toString())))
                }
                // Mirrors the large-pack buttons for the small-pack count; the small-pack count
                // watcher picks up the new text.
                small_pack_des?.setOnClickListener({
                    var st = small_pack_edit_num!!.text.toString()
                    if (TextUtils.isEmpty(st)) {
                        st = "0"
                    }
                    var floatData: Float = st.toFloat()
                    floatData += -1
                    if (floatData < 0) {
                        floatData = 0f
                    }
                    val showFloat = Math.floor((floatData).toDouble()).toString()
                    small_pack_edit_num?.setText(StringUtils.getReplacPointWithZeroValue(showFloat))
                })
                small_pack_plus?.setOnClickListener({
                    var st = small_pack_edit_num!!.text.toString()
                    if (TextUtils.isEmpty(st)) {
                        st = "0"
                    }
                    var floatData: Float = st.toFloat()
                    floatData += 1
                    val showFloat = Math.floor((floatData).toDouble()).toString()
                    small_pack_edit_num?.setText(StringUtils.getReplacPointWithZeroValue(showFloat))
                })
            }
        })

        // Lot, date and clear controls start hidden and are turned on only for models whose lot
        // field is "1".
        lot_root_layout?.visibility = View.GONE
        time_root_layout?.visibility = View.GONE
        lot_number_clear?.visibility = View.GONE
        if ("1" == goodsData.lot) {
            //商品显示批号和生产日期，并且可编辑批号和生产日期
            lot_root_layout?.visibility = View.VISIBLE
            time_root_layout?.visibility = View.VISIBLE
            // A selected lot bean locks the box and shows the bean's name. Without one, the typed
            // lot_name is shown and the box stays editable.
            var select_lot_bean: RespLotSelectItem? = goodsData.sb_goods_lot_select_bean;
            if (select_lot_bean != null) {
                //展示选中的批号
                lot_edit_number?.setText(select_lot_bean?.name)
                // 编辑框 不可输入
                lot_edit_number?.isEnabled = false;
            } else {
                //展示输入的批号
                lot_edit_number?.setText(goodsData?.lot_name)
                // 编辑框 可输入
                lot_edit_number?.isEnabled = true;
            }
            // 展示"清除"按钮
            var lotName: String? = lot_edit_number?.text?.toString()
            // Clear is shown only when the box has text at bind time; afterwards the lot watcher
            // keeps its visibility in step with the text.
            if (!StringUtils.isEmpty(lotName)) {
                lot_number_clear?.visibility = View.VISIBLE;
            }
            // Clearing drops the selection and blanks the lot id, name and both dates in the
            // model. It then rebinds, so the box becomes editable again and the date fields read
            // the blanked model. The rebind detaches this bind's watchers before writing any text.
            lot_number_clear?.setOnClickListener {
                goodsData.sb_goods_lot_select_bean = null
                goodsData.lot_id = ""
                goodsData.lot_name = ""
                goodsData.start_time = ""
                goodsData.end_time = ""
                bindGoodsEditData(goodsData)// 重新绑定
            }
            // Lot selection is handed to the host along with this view.
            lot_number_select?.setOnClickListener {
                if (context is IGoodsEditContext) {
                    (context as IGoodsEditContext)?.openLotSelectActivity(this);
                }
            }

            // With a selected lot, its dates are shown as fixed values and taps only show a toast.
            // The bean's dates are displayed but not copied into the model during the bind.
            if (select_lot_bean != null) {
                // 有选中的批次,展示 且 不可编辑 , 选完批次可以复制或删除
                time_start_time?.setText(select_lot_bean?.start_time)
                time_start_time?.setOnClickListener {
                    ToastUtil.show("先清除批号信息才可修改哦")
                }
                time_end_time?.setText(select_lot_bean?.end_time)
                time_end_time?.setOnClickListener {
                    ToastUtil.show("先清除批号信息才可修改哦")
                }
            } else {
                // 没有选中的批次,展示 可编辑
                time_start_time?.setText(goodsData.start_time)
                // The start-date picker opens on today's date. Picking a date sets the start text
                // and, when both shelf_day and shelf_unit are set, also replaces the end date with
                // the result of timeShelf2EndTime. Both writes reach the model through the date
                // watchers.
                time_start_time?.setOnClickListener {
                    //时间选择器
                    FuckJavaUtil.showTimeSelectDialog(FuckTimeUtil.timeCurrent2yyyyMMdd(), {
                        time_start_time?.setText(it.yyyyMMdd)
                        // 重置 到期日期
                        if (!StringUtils.isEmpty(goodsData.shelf_day) && !StringUtils.isEmpty(goodsData.shelf_unit)) {
                            var time_end_time_yyyyMMdd: String? = FuckTimeUtil.timeShelf2EndTime(it.yyyyMMdd, goodsData.shelf_day, goodsData.shelf_unit)
                            time_end_time?.setText(time_end_time_yyyyMMdd)
                        }
                    })
                }
                time_end_time?.setText(goodsData.end_time)
                // The end date needs a start date first. The picker opens on the current end date,
                // or on today when none is set.
                time_end_time?.setOnClickListener {
                    //先选生产日期 后选择到期日期
                    var timeStartCurrent: String? = time_start_time?.text.toString();
                    if (StringUtils.isEmpty(timeStartCurrent)) {
                        ToastUtil.show("请先选择生产日期")
                        return@setOnClickListener
                    }

                    //到期时间测时间选择器
                    var timeYyyyMMddCurrent: String? = time_end_time?.text?.toString();
                    if (StringUtils.isEmpty(timeYyyyMMddCurrent)) {
                        timeYyyyMMddCurrent = FuckTimeUtil.timeCurrent2yyyyMMdd()
                    }

                    FuckJavaUtil.showTimeSelectDialog(timeYyyyMMddCurrent, {
                        // A picked end date earlier than the start date is refused with a toast
                        // and the old value is kept. The same day is accepted because the
                        // comparison is strict.
                        if (it.millseconds < FuckTimeUtil.timeYyyyMmDd2TimeMillis(time_start_time?.text.toString())) {
                            ToastUtil.show("到期日期不能小于生产日期")
                        } else {
                            time_end_time?.setText(it.yyyyMMdd)
                        }
                    })
                }
            }

            // Copy and remove apply only outside update mode: copied lines get remove, other lines
            // get copy, and update-mode lines get neither.
            if (!goodsData.sb_is_update_mode) {
                if (goodsData.sb_is_copy_data) {
                    // 添加的 复制来的
                    lot_copy_line?.visibility = View.GONE
                    lot_remove_line?.visibility = View.VISIBLE
                    lot_remove_line?.setOnClickListener {
                        if (context is IGoodsEditContext) {
                            (context as IGoodsEditContext)?.removeView(this@GoodsEditView)
                        }
                    }
                } else {
                    lot_remove_line?.visibility = View.GONE
                    lot_copy_line?.visibility = View.VISIBLE
                    lot_copy_line?.setOnClickListener {
                        if (context is IGoodsEditContext) {
                            (context as IGoodsEditContext)?.copyView()
                        }
                    }
                }
            } else {
                // 原始数据,不可复制,也不可删除
                lot_copy_line?.visibility = View.GONE
                lot_remove_line?.visibility = View.GONE
            }

            // Must stay after the lot and date setup above, since it overrides it. For out, diaobo
            // and stocktake types the lot is chosen rather than typed or cleared, and the date
            // listeners are removed, so the dates are display-only.
            if (outAdd || diaoboAdd || pandianAdd) {
                //出库、盘点，调拨单，不需要选择批号
                lot_number_select?.visibility = View.GONE
                lot_number_clear?.visibility = View.GONE
                lot_child_lotclearwithselect_layout?.visibility = View.GONE
                // 显示可以选择批次
                lot_edit_number?.setEnabled(true) // 框是可以点的 把它点出来
                lot_edit_number?.setHint("请选择批次")
                lot_edit_number?.setFocusableInTouchMode(false)
                lot_edit_number?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_arrows, 0);
                lot_edit_number?.setOnClickListener {
                    // 开启 选择批号界面
                    if (context is IGoodsEditContext) {
                        (context as IGoodsEditContext)?.openLotSelectActivity(this);
                    }
                }
                time_start_time?.setHint("");
                time_start_time?.setOnClickListener(null);
                time_end_time?.setHint("");
                time_end_time?.setOnClickListener(null);
                // Only the fix-update variants of out and diaobo show the arrow on the dates. The
                // other types clear any drawable a previous bind may have set.
                if (editDataFromType == BaseProductEditActivityFromType.OutFixUpdate ||
                        editDataFromType == BaseProductEditActivityFromType.DiaoboFixUpdate) {
                    // 出库,调拨 修改 显示 右箭头
                    time_start_time?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_arrows, 0);
                    time_end_time?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_arrows, 0);
                } else {
                    // 其他 不显示 右箭头
                    time_start_time?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    time_end_time?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
        }

        // The remark is written while the watchers are detached, so binding does not change the
        // model.
        remark_remark_info?.setText(goodsData.remark)

        // The stocktake watcher stores the box text as ware_count and stores "0" when the box is
        // empty, leaving the box itself empty. It then asks the host to refresh totals.
        pandian_edit_num_wather = object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                goodsData?.ware_count = pandian_edit_num?.text.toString()
                if (StringUtils.isEmpty(goodsData?.ware_count)) {
                    goodsData?.ware_count = "0"
                }
                if (context is IGoodsEditContext) {
                    (context as IGoodsEditContext)?.refreshTotalPrice()
                }
            }
        };

        // Count and price watchers for each pack look up the matching PriceListBean through
        // FuckDataUtil on every change. Each updates that bean's field and sets balance_money to
        // count times price, redraws the subtotal and asks for a total refresh. When no bean is
        // found, the subtotal shows 0 formatted.
        large_pack_edit_num_watcher = object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                var largePackPriceBean: PriceListBean? = FuckDataUtil.findLargePackPriceBean(goodsData.price_list);
                largePackPriceBean?.ware_nums = FuckFormatUtil.str2Float(large_pack_edit_num?.text?.toString());
                largePackPriceBean?.balance_money = (FuckFormatUtil.str2Float(large_pack_edit_num?.text?.toString()) * FuckFormatUtil.str2Float(large_pack_edit_price?.text.toString()))
                large_pack_edit_total_price?.setText(FuckFormatUtil.bigPriceDoubleFormat(largePackPriceBean?.balance_money ?: 0.toFloat()))
                if (context is IGoodsEditContext) {
                    (context as IGoodsEditContext)?.refreshTotalPrice()
                }
            }
        }
        // Same recomputation when the large-pack price changes; the price is stored as the raw box
        // text.
        large_pack_edit_price_watcher = object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                var largePackPriceBean: PriceListBean? = FuckDataUtil.findLargePackPriceBean(goodsData.price_list);
                largePackPriceBean?.price = large_pack_edit_price?.text.toString()
                largePackPriceBean?.balance_money = (FuckFormatUtil.str2Float(large_pack_edit_num?.text?.toString()) * FuckFormatUtil.str2Float(large_pack_edit_price?.text.toString()))
                large_pack_edit_total_price?.setText(FuckFormatUtil.bigPriceDoubleFormat(largePackPriceBean?.balance_money ?: 0.toFloat()))
                if (context is IGoodsEditContext) {
                    (context as IGoodsEditContext)?.refreshTotalPrice()
                }
            }
        }

        // Small-pack counterparts of the two large-pack watchers, using findSmallPackPriceBean.
        small_pack_edit_num_watcher = object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                var smallPackPriceBean: PriceListBean? = FuckDataUtil.findSmallPackPriceBean(goodsData.price_list);
                smallPackPriceBean?.ware_nums = FuckFormatUtil.str2Float(small_pack_edit_num?.text?.toString());
                smallPackPriceBean?.balance_money = (FuckFormatUtil.str2Float(small_pack_edit_num?.text?.toString()) * FuckFormatUtil.str2Float(small_pack_edit_price!!.text.toString()))
                small_pack_price_total?.setText(FuckFormatUtil.bigPriceDoubleFormat(smallPackPriceBean?.balance_money ?: 0.toFloat()))
                if (context is IGoodsEditContext) {
                    (context as IGoodsEditContext)?.refreshTotalPrice()
                }
            }
        }
        small_pack_edit_price_watcher = object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                var smallPackPriceBean: PriceListBean? = FuckDataUtil.findSmallPackPriceBean(goodsData.price_list);
                smallPackPriceBean?.price = small_pack_edit_price?.text.toString()
                smallPackPriceBean?.balance_money = (FuckFormatUtil.str2Float(small_pack_edit_num?.text?.toString()) * FuckFormatUtil.str2Float(small_pack_edit_price!!.text.toString()))
                small_pack_price_total?.setText(FuckFormatUtil.bigPriceDoubleFormat(smallPackPriceBean?.balance_money ?: 0.toFloat()))
                if (context is IGoodsEditContext) {
                    (context as IGoodsEditContext)?.refreshTotalPrice()
                }
            }
        }
        // Any lot text change clears lot_id, so a previously chosen lot id never survives an edit.
        // With a selected bean, lot_name is blanked too; without one, the typed text becomes
        // lot_name. The bean itself stays in the model.
        lot_edit_number_watcher = object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // 批次输入,清除已选的批次
                var select_lot_bean: RespLotSelectItem? = goodsData?.sb_goods_lot_select_bean
                if (select_lot_bean != null) {
                    // 输入数据 编辑模式
                    goodsData?.lot_id = ""
                    goodsData?.lot_name = ""
                } else {
                    // 输入数据 添加模式
                    goodsData?.lot_id = ""
                    goodsData?.lot_name = lot_edit_number?.text.toString()
                }
                // 展示"清除"按钮
                var lotName: String? = lot_edit_number?.text.toString()
                if (StringUtils.isEmpty(lotName)) {
                    lot_number_clear?.visibility = View.GONE;
                } else {
                    lot_number_clear?.visibility = View.VISIBLE;
                }
            }
        }
        // The date watchers copy the shown date text into the model; this is how picker choices
        // reach start_time and end_time.
        time_start_time_watcher = object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                goodsData?.start_time = time_start_time?.text.toString()
            }
        }
        time_end_time_watcher = object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                goodsData?.end_time = time_end_time?.text.toString()
            }
        }
        remark_remark_info_watcher = object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                goodsData?.remark = remark_remark_info?.text.toString()
            }
        }

        // Attached last, after every setText of this bind, so only later typing and button clicks
        // update the model.
        pandian_edit_num?.addTextChangedListener(pandian_edit_num_wather)
        large_pack_edit_num?.addTextChangedListener(large_pack_edit_num_watcher)
        large_pack_edit_price?.addTextChangedListener(large_pack_edit_price_watcher)
        small_pack_edit_num?.addTextChangedListener(small_pack_edit_num_watcher)
        small_pack_edit_price?.addTextChangedListener(small_pack_edit_price_watcher)
        lot_edit_number?.addTextChangedListener(lot_edit_number_watcher)
        time_start_time?.addTextChangedListener(time_start_time_watcher)
        time_end_time?.addTextChangedListener(time_end_time_watcher)
        remark_remark_info?.addTextChangedListener(remark_remark_info_watcher)
    }
}
