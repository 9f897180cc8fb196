/*
 * Entry modes with screen titles; UnKnow and AddProductSelectLot share the same title.
 */
package com.velrovio.ui

/**
 * 出入口方式
 */
enum class LotSelectActivityFromType(val title: String) {
    UnKnow("选择批次"),
    AddProductSelectLot("选择批次"),
    KuchunQuery("批次详情"),
}
