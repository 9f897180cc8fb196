/*
 * Maps a shelf-life unit code to its Chinese label: "0" is day, "1" is month, "2" is year, and any
 * other code gives an empty string.
 */
package com.velrovio.util

import kotlin.jvm.JvmStatic

object FuckCoverUtil {
    @JvmStatic
    fun shelfUnit2Chinese(shelf_unit: String): String {
        return when (shelf_unit) {
            "0", -> {
                "天"
            }
            "1", -> {
                "月"
            }
            "2", -> {
                "年"
            }
            else -> ""
        }
    }
}
