/*
 * Holds a return code, a message and a list of RespLotSelectItem entries.
 */
package com.velrovio.bean

class RespLotSelectBean {
    var ret:Int=0
    var list:MutableList<RespLotSelectItem> = mutableListOf()
    var msg:String=""
}
