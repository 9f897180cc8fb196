/*
 * Serializable options telling the lot screen which edit flow opened it. The flags decide whether
 * a tap posts a result; the type enums decide the lot filtering.
 */
package com.velrovio.ui

import com.velrovio.ui.caodan.ChaodanSelectActivityFromType

import java.io.Serializable

/**
 * 三个业务方 多个subtab 哪个tab发起的入口，我不需要知道，无意义
 * 在这里我需要的是
 * 一 依赖逻辑对筛选条件做出区别
 * 二 对选择事件对回调唯一标识
 */
class LotSelectParams : Serializable {
    @JvmField
    var title:String ="选择批次";
    @JvmField
    var fromBaseEdit =false
    @JvmField
    var fromBaseEditTypeEnum: BaseProductEditActivityFromType?  =null
    @JvmField
    var fromCaodanEdit = false
    @JvmField
    var fromCaodanEditTypeEnum: ChaodanSelectActivityFromType? = null
    companion object{
        /**
         * 购物车底部业务专用
         */
        @JvmStatic
        fun fromBaseEdit(editFromType: BaseProductEditActivityFromType?):LotSelectParams{
            // Sets only the base-edit flag and type. The copy fields stay false and null, and the
            // title keeps its default.
            var params = LotSelectParams()
            params.fromBaseEdit = true
            params.fromBaseEditTypeEnum = editFromType
            return params
        }

        /**
         * 购物车底部业务专用
         */
        @JvmStatic
        fun fromCaodanEditBuild(editFromType: ChaodanSelectActivityFromType):LotSelectParams{
            // Mirrors fromBaseEdit for the copy flow, but the type argument here cannot be null.
            var params = LotSelectParams()
            params.fromCaodanEdit = true
            params.fromCaodanEditTypeEnum = editFromType
            return params
        }
    }
}
