/*
 * Entry types for the product edit screen, each carrying the title text; UnKnow's title is empty.
 */
package com.velrovio.ui

/**
 * 商品加入购物车模块 入库单新增与修改可以公用
 */
enum class BaseProductEditActivityFromType(val title: String) {
    UnKnow(""),
    InAdd("入库商品"),
    InFixUpdate("修改入库"),
    OutAdd("出库商品"),
    OutFixUpdate("修改出库"),
    DiaoboAdd("调拨商品"),
    DiaoboFixUpdate("修改调拨"),
    PandianAdd("盘点商品"),
    PandianFixUpdate("修改盘点"),
}
