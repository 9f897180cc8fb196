/*
 * Lists the four goods categories that appear as prefixes in ChaodanProductEditActivityFromType.
 */
package com.velrovio.ui.caodan

enum class ChaodanSelectActivityFromType() {
    SaleWithGift,
    Exchange,
    Exit,
    Cash;
}
