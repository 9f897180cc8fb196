/*
 * Response wrapper holding a result code, historical price rows and a message.
 */
package com.velrovio.model

class WareHistoryPriceMode {
    var ret = 0
    var list = mutableListOf<WareHistoryPriceItem>()
    var msg = ""
}
