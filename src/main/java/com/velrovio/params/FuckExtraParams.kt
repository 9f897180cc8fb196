/*
 * Serializable holder for one extra value, a warehouse id kept as a string.
 */
package com.velrovio.params

import java.io.Serializable

class FuckExtraParams : Serializable {
    var warehouse_id = ""
}
