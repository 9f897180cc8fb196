/*
 * Serializable customer visit record; ids start at 0 and text fields start empty.
 */
package com.velrovio.model

import java.io.Serializable

class CustomerVisitModel : Serializable {
    @JvmField
    var customer_id = 0
    @JvmField
    var sign_id = 0
    @JvmField
    var customer_name: String = ""
    @JvmField
    var address = ""
}
