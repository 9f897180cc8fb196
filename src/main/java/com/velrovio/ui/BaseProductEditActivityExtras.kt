/*
 * Serializable bundle of extras for the product edit screen: warehouse id, the model being edited,
 * a barcode-scan flag and the tapped list item.
 */
package com.velrovio.ui

import com.velrovio.bean.FKGoodsListItemBean
import com.velrovio.model.CustomerGoodsEditModel
import com.velrovio.util.StringUtils

import java.io.Serializable

class BaseProductEditActivityExtras : Serializable {
    //入库 出库 盘点
    @JvmField
    var warehouse_id = ""

    //修改模式 接收当前修改的model
    @JvmField
    var item_update_model: CustomerGoodsEditModel? = null

    //条码扫描过来的 操作业务逻辑不同 核心赋值逻辑
    @JvmField
    var is_from_scane = false//条码检索->商品列表->入库

    //点击某个item小进入页面的 选中的商品数据 之后会往商品详情里面设置
    @JvmField
    var click_goods_item_bean: FKGoodsListItemBean? = null

    /**
     * When StringUtils.isEmpty reports the id as empty, this writes "0" back into the field itself
     * before returning it.
     */
    fun getWarehouseId(): String {
        if (StringUtils.isEmpty(warehouse_id)) {
            warehouse_id = "0";
        }
        return warehouse_id
    }

}
