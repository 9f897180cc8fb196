/*
 * Shows a product edit screen for the Pandian, Diaobo, Out and In flows, each with an Add and a
 * FixUpdate variant chosen by the launch intent. Intent parsing picks the head model: the passed
 * update model, or the clicked list item whose data is fetched through ApiLoader or read from its
 * cached wareModel. That data is bound to the header GoodsInfoView and to one GoodsEditView row
 * per model inside mixLayouts. The rows are the shared state: totals, copying, removal and
 * submission all read them back from the layout's children. Submission validates the rows, posts
 * the result on EventBus and finishes; lot choices come back as a LotSelectEvent while the
 * activity stays registered.
 */
package com.velrovio.ui

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.velrovio.AppConfig
import com.velrovio.BaseAty
import com.velrovio.R
import com.velrovio.bean.FKGoodsListItemBean
import com.velrovio.bean.PriceListBean
import com.velrovio.event.EventObject
import com.velrovio.event.LotSelectEvent
import com.velrovio.loader.ApiLoader
import com.velrovio.model.CustomerGoodsEditModel
import com.velrovio.model.WareModel
import com.velrovio.util.FuckCheckUtil
import com.velrovio.util.FuckCommonUtils
import com.velrovio.util.FuckFormatUtil
import com.velrovio.util.StringUtils
import com.velrovio.view.TitleBarView
import com.velrovio.view.v2.GoodsEditView
import com.velrovio.view.v2.GoodsInfoView
import com.velrovio.view.v2.GoodsPriceView
import de.greenrobot.event.EventBus

/**
 * 通用基础页面
 */
open class BaseProductEditActivity : BaseAty(), GoodsEditView.IGoodsEditContext {

    var rootView: View? = null
    var titleBarView: TitleBarView? = null
    var goodsInfoView: GoodsInfoView? = null
    var mixLayouts: LinearLayout? = null
    var viPriceView: GoodsPriceView? = null
    var debugTextView: TextView? = null

    /**
     * The edit row that last asked for lot selection; onEventMainThread writes the chosen lot into
     * this row only.
     */
    var optionView: GoodsEditView? = null
    /**
     * Read from the intent in initActivityIntentData; it drives the title, the source code, data
     * loading, totals and validation.
     */
    var activityFromType: BaseProductEditActivityFromType? = null
    var activityExtras: BaseProductEditActivityExtras? = null

    /**
     * Set only in Add flows, from the clicked list item.
     */
    var ext_click_goods_item_bean: FKGoodsListItemBean? = null
    /**
     * In FixUpdate, the model being edited; in Add, the first loaded or cached model. copyView
     * duplicates it, and lot selection and submit read its ware_id and lot fields.
     */
    var headFirstEditModel: CustomerGoodsEditModel? = null

    companion object {
        /**
         * Both values travel as Serializable extras under the keys initActivityIntentData reads
         * back, so the keys must match there.
         */
        @JvmStatic
        fun startProductEditActivity(fromType: BaseProductEditActivityFromType, fromExtras: BaseProductEditActivityExtras) {
            val extras = Bundle()
            extras.putSerializable("fromType", fromType)
            extras.putSerializable("fromExtras", fromExtras)
            FuckCommonUtils.startActivity(extras, BaseProductEditActivity::class.java)
        }
    }

    override fun setRootView() {
        setContentView(R.layout.v2_baseproduct_activity)
    }

    override fun initActivityIntentData() {
        super.initActivityIntentData()
        // Registered before any lot request can be made; onDestroy unregisters it.
        EventBus.getDefault().register(this)
        val mBundle = intent
        activityFromType = mBundle.getSerializableExtra("fromType") as BaseProductEditActivityFromType
        activityExtras = mBundle.getSerializableExtra("fromExtras") as BaseProductEditActivityExtras
        // Update works on the passed model itself and marks it as update mode; Add keeps only the
        // clicked item, whose details load later.
        if (fromTypeIsFixUpdate()) {
            headFirstEditModel = activityExtras?.item_update_model
            headFirstEditModel?.sb_is_update_mode = (true)
        } else if (fromTypeIsAdd()) {
            ext_click_goods_item_bean = activityExtras?.click_goods_item_bean
        }
    }

    override fun initActivityFindViews() {
        super.initActivityFindViews()
        rootView = findViewById<View>(R.id.rootView)
        titleBarView = findViewById<TitleBarView>(R.id.titleBarView)
        goodsInfoView = findViewById<GoodsInfoView>(R.id.aInfoView)
        mixLayouts = findViewById<LinearLayout>(R.id.mixLayouts)
        viPriceView = findViewById<GoodsPriceView>(R.id.viPriceView)
    }

    override fun initActivityViewLogics() {
        super.initActivityViewLogics()
        debugTextView = findViewById<TextView>(R.id.debugTextView)
        // Debug builds show the flow type on screen.
        if (FuckCommonUtils.isDebug) {
            debugTextView?.visibility = View.VISIBLE
            debugTextView?.text = activityFromType.toString()
        } else {
            debugTextView?.visibility = View.GONE
        }
        titleBarView?.tv_title?.text = activityFromType?.title
        if (fromTypeIsAdd()) {
            initViewDataAddInit()
        } else if (fromTypeIsFixUpdate()) {
            initViewDataFixUpdateInit()
        }
    }

    /**
     * When the clicked item has no cached wareModel, goods info is fetched and the first result is
     * bound to the header and to the first row already in mixLayouts, if there is one; an empty
     * result closes the screen. Otherwise the rows are rebuilt from the cached group_edit_list,
     * one row per entry.
     */
    private fun initViewDataAddInit() {
        if (ext_click_goods_item_bean == null) {
            return
        }
        if (ext_click_goods_item_bean!!.wareModel == null) {
            val warehouse_id = activityExtras?.getWarehouseId()
            val ware_id = ext_click_goods_item_bean!!.id
            val source = getSource()
            ApiLoader.getGoodsInfo(warehouse_id, "0", ware_id, source,
                    { list ->
                        var outModel: CustomerGoodsEditModel? = list.firstOrNull()
                        if (outModel != null) {
                            fixDiaoboProductPrice(outModel)
                            goodsInfoView?.bindGoodsEditData(outModel)
                            // Gson round trips make deep copies, so this model no longer shares
                            // objects with the one bound to the header. Prices are cleared, and a
                            // second price-free copy is kept as respGoodsEditModel.
                            if (activityFromType == BaseProductEditActivityFromType.PandianAdd) {
                                outModel = GsonUtils.fromJson(GsonUtils.toJson(outModel), CustomerGoodsEditModel::class.java)
                                outModel.price_list = ArrayList<PriceListBean>()
                                if (outModel != null) {
                                    val dupData = GsonUtils.fromJson(GsonUtils.toJson(outModel), CustomerGoodsEditModel::class.java)
                                    dupData.price_list = ArrayList<PriceListBean>()
                                    outModel.respGoodsEditModel = dupData
                                }
                            }
                            headFirstEditModel = outModel
                            val view = mixLayoutEditViews().firstOrNull()
                            view?.bindGoodsEditData(outModel)
                            refreshTotalPrice()
                        } else {
                            finish()
                        }
                    })
        } else {
            // headFirstEditModel is the same object as the first cached entry, so it is also the
            // first row's data.
            val dupData = ext_click_goods_item_bean!!.wareModel?.group_edit_list?.first()
            headFirstEditModel = dupData
            if (headFirstEditModel == null) {
                finish()
                return
            }
            goodsInfoView?.bindGoodsEditData(headFirstEditModel!!)
            // Cleared first so that repeated binding does not stack duplicate rows.
            mixLayouts?.removeAllViews()
            ext_click_goods_item_bean!!.wareModel?.group_edit_list?.forEach {
                fixDiaoboProductPrice(it)
                val view = GoodsEditView(this, null)
                mixLayouts?.addView(view)
                view.bindGoodsEditData(it)
            }
            refreshTotalPrice()
        }
    }

    /**
     * Only in Diaobo flows, each price entry with a non-empty dis_price takes it as its price, in
     * place; price "10" with dis_price "8" becomes "8", and an entry with an empty dis_price keeps
     * "10".
     */
    private fun fixDiaoboProductPrice(editModel: CustomerGoodsEditModel) {
        if (activityFromType == BaseProductEditActivityFromType.DiaoboAdd || activityFromType == BaseProductEditActivityFromType.DiaoboFixUpdate) {
            editModel.price_list?.forEach { priceListBean ->
                if (priceListBean.dis_price != null && !StringUtils.isEmpty(priceListBean.dis_price)) {
                    priceListBean.price = priceListBean.dis_price
                }
            }
        }
    }

    /**
     * Copies photo, name and stock counts from the server result onto the existing model, leaving
     * the user's edit fields intact. The header shows the fresh server model, and one row is bound
     * to the edited model.
     */
    private fun initViewDataFixUpdateInit() {
        val warehouse_id = activityExtras?.getWarehouseId()
        val ware_id = headFirstEditModel?.ware_id
        val source = getSource()
        ApiLoader.getGoodsInfo(warehouse_id, "0", ware_id, source,
                { list ->
                    val outModel = list.firstOrNull()
                    if (outModel == null) {
                        finish()
                        return@getGoodsInfo
                    }
                    headFirstEditModel?.photo_url = outModel.photo_url
                    headFirstEditModel?.name = outModel.name
                    headFirstEditModel?.inventory_count = outModel.inventory_count
                    headFirstEditModel?.usable_count = outModel.usable_count
                    goodsInfoView?.bindGoodsEditData(outModel)
                    mixLayouts?.removeAllViews()
                    val view = GoodsEditView(this, null)
                    mixLayouts?.addView(view)
                    view.bindGoodsEditData(headFirstEditModel)
                    refreshTotalPrice()
                })
    }

    /**
     * Maps each flow pair to the source code sent to getGoodsInfo, e.g. OutFixUpdate gives "3";
     * any other type gives an empty string.
     */
    private fun getSource(): String {
        var source = ""
        when (activityFromType) {
            BaseProductEditActivityFromType.PandianAdd, BaseProductEditActivityFromType.PandianFixUpdate -> {
                source = "5"
            }

            BaseProductEditActivityFromType.DiaoboAdd, BaseProductEditActivityFromType.DiaoboFixUpdate -> {
                source = "4"
            }

            BaseProductEditActivityFromType.OutAdd, BaseProductEditActivityFromType.OutFixUpdate -> {
                source = "3"
            }

            BaseProductEditActivityFromType.InAdd, BaseProductEditActivityFromType.InFixUpdate -> {
                source = "2"
            }

            else -> {}
        }
        return source
    }

    open fun doFinishSelect() {
        if (fromTypeIsAdd()) {
            addFinish()
        } else if (fromTypeIsFixUpdate()) {
            fixUpdateFinish()
        }
    }

    /**
     * Bundles every row's model into a WareModel, using the clicked item's id as ware_id or 0 when
     * it is missing. It posts a scan-add or an add event depending on is_from_scane.
     */
    private fun addFinish() {
        val wareModel = WareModel()
        val mixDatas = mixLayoutEditDatas()
        wareModel.group_edit_list = (mixDatas)
        wareModel.ware_id = ((ext_click_goods_item_bean?.id)?.toInt() ?: 0)
        val _extras = Bundle()
        _extras.putSerializable("wareModel", wareModel)
        if (activityExtras?.is_from_scane == true) {
            EventBus.getDefault().post(EventObject(AppConfig.What.KX_ProductEditScanAdd, _extras))
        } else {
            EventBus.getDefault().post(EventObject(AppConfig.What.KX_ProductEditAdd, _extras))
        }
        finish()
    }

    /**
     * Sends only the head model; in update mode the single row is bound to that same object, so
     * edits made in the row are included.
     */
    private fun fixUpdateFinish() {
        val _extras = Bundle()
        _extras.putSerializable("model", headFirstEditModel)
        FuckCommonUtils.postEvent(EventObject(AppConfig.What.KX_ProductEditFixUpdate, _extras))
        finish()
    }

    /**
     * Rows come back in layout order; every child of mixLayouts must be a GoodsEditView because
     * each one is cast. With no children the range 0..-1 is empty.
     */
    private fun mixLayoutEditViews(): MutableList<GoodsEditView> {
        val list = mutableListOf<GoodsEditView>()
        val count = mixLayouts?.childCount ?: 0
        for (i in 0..count - 1) {
            list.add(mixLayouts?.getChildAt(i) as GoodsEditView)
        }
        return list
    }

    /**
     * Every row must be bound before this runs, since mGoodsData is force-unwrapped.
     */
    private fun mixLayoutEditDatas(): MutableList<CustomerGoodsEditModel> {
        val list = mutableListOf<CustomerGoodsEditModel>()
        mixLayoutEditViews().forEach { goodsEditView ->
            list.add(goodsEditView.mGoodsData!!)
        }
        return list
    }

    /**
     * The warehouse id falls back to 0 when absent. The head model's ware_id must parse as an
     * integer.
     */
    override fun openLotSelectActivity(view: GoodsEditView) {
        optionView = view
        val warehouseId = activityExtras?.getWarehouseId()?.let { Integer.parseInt(it) } ?: 0
        LotSelectActivity.startLotSelectActivity(warehouseId, Integer.parseInt(headFirstEditModel!!.ware_id!!), 0, 0, LotSelectParams.fromBaseEdit(activityFromType))
    }

    /**
     * Pandian flows total quantities parsed from ware_count, e.g. rows "2" and "3.5" give 5.5.
     * Other flows sum balance_money over every price entry of every row. Each refresh sets the
     * submit listener again, replacing the previous one.
     */
    override fun refreshTotalPrice() {
        var priceAll = 0f
        if (activityFromType == BaseProductEditActivityFromType.PandianAdd || activityFromType == BaseProductEditActivityFromType.PandianFixUpdate) {
            mixLayoutEditDatas().forEach { customerGoodsEditModel ->
                priceAll += FuckFormatUtil.str2Float(customerGoodsEditModel.ware_count)
            }
            viPriceView?.tv_total_title?.text = ("数量合计:")
            viPriceView?.tv_total_price?.text = FuckFormatUtil.bigPriceDoubleFormat(priceAll)
        } else {
            mixLayoutEditDatas().forEach { customerGoodsEditModel ->
                customerGoodsEditModel.price_list?.forEach { priceListBean ->
                    priceAll += priceListBean.balance_money
                }
            }
            viPriceView?.tv_total_title?.text = ("金额:")
            viPriceView?.tv_total_price?.text = FuckFormatUtil.bigPriceDoubleFormat(priceAll)
        }
        viPriceView?.tv_total_submit?.setOnClickListener {
            submitClick()
        }
    }

    /**
     * Pandian rows are checked for lot info, other rows for pack units. If the head model's lot is
     * "1", every row's lot number and start/end times are also checked, with a different prompt in
     * In flows. Any failed check returns without finishing.
     */
    private fun submitClick() {
        val mixEditDatas = mixLayoutEditDatas()
        if (activityFromType == BaseProductEditActivityFromType.PandianAdd || activityFromType == BaseProductEditActivityFromType.PandianFixUpdate) {
            //检查盘点的数据
            if (!FuckCheckUtil.checkLotInfoIsOk(mixLayoutEditDatas())) {
                return
            }
        } else {
            if (!FuckCheckUtil.checkPackUnitIsOk(mixEditDatas)) {
                return
            }
        }
        if (headFirstEditModel?.lot == "1") {
            var lotName = "请选择批号后添加"
            if (activityFromType == BaseProductEditActivityFromType.InAdd || activityFromType == BaseProductEditActivityFromType.InFixUpdate) {
                lotName = "请输入或选择批号后添加"
            }
            if (!FuckCheckUtil.checkLotNumberInputIsOk(mixEditDatas, lotName)) {
                return
            }
            if (!FuckCheckUtil.checkLotTimeInputStartEndIsOk(mixEditDatas)) {
                return
            }
        }
        doFinishSelect()
    }

    /**
     * Copies the head model, not the row that asked, as a JSON deep copy flagged sb_is_copy_data,
     * and appends it as a new row.
     */
    override fun copyView() {
        var dupData = GsonUtils.fromJson(GsonUtils.toJson(headFirstEditModel), CustomerGoodsEditModel::class.java)
        dupData.sb_is_copy_data = true
        val view = GoodsEditView(this, null)
        mixLayouts?.addView(view)
        view.bindGoodsEditData(dupData)
        refreshTotalPrice()
    }

    /**
     * Removes the view if it is a child of mixLayouts, then recomputes the totals.
     */
    override fun removeView(view: View) {
        val count = mixLayouts?.childCount ?: 0
        for (i in 0..count - 1) {
            if (mixLayouts?.getChildAt(i) == view) {
                mixLayouts?.removeView(view)
            }
        }
        refreshTotalPrice()
    }

    /**
     * 批号选择事件
     */
    fun onEventMainThread(event: LotSelectEvent) {
        // Copies the chosen lot's id, name and validity times into the requesting row's model and
        // rebinds the row. Does nothing if no row asked for a lot.
        optionView?.mGoodsData?.sb_goods_lot_select_bean = event.bean
        optionView?.mGoodsData?.lot_id = event.bean?.id
        optionView?.mGoodsData?.lot_name = event.bean?.name
        optionView?.mGoodsData?.start_time = event.bean?.start_time
        optionView?.mGoodsData?.end_time = event.bean?.end_time
        optionView?.bindGoodsEditData(optionView?.mGoodsData)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun getProductEditActivityFromType(): BaseProductEditActivityFromType? {
        return activityFromType
    }

    /**
     * The Add and FixUpdate sets do not overlap. A type in neither set loads no data, and
     * doFinishSelect then does nothing.
     */
    private fun fromTypeIsAdd(): Boolean {
        return activityFromType == BaseProductEditActivityFromType.PandianAdd || activityFromType == BaseProductEditActivityFromType.DiaoboAdd || activityFromType == BaseProductEditActivityFromType.OutAdd || activityFromType == BaseProductEditActivityFromType.InAdd
    }

    private fun fromTypeIsFixUpdate(): Boolean {
        return activityFromType == BaseProductEditActivityFromType.PandianFixUpdate || activityFromType == BaseProductEditActivityFromType.DiaoboFixUpdate || activityFromType == BaseProductEditActivityFromType.OutFixUpdate || activityFromType == BaseProductEditActivityFromType.InFixUpdate
    }
}
