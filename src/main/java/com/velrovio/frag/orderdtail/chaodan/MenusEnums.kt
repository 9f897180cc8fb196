/*
 * Pairs each order detail menu action with its drawable and label; the menu controller reads both
 * through getIcon and getText when it builds each row.
 */
package com.velrovio.frag.orderdtail.chaodan

import com.velrovio.R

enum class MenusEnums(private val icon: Int, private val text: String) {
    Print(R.drawable.iv_print_white, "打印"),
    Copy(R.drawable.ic_copy, "复制"),
    FixUpdate(R.drawable.iv_update_white, "修改"),
    ReturnSp(R.drawable.ic_return, "反审批"),
    Zhouofei(R.drawable.iv_remove_white, "作废");

    /**
     * @return the icon
     */
    fun getIcon(): Int {
        return icon
    }

    /**
     * @return the text
     */
    fun getText(): String {
        return text
    }

}
