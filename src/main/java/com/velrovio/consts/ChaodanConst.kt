/*
 * Defines five item-type codes, 1 to 5, and maps the string codes "0" to "4" onto them in order.
 */
package com.velrovio.consts

import kotlin.jvm.JvmStatic

class ChaodanConst(){
    companion object{
        const val ItemType_Sale=1
        const val ItemType_Gift=2
        const val ItemType_Exchange=3
        const val ItemType_Exit=4
        const val ItemType_Cash=5

        @JvmStatic
        fun isGift2ItemType(is_gift:String) :Int{
            // Only an exact string match counts: "2" gives ItemType_Exchange (3), while " 2" or
            // "5" gives -1.
            return when(is_gift){
                "0"->{
                    ItemType_Sale
                }
                "1"->{
                    ItemType_Gift
                }
                "2"->{
                    ItemType_Exchange
                }
                "3"->{
                    ItemType_Exit
                }
                "4"->{
                    ItemType_Cash
                }
                else -> -1
            }
        }
    }
}
