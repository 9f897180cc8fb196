/*
 * Holds an init entry point for a list of goods edit models; the body is empty.
 */
package com.velrovio.ui.caodan.viewcontroller.shopcart

import com.velrovio.model.CustomerGoodsEditModel

import java.util.ArrayList

class CartExchangeController {
    fun init(list: ArrayList<CustomerGoodsEditModel>) {
    }
}
