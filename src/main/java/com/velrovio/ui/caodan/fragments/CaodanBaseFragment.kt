/*
 * Base for the order product-entry fragments: on attach it reads the launch type and extras from
 * the host activity's intent and exposes them, with the clicked goods item taken from the extras,
 * to subclasses.
 */
package com.velrovio.ui.caodan.fragments

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.velrovio.BaseFrag
import com.velrovio.bean.FKGoodsListItemBean
import com.velrovio.model.CustomerGoodsEditModel
import com.velrovio.ui.caodan.ChaodanProductEditActivityExtras
import com.velrovio.ui.caodan.ChaodanProductEditActivityFromType

abstract class CaodanBaseFragment : BaseFrag() {

    /**
     * This is resolved on first access, so read it only after the fragment is attached.
     */
    val hostActivity: FragmentActivity by lazy { activity!! }

    var activityFromType: ChaodanProductEditActivityFromType? = null
    var activityExtras: ChaodanProductEditActivityExtras? = null

    var ext_click_goods_item_bean: FKGoodsListItemBean? = null

    //继承自调价首推的参数
    var headFirstEditModel: CustomerGoodsEditModel? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both extras must be in the host intent, because the non-null casts throw if either is
        // missing or of another type.
        activityFromType = activity?.intent?.getSerializableExtra("fromType") as ChaodanProductEditActivityFromType
        activityExtras = activity?.intent?.getSerializableExtra("fromExtras") as ChaodanProductEditActivityExtras
        ext_click_goods_item_bean = activityExtras?.click_goods_item_bean
    }
}
