/*
 * Specialises ChaodanAddFrag for placing an order during a customer visit. The customer comes from
 * the CustomerVisitModel in the activity extras, the customer-name field is locked to that
 * customer, and the visit's sign_id is attached to the order before the parent submits it.
 */
package com.velrovio.frag

import android.view.View
import com.velrovio.model.CustomerVisitModel
import com.velrovio.params.ChaodanConfirmOrderParam
import com.velrovio.params.ChaodanOrderParam

class KehuVisitFrag:ChaodanAddFrag() {

    var customerVisitModel: CustomerVisitModel? = null

    override fun initIntentData() {
        super.initIntentData()
        // Runs after the parent's setup, so these values override whatever it set. A missing visit
        // gives customerId 0 and an empty address, and the contact name and phone are always
        // cleared.
        customerVisitModel = activityContext.activityExtras?.customerVisitModel
        customerId = customerVisitModel?.customer_id?:0
        address = customerVisitModel?.address?:""

        link_name = ""
        phone = ""

    }

    override fun findViews(parentView: View?) {
        super.findViews(parentView)
        // Disabling the field and removing its drawables keeps the user from choosing a different
        // customer on this screen.
        tv_business_customer_name.isEnabled = false
        tv_business_customer_name.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0)
        tv_business_customer_name.text  = customerVisitModel?.customer_name
    }

    override fun submit2Server(
        chaodanOrderParam: ChaodanOrderParam?,
        confirmOrderParam: ChaodanConfirmOrderParam?
    ) {
        // Set before calling super so the parent submits it with the order. A missing visit model
        // sends 0.
        chaodanOrderParam?.sign_id = customerVisitModel?.sign_id?:0
        super.submit2Server(chaodanOrderParam, confirmOrderParam)
    }

    companion object{
        fun newInstance(): KehuVisitFrag {
            return KehuVisitFrag()
        }
    }
}
