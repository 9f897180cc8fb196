/*
 * Serializable summary of a confirmed order's display names, remark and picture list; text fields
 * start empty.
 */
package com.velrovio.params

import java.io.Serializable

class ChaodanConfirmOrderParam : Serializable {
    @JvmField
    var customer_name = ""
    @JvmField
    var pay_name = ""
    @JvmField
    var warehose_name = ""
    @JvmField
    var exit_warehose_name = ""
    @JvmField
    var remark = ""
    @JvmField
    var pics = ArrayList<String>()
}
