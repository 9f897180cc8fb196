/*
 * Hosts a product-editing screen whose content is a single CaodanProductEditFragment. The
 * companion starter puts the type and extras into a Bundle. initActivityIntentData restores the
 * type from it, and initActivityViewLogics then attaches the fragment.
 */
package com.velrovio.ui.caodan

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.velrovio.BaseAty
import com.velrovio.R
import com.velrovio.exs.IHostContext
import com.velrovio.ui.caodan.fragments.CaodanProductEditFragment
import com.velrovio.util.FuckCommonUtils

class ChaodanProductEditActivity: BaseAty(), IHostContext {
    override fun getHostActivity(): FragmentActivity?{
        return this
    }

    /**
     * Assigned in initActivityIntentData, and the cast there throws if the intent lacks the extra.
     */
    private lateinit var activityFromType: ChaodanProductEditActivityFromType

    override fun setRootView() {
        setContentView(R.layout.v2_caodan_product_edit_activity)
    }

    override fun initActivityIntentData() {
        super.initActivityIntentData()
        activityFromType = intent.getSerializableExtra("fromType") as ChaodanProductEditActivityFromType
    }

    /**
     * Because this is lazy, every access returns the same fragment instance, created on first use.
     */
    private val chaodanProductEditFragment: CaodanProductEditFragment by lazy {
        CaodanProductEditFragment.newInstance()
    }

    override fun initActivityViewLogics() {
        super.initActivityViewLogics()
        // Commits synchronously, so the fragment is in place when the method returns.
        supportFragmentManager.beginTransaction().replace(R.id.frameLayout, chaodanProductEditFragment).commitNowAllowingStateLoss()
    }

    companion object {

        @JvmStatic
        fun startProductEditActivity(
            fromType: ChaodanProductEditActivityFromType,
            fromExtras: ChaodanProductEditActivityExtras
        ) {
            val bundle = Bundle()
            bundle.putSerializable("fromType", fromType)
            bundle.putSerializable("fromExtras", fromExtras)
            FuckCommonUtils.startActivity(bundle, ChaodanProductEditActivity::class.java)
        }

    }


}
