/*
 * Lists stock lots for one warehouse and item and hands the tapped lot back to the caller.
 * startLotSelectActivity packs ids, a page code and a LotSelectParams into a Bundle.
 * initActivityIntentData unpacks them, and initActivityViewLogics then builds the adapter and runs
 * an unfiltered query. The search icon repeats the query with the typed lot name. Every response
 * passes through filterByConfig before reaching the adapter. A tap posts a LotSelectEvent tagged
 * with the page code over EventBus and closes the screen.
 */
package com.velrovio.ui

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velrovio.BaseAty
import com.velrovio.R
import com.velrovio.aty.MainActivityCompanion
import com.velrovio.bean.RespLotSelectItem
import com.velrovio.event.LotSelectEvent
import com.velrovio.loader.ApiLoader
import com.velrovio.params.LotSelectApiParam
import com.velrovio.ui.caodan.ChaodanSelectActivityFromType
import com.velrovio.util.FuckCommonUtils
import com.velrovio.util.FuckFormatUtil
import com.velrovio.util.StringUtils
import com.velrovio.util.ToastUtil
import com.velrovio.view.TitleBarView

import de.greenrobot.event.EventBus

import org.kymjs.kjframe.ui.BindView

/**
 * 批号选择
 */
class LotSelectActivity : BaseAty() {


    override fun setRootView() {
        setContentView(R.layout.v2_lotselect_activity)
    }


    @BindView(id = R.id.viEdit)
    var viEdit: EditText? = null

    @BindView(id = R.id.viSelect)
    var viSelect: ImageView? = null

    @BindView(id = R.id.titleBarView)
    var titleBarView: TitleBarView? = null

    @BindView(id = R.id.recycleView)
    var recycleView: RecyclerView? = null
    private var adapter: PiciSelectAdapter? = null


    //入口参数
    private var ext_warehouse_id = 0
    private var ext_ware_id = 0
    private var ext_lot_id = 0
    private var ext_page_code = 0
    private var ext_param: LotSelectParams? = null

    override fun initActivityIntentData() {
        super.initActivityIntentData()
        ext_warehouse_id = intent.getIntExtra("warehouse_id", 0)
        ext_ware_id = intent.getIntExtra("ware_id", 0)
        ext_lot_id = intent.getIntExtra("lot_id", 0)
        ext_page_code = intent.getIntExtra("page_code", 0)
        // The "param" extra must be present: the non-null cast throws when it is missing, which is
        // why startLotSelectActivity always puts it.
        ext_param = intent.getSerializableExtra("param") as LotSelectParams
    }

    /**
     * Each row shows the lot name, creation, production and expiry dates, and book and usable
     * stock, each behind a fixed label.
     */
    class PiciSelectAdapter(paramList: List<RespLotSelectItem>) : BaseQuickAdapter<RespLotSelectItem, BaseViewHolder>(R.layout.v2_lotselect_adapter_item, paramList) {


        override fun convert(viewHolder: BaseViewHolder, bean: RespLotSelectItem) {
            viewHolder.setText(R.id.lot_number, "批号:${bean.name}")
            viewHolder.setText(R.id.build_time, "生成时间:${bean.created_at}")
            viewHolder.setText(R.id.product_time, "生产日期:${bean.start_time}")
            viewHolder.setText(R.id.out_time, "到期日期:${bean.end_time}")
            viewHolder.setText(R.id.kc_all, "账面库存:${bean.safety_inventory}")
            viewHolder.setText(R.id.kc_usable, "可用库存:${bean.usable_inventory}")
        }

    }

    override fun initActivityViewLogics() {
        super.initActivityViewLogics()
        adapter = PiciSelectAdapter(ArrayList())
        // Taps only act when the screen came from a base-edit or copy-edit flow, and a null param
        // also counts as neither. Otherwise a tap does nothing. The page code lets the listener
        // tell which request the chosen lot answers.
        adapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { baseQuickAdapter, view, i ->
            //判断入口
            if (ext_param?.fromBaseEdit == true || ext_param?.fromCaodanEdit == true) {
                val bean = baseQuickAdapter.getItem(i) as RespLotSelectItem
                val busEvent = LotSelectEvent()
                busEvent.page_code = ext_page_code
                busEvent.bean = bean
                EventBus.getDefault().post(busEvent)
                finish()
            }
        }
        adapter?.bindToRecyclerView(recycleView)
        titleBarView?.tv_title?.text = ext_param?.title


        // An empty box only shows a toast. A non-empty search reuses the entry's lot_id and shows
        // a different empty message from the initial load.
        viSelect?.setOnClickListener {
            var lotname = viEdit?.text?.toString()
            if(StringUtils.isEmpty(lotname)){
                ToastUtil.show("请输入批号")
                return@setOnClickListener
            }
            loadLots(ext_lot_id, viEdit?.text.toString(),"该仓库无此批次")
        }
        // The initial load uses an empty lot name, issued after the adapter is bound so the
        // callback has a list to fill.
        loadLots(ext_lot_id,"","该仓库无批次")
    }

    ///////////////////////////控制逻辑/////////////////////////////////////
    /**
     * 查询批次列表 结果为空时提示emptyTip
     */
    private fun loadLots(lot_id:Int,lot_name:String ="",emptyTip:String) {
        // Every request asks for page 1 with empty time bounds, scoped to the warehouse and item
        // the screen was opened with.
        var param = LotSelectApiParam()
        //公共入参
        param.begin_time = ""
        param.end_time = ""
        param.lot_id = lot_id
        param.lot_name = lot_name
        param.warehouse_id = ext_warehouse_id
        param.ware_id = ext_ware_id
        param.page = 1
        param.page_size = 0

        //页面需求的
        if (ext_param?.fromCaodanEditTypeEnum == ChaodanSelectActivityFromType.Exit) {//修改出库单，可以用。
            param.exit_use_params = true;
            param.source = 1;
            param.filter_lot = 0
        }

        // setNewData runs even on an empty result. So a search with no hits clears the previous
        // list, and then emptyTip is shown.
        ApiLoader.lotSelect(param) {
            var datas = filterByConfig(it)
            adapter?.setNewData(datas)
            if(datas.isEmpty()){
                ToastUtil.show(emptyTip)
            }
        }


    }

    /**
     * Always returns a new list. Base-edit inbound and stocktake entries and the copy Exit entry
     * keep every lot. When the lot-inventory setting is off, or the settings model is null, all
     * lots are kept too. Only with the setting on are lots dropped whose safety_inventory_count
     * converts to 0 or less, e.g. "3" stays and "0" goes.
     */
    private fun filterByConfig(orginDatas: List<RespLotSelectItem>): ArrayList<RespLotSelectItem> {
        //入库 盘点 以及抄单出库 批次不筛选
        var datas = ArrayList<RespLotSelectItem>()
        if (ext_param?.fromBaseEditTypeEnum == BaseProductEditActivityFromType.InAdd
            || ext_param?.fromBaseEditTypeEnum == BaseProductEditActivityFromType.InFixUpdate
            || ext_param?.fromBaseEditTypeEnum == BaseProductEditActivityFromType.PandianAdd
            || ext_param?.fromBaseEditTypeEnum == BaseProductEditActivityFromType.PandianFixUpdate
            || ext_param?.fromCaodanEditTypeEnum == ChaodanSelectActivityFromType.Exit

        ) {
            datas.addAll(orginDatas)
            return datas
        }

        //一般来说不开 无需过滤 走原来的渠道就可以了
        if (MainActivityCompanion.orderConfigSettingModel?.hasConfigLotInventory() != true) {
            datas.addAll(orginDatas)
            return datas
        }

        //用户开了扣减生产批号库存，出库要进行过滤处理
        //过滤出来库存>0的来即可。
        var filteredOnHandDatas = orginDatas.filter { bean ->
            FuckFormatUtil.str2Int(
                bean.safety_inventory_count
            ) > 0
        }

        datas.addAll(filteredOnHandDatas)

        return datas
    }


    companion object {
        /**
         * These keys must match the ones read in initActivityIntentData; the params object travels
         * as a Serializable.
         */
        @JvmStatic
        fun startLotSelectActivity(warehouse_id: Int,ware_id:Int,lot_id:Int,page_code:Int,param:LotSelectParams) {
            val b = Bundle()
            b.putInt("warehouse_id", warehouse_id)
            b.putInt("ware_id", ware_id)
            b.putInt("lot_id", lot_id)
            b.putInt("page_code", page_code)
            b.putSerializable("param", param)
            FuckCommonUtils.startActivity(b,LotSelectActivity::class.java)
        }
    }

}
