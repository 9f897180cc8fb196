/*
 * Serializable payload for ChaodanAddActivity that carries optional order and customer-visit
 * models.
 */
package com.velrovio.ui.caodan

import com.velrovio.model.CustomerVisitModel
import com.velrovio.model.OrderDetModel
import java.io.Serializable

/**
 * Both fields may be null, and the default starter sends an instance with both empty.
 */
class ChaodanAddActivityExtras: Serializable{
    @JvmField
    var newOrderDetModel: OrderDetModel? = null
    @JvmField
    var customerVisitModel: CustomerVisitModel? = null
}
