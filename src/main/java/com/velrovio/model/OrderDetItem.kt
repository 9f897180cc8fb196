/*
 * Serializable order detail pairing the ordered goods with at most one gift.
 */
package com.velrovio.model

import java.io.Serializable

class OrderDetItem : Serializable {
    /**
     * 订单商品
     */
    var list: List<CustomerGoodsEditModel> = ArrayList()
    /**
     * 主商品赠品（一个）
     */
    var saleGiftGoods : CustomerGoodsEditModel ?= null
}
