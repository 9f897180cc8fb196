/*
 * Carries a RespLotSelectItem, which is null until set, together with an integer page code.
 */
package com.velrovio.event

import com.velrovio.bean.RespLotSelectItem

class LotSelectEvent {
    var page_code:Int= 0;//0是请货  1是退货
    var bean:RespLotSelectItem?=null;

}
