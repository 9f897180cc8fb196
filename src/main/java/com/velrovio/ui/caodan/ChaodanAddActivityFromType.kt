/*
 * Selects which fragment ChaodanAddActivity shows and supplies the title bar text.
 */
package com.velrovio.ui.caodan

enum class ChaodanAddActivityFromType(
    var title: String
) {
    /**
     * Add, Copy and KehuVisit share the same title string.
     */
    Add("业务抄单"),

    FixUpdate("修改订单"),

    Copy("业务抄单"),

    ConfirmFahuo("发货确认"),

    KehuVisit("业务抄单")

}
