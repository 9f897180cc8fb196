/*
 * Names each product-edit operation and its title.
 */
package com.velrovio.ui.caodan

enum class ChaodanProductEditActivityFromType(
    var title: String
) {
    /**
     * Each name pairs a goods category with either Add or FixUpdate, and the gift side of
     * SaleWithGift has its own fix-update entry.
     */
    SaleWithGift_Add("销售商品"),
    SaleWithGift_SaleFixUpdate("修改商品"),
    SaleWithGift_GiftFixUpdate("修改赠品"),
    Exchange_Add("换货商品"),
    Exchange_FixUpdate("修改换货"),
    Exit_Add("退货商品"),
    Exit_FixUpdate("修改退货"),
    Cash_Add("兑付商品"),
    Cash_FixUpdate("修改兑付")
}
