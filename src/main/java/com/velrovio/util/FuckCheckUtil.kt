/*
 * Validates lists of goods edit models and returns true to let the caller go on or false to stop
 * it. Failures show a toast, or for the lot and date checks a confirm dialog on the current top
 * activity. Each check builds its own set or flag per call and shares no state, so the checks can
 * run in any order.
 */
package com.velrovio.util

import com.velrovio.exs.LifecycleHelp
import com.velrovio.model.CustomerGoodsEditModel
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView

import kotlin.jvm.JvmStatic

object FuckCheckUtil {
    // 输入的盘点数量能否通过
    fun checkPandianInputWareCountIsOk(list: List<CustomerGoodsEditModel>): Boolean {
        // Every item is checked even after one fails, so a toast appears for each item whose count
        // is zero or less.
        var flag = true
        for (bean in list) {
            if (FuckFormatUtil.str2Float(bean.ware_count) <= 0) {
                ToastUtil.show("请输入盘点数量")
                flag = false
            }
        }
        return flag
    }

    // 批号检测
    fun checkLotInfoIsOk(list: List<CustomerGoodsEditModel>): Boolean {
        // Lot names seen so far are kept here, so lots A, B, A fail while A, B pass. The whole
        // list is scanned and only one toast is shown.
        val hasLot = HashSet<String>()
        var isLotRepeat = false
        for (bean in list) {
            if (hasLot.contains((bean.lot_name))) {
                isLotRepeat = true
            } else {
                hasLot.add(bean.lot_name)
            }
        }
        // 批号重复
        if (isLotRepeat) {
            ToastUtil.show("批号重复")
            return false
        }

        return true
    }

    // 包装单位是否合法
    fun checkPackUnitIsOk(list: List<CustomerGoodsEditModel>): Boolean {
        for (bean in list) {
            // With two or more units, the item passes if any unit has a nonzero count. For
            // example, counts 0 and 3 pass, and 0 and 0 fail.
            if (bean.price_list.size >= 2) {

                // 大单位和小单位都有
                val hasInputUnit = bean.price_list.any { it -> it.ware_nums != 0f }
                if (!hasInputUnit) {
                    ToastUtil.show("包装单位不能为0")
                    return false
                }


            } else {

                // 只有一个包装单位

                val priceBean = bean.price_list.first()
                val hasInputUnit = priceBean.ware_nums != 0f
                DebugToastUtil.debugToast(StringBuilder().append("hasInputUnit=" + hasInputUnit).append("\n").append("priceBean=" + priceBean).append("\n"))

                if (!hasInputUnit) {
                    // is_large_pack equal to 1 picks the large-unit message, and any other value
                    // picks the small-unit one.
                    if (priceBean.is_large_pack == 1) {
                        ToastUtil.show("大包装单位不能为0")
                    } else {
                        ToastUtil.show("小包装单位不能为0")
                    }
                    return false
                }

            }
        }
        return true
    }

    // 草单调挪库存批号必须齐全
    fun checkCaodanExchangeInOutLotIsOk(list: List<CustomerGoodsEditModel>): Boolean {
        // This pass stops at the first item that lacks a swap-in or swap-out lot. Because of that,
        // the next pass can read both ids.
        for (bean in list) {
            if (bean.exchange_in_lot_select_bean == null) {
                ToastUtil.show("请选择换入批号")
                return false
            }

            if (bean.exchange_out_lot_select_bean == null) {
                ToastUtil.show("请选择换出批号")
                return false
            }
        }

        val hasLot = HashSet<String>()
        var isLotRepeat = false
        for (bean in list) {
            // The key joins the in-id and the out-id with a comma. The same pair twice fails,
            // while 3,5 and 3,6 pass, and each repeated pair shows its own toast.
            val key = "${bean.exchange_in_lot_select_bean.id},${bean.exchange_out_lot_select_bean.id}"
            if (hasLot.contains(key)) {
                ToastUtil.show("批号存在重复")
                isLotRepeat = true
            } else {
                hasLot.add(key)
            }
        }
        // 批号重复
        if (isLotRepeat) {
            return false
        }




        return true
    }

    // 检测是否已选择或输入批号
    fun checkLotNumberInputIsOk(list: List<CustomerGoodsEditModel>, content: String = "请选择批号后添加"): Boolean {
        var flag = true
        // 是否有批号
        list.forEach {
            // An item passes if it has either a selected lot or a typed lot name.
            if (it.sb_goods_lot_select_bean == null && StringUtils.isEmpty(it.lot_name)) {
                flag = false
            }
        }
        var pop: BasePopupView? = null
        if (!flag) {
            // The confirm callback reads pop when the button is pressed. By then show() has
            // returned and pop has been assigned.
            pop = XPopup.Builder(LifecycleHelp.topActivity()).isViewMode(true)
                    .isDestroyOnDismiss(true)
                    .asConfirm("添加失败", content, "取消", "确定", {
                        pop?.dismiss()
                    }, null, false)
                    .show()
            return false
        }
        return true
    }

    // 检测时间起始时间是否合法
    fun checkLotTimeInputStartEndIsOk(list: List<CustomerGoodsEditModel>): Boolean {
        // && skips the end-date check after a failed start-date check, so at most one dialog is
        // shown.
        return checkTimeStartIsOk(list) && checkTimeEndIsOk(list)
    }

    // 检测时间起始时间是否合法
    fun checkTimeStartIsOk(list: List<CustomerGoodsEditModel>): Boolean {
        var flag = true
        // 未选择批次的商品需填写生产日期

        list.filter { it.sb_goods_lot_select_bean == null }.forEach {
            if (StringUtils.isEmpty(it.start_time)) {
                flag = false
            }
        }

        var pop: BasePopupView? = null
        if (!flag) {
            pop = XPopup.Builder(LifecycleHelp.topActivity()).isViewMode(true)
                    .isDestroyOnDismiss(true)
                    .asConfirm("添加失败", "请输入批次生产日期", "取消", "确定", {
                        pop?.dismiss()
                    }, null, false)
                    .show()
            return false
        }
        return true
    }

    // 检测到期时间是否合法
    fun checkTimeEndIsOk(list: List<CustomerGoodsEditModel>): Boolean {
        var flag = true
        // 未选择批次的商品需填写到期日期

        list.filter { it.sb_goods_lot_select_bean == null }.forEach {
            if (StringUtils.isEmpty(it.end_time)) {
                flag = false
            }
        }

        var pop: BasePopupView? = null
        if (!flag) {
            pop = XPopup.Builder(LifecycleHelp.topActivity()).isViewMode(true)
                    .isDestroyOnDismiss(true)
                    .asConfirm("添加失败", "请输入批次到期日期", "取消", "确定", {
                        pop?.dismiss()
                    }, null, false)
                    .show()
            return false
        }
        return true
    }

    // 草单模式下在退出添加时检测是否合法
    fun caodanExitAddCheckLotIsOk(list: List<CustomerGoodsEditModel>): Boolean {
        // The check stops at the first item that has no selected lot or repeats an earlier lot id,
        // and shows one toast.
        val hasLot = HashSet<String>()
        for (caodanBean in list) {
            if (caodanBean.sb_goods_lot_select_bean == null) {
                ToastUtil.show("请选择批次")
                return false
            }

            val lotID = caodanBean.sb_goods_lot_select_bean.id
            if (hasLot.contains(lotID)) {
                ToastUtil.show("批号重复")
                return false
            } else {
                hasLot.add(lotID)
            }
        }



        return true
    }

    // 任一包装数量大于0
    @JvmStatic
    fun caodaoAddAddCheckPackUnitIsOk(list: List<CustomerGoodsEditModel>): Boolean {
        var flag = true
        list.forEach {
            var totalCount = 0f
            // Regular and gift counts of all units are summed, so ware_nums 0 plus gift_ware_nums
            // 2 totals 2 and passes.
            for (priceBean in it.price_list) {
                totalCount += priceBean.ware_nums + priceBean.gift_ware_nums
            }
            if (totalCount <= 0) {
                ToastUtil.show("至少有一个包装数量不能为0")
                flag = false
            }
        }

        return flag
    }
}
