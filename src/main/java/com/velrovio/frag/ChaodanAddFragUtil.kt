/*
 * Helpers for the order-add screen. hasSelectWareHouse looks through the activities tracked by
 * LifecycleHelp for a ChaodanAddActivityContext and asks its host fragment whether a shipping
 * warehouse is set. The two filters work on lists of CustomerGoodsEditModel rows: one groups rows
 * of a given item type by ware, and the other keeps only gift rows.
 */
package com.velrovio.frag

import androidx.fragment.app.Fragment

import com.velrovio.consts.ChaodanConst
import com.velrovio.exs.LifecycleHelp
import com.velrovio.model.CustomerGoodsEditModel
import com.velrovio.model.WareModel
import com.velrovio.ui.caodan.ChaodanAddActivityContext
import com.velrovio.util.FuckFormatUtil
import com.velrovio.util.ToastUtil

object ChaodanAddFragUtil {

    @JvmStatic
    fun hasSelectWareHouse(toast: Boolean = true):Boolean{
        // If several matching activities are tracked, the last one in the list wins. If none is
        // found, the method returns false without showing a toast.
        var activity: ChaodanAddActivityContext? = null
        LifecycleHelp.activities.forEach {
            if (it.get() is ChaodanAddActivityContext) {
                activity = it.get() as ChaodanAddActivityContext
            }
        }
        activity?.apply {
            // The host fragment must implement ChaodanAddFragContext, or this cast throws.
            val fragContext = hostFragment as ChaodanAddFragContext
            if (fragContext.hasSelectWareHouseId()) {
                return true
            } else {
                if(toast) ToastUtil.show("请先选择发货仓库")
                return false
            }
        }
        return false
    }

    @JvmStatic
    fun filterWareModelByType(groupList: java.util.ArrayList<CustomerGoodsEditModel>, itemType: Int): ArrayList<WareModel> {
        val result = ArrayList<WareModel>()
        groupList.forEach {
            if (it.item_type == itemType) {
                // The row's ware_id is a string, so the lookup compares it with the model's
                // ware_id turned into a string. For example, rows with ware ids "3", "5" and "3"
                // give two models, and the "3" model holds two rows.
                val ware = result.firstOrNull { ware ->
                    ware.ware_id.toString() == it.ware_id
                }
                if (ware == null) {
                    val wareModel = WareModel()
                    wareModel.ware_id = FuckFormatUtil.str2Int(it.ware_id)
                    wareModel.group_edit_list = mutableListOf(it)
                    result.add(wareModel)
                } else {
                    ware?.group_edit_list?.let { editList ->
                        editList.add(it)
                    }
                }
            }
        }
        return result
    }

    @JvmStatic
    fun filterGiftList(adapterList: ArrayList<CustomerGoodsEditModel>): ArrayList<CustomerGoodsEditModel> {
        // Gift rows keep their original order and are copied into a new ArrayList.
        return ArrayList(adapterList.filter { it.item_type == ChaodanConst.ItemType_Gift })
    }
}
