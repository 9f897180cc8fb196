/*
 * Base for the product-edit controllers, holding the owning fragment and a no-op init hook.
 * getGoodInfo resolves the ware id, requests goods info and merges price data into the local
 * models with handeCopyOrder before handing the first network model to the caller. The two helper
 * methods change the local model in place. One overwrites stock counts and the photo, and the
 * other adds missing large or small pack price entries and copies memory_price. onEventMainThread
 * is an empty default that subclasses override.
 */
package com.velrovio.ui.caodan.viewcontroller.chaodan

import com.blankj.utilcode.util.GsonUtils
import com.velrovio.bean.PriceListBean
import com.velrovio.event.LotSelectEvent
import com.velrovio.exs.AutoReleaseLifecycleObserver
import com.velrovio.exs.IConsumer
import com.velrovio.loader.ApiLoader
import com.velrovio.model.CustomerGoodsEditModel
import com.velrovio.ui.caodan.ChaodanAddActivityFromType
import com.velrovio.ui.caodan.ChaodanProductEditActivityFromType
import com.velrovio.ui.caodan.fragments.CaodanProductEditFragment
import com.velrovio.util.FuckDataUtil

open class ChaodanBaseController constructor(fragmentContext: CaodanProductEditFragment) : AutoReleaseLifecycleObserver(fragmentContext,
    true
) {
    /**
     * Keeps the constructor argument as a property so subclasses can reach the fragment's views
     * and extras.
     */
    val fragmentContext = fragmentContext
    open fun init() {

    }

    open fun getWareId(): String {
        // For the four *_Add types the id comes from the clicked goods bean, for example id 12
        // gives "12". Any other type uses ware_id from the item being updated, and "0" is the
        // fallback when a value is missing.
        if (fragmentContext.activityFromType == ChaodanProductEditActivityFromType.SaleWithGift_Add
            || fragmentContext.activityFromType == ChaodanProductEditActivityFromType.Exchange_Add
            || fragmentContext.activityFromType == ChaodanProductEditActivityFromType.Exit_Add
            || fragmentContext.activityFromType == ChaodanProductEditActivityFromType.Cash_Add
        ) {
            return fragmentContext.activityExtras?.click_goods_item_bean?.id?.toString() ?: "0"
        } else {
            return fragmentContext.activityExtras?.item_update_model?.ware_id ?: "0"
        }
    }




    open fun getGoodInfo(
        source: String,
        callback: IConsumer<CustomerGoodsEditModel>
    ) {
        val wareIdString = getWareId()
        val warehouseIdString = fragmentContext.activityExtras?.warehouseId
        val customer_id = fragmentContext.activityExtras?.customer_id
        // Nothing is reported when data is null or empty. The merge runs before callback.accept,
        // so the caller already sees merged local models.
        ApiLoader.getGoodsInfo(warehouseIdString, customer_id, wareIdString, source) { data ->
            data?.firstOrNull()?.let { netCustomerGoodsEditModel ->
                handeCopyOrder(netCustomerGoodsEditModel) // 判断是否复制订单,
                callback.accept(netCustomerGoodsEditModel)
            }
        }
    }

    /**
     * 复制/修改订单或者待确认发货时, 需要把网络返回的箱,辅包换算信息, 合并到本地
     */
    open fun handeCopyOrder(netCustomerGoodsEditModel: CustomerGoodsEditModel) {
        val needFixCaozuoType = listOf(
            ChaodanAddActivityFromType.Copy,
            ChaodanAddActivityFromType.FixUpdate,
            ChaodanAddActivityFromType.ConfirmFahuo
        )
        // When activityExtras is null, the left side is null and is not in the list, so no merge
        // happens.
        if (fragmentContext.activityExtras?.chaodanAddActivityFromType in needFixCaozuoType) {
            // SaleWithGift_Add, Exchange_Add and Exit_Add merge into every model of
            // group_edit_list. All other types, including Cash_Add, merge into item_update_model.
            if (
                fragmentContext.activityFromType != ChaodanProductEditActivityFromType.SaleWithGift_Add
                && fragmentContext.activityFromType != ChaodanProductEditActivityFromType.Exchange_Add
                && fragmentContext.activityFromType != ChaodanProductEditActivityFromType.Exit_Add
            ) {
                fixAppendExtGoodsEditModelPackInfo(fragmentContext.activityExtras?.item_update_model, netCustomerGoodsEditModel)
            } else {
                fragmentContext.activityExtras?.click_goods_item_bean?.wareModel?.group_edit_list?.forEach { extCustomerGoodsEditModel ->
                    fixAppendExtGoodsEditModelPackInfo(extCustomerGoodsEditModel, netCustomerGoodsEditModel)
                }

            }
        }
    }

    /**
     * 用[2]的库存数量、可用数量和图片覆盖[1]的
     */
    open fun fixReplaceExtGoodsEditModelFiled(extCustomerGoodsEditModel: CustomerGoodsEditModel?, netCustomerGoodsEditModel: CustomerGoodsEditModel?) {
        if (extCustomerGoodsEditModel == null) return
        if (netCustomerGoodsEditModel == null) return
        // Only these three fields are taken from the network, and the other local edits stay as
        // they are.
        extCustomerGoodsEditModel.inventory_count = netCustomerGoodsEditModel.inventory_count
        extCustomerGoodsEditModel.usable_count = netCustomerGoodsEditModel.usable_count
        extCustomerGoodsEditModel.photo_url = netCustomerGoodsEditModel.photo_url
    }

    /**
     * 复制订单时处理数据:
     * 需要把[2]的价格,合并到[1], 并且[1]的优先级大
     */
    open fun fixAppendExtGoodsEditModelPackInfo(extCustomerGoodsEditModel: CustomerGoodsEditModel?, netCustomerGoodsEditModel: CustomerGoodsEditModel?) {
        if (extCustomerGoodsEditModel == null) return
        if (netCustomerGoodsEditModel == null) return
        // This is the entry inside the local list itself, so setting memory_price below changes
        // that list.
        val extLargePackPriceBean = FuckDataUtil.findLargePackPriceBean(extCustomerGoodsEditModel.price_list)
        // The Gson round trip makes a separate copy, so adding it does not share an object with
        // the network model. A missing network bean serializes to "null" and comes back as null.
        val netLargePackPriceBean = GsonUtils.fromJson<PriceListBean>(GsonUtils.toJson(FuckDataUtil.findLargePackPriceBean(netCustomerGoodsEditModel.price_list)), PriceListBean::class.java)
        if (extLargePackPriceBean == null && netLargePackPriceBean != null) {
            // A large pack entry goes to index 0 and a small one goes to the end, which keeps the
            // large pack first.
            extCustomerGoodsEditModel.price_list.add(0, netLargePackPriceBean)
        }

        val extSmallPackPriceBean = FuckDataUtil.findSmallPackPriceBean(extCustomerGoodsEditModel.price_list)
        val netSmallPackPriceBean = GsonUtils.fromJson<PriceListBean>(GsonUtils.toJson(FuckDataUtil.findSmallPackPriceBean(netCustomerGoodsEditModel.price_list)), PriceListBean::class.java)
        if (extSmallPackPriceBean == null && netSmallPackPriceBean != null) {
            extCustomerGoodsEditModel.price_list.add(netSmallPackPriceBean)
        }

        // Only entries that already existed locally get memory_price here, since newly added
        // copies already carry it. If the network has no matching bean, memory_price becomes null.
        if (extLargePackPriceBean != null) {
            extLargePackPriceBean.memory_price = FuckDataUtil.findLargePackPriceBean(netCustomerGoodsEditModel.price_list)?.memory_price
        }

        if (extSmallPackPriceBean != null) {
            extSmallPackPriceBean.memory_price = FuckDataUtil.findSmallPackPriceBean(netCustomerGoodsEditModel.price_list)?.memory_price
        }
    }

    /*-------------------------- Event -----------------------------*/
    open fun onEventMainThread(event: LotSelectEvent) {

    }


}
