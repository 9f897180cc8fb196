/*
 * Selects which of two modes an OrderErrorPopup runs in.
 */
package com.velrovio.pop

// 订单错误类型
enum class OrderErrorPopupType {
    Submit,
    Oper
}
