/*
 * Hosts one order-entry screen whose title and fragment depend on a ChaodanAddActivityFromType
 * passed in the launch intent. Callers use the companion starters, which pack the type and a
 * ChaodanAddActivityExtras into a Bundle. initActivityIntentData unpacks them, and
 * initActivityFindViews then sets the title and picks and attaches the fragment. The title bar's
 * back button and the system back both hand control to that fragment's backDialog.
 */
package com.velrovio.ui.caodan

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.velrovio.BaseAty
import com.velrovio.R
import com.velrovio.frag.ChaodanAddFrag
import com.velrovio.frag.ChaodanCopyFrag
import com.velrovio.frag.ChaodanFahuoFrag
import com.velrovio.frag.ChaodanFixUpdateFrag
import com.velrovio.frag.KehuVisitFrag
import com.velrovio.util.FuckCommonUtils
import com.velrovio.view.TitleBarView

class ChaodanAddActivity : BaseAty(), ChaodanAddActivityContext {
    override fun getHostActivity(): FragmentActivity? {
        return this
    }

    /**
     * Null until initActivityFindViews attaches a fragment, and it stays null for a type with no
     * branch.
     */
    override fun getHostFragment(): Fragment? {
        return fragment
    }

    private var titleBarView: TitleBarView? = null

    @JvmField
    var activityFromType: ChaodanAddActivityFromType? = null
    /**
     * This is lateinit, so reading it before initActivityIntentData assigns it throws.
     */
    lateinit var activityExtras: ChaodanAddActivityExtras

    private var fragment: ChaodanAddFrag? = null

    companion object {
        @JvmStatic
        fun startChaodanAddActivity(
            fromType: ChaodanAddActivityFromType,
            fromExtras: ChaodanAddActivityExtras
        ) {
            val bundle = Bundle()
            // These keys must match the ones read back in initActivityIntentData.
            bundle.putSerializable("fromType", fromType)
            bundle.putSerializable("fromExtras", fromExtras)
            FuckCommonUtils.startActivity(bundle, ChaodanAddActivity::class.java)
        }

        @JvmStatic
        fun startChaodanAddActivityDefault() {
            startChaodanAddActivity(
                ChaodanAddActivityFromType.Add,
                ChaodanAddActivityExtras()
            )
        }
    }

    override fun setRootView() {
        setContentView(R.layout.v2_caodan_add_activity)
    }

    override fun initActivityIntentData() {
        super.initActivityIntentData()
        // Both casts are to non-null types, so the intent must carry both extras or this line
        // throws.
        this.activityFromType = intent.getSerializableExtra("fromType") as ChaodanAddActivityFromType
        this.activityExtras = intent.getSerializableExtra("fromExtras") as ChaodanAddActivityExtras
    }

    override fun initActivityFindViews() {
        titleBarView = findViewById<TitleBarView>(R.id.titleBarView)
        // This reads activityFromType, so the intent data must already be loaded.
        titleBarView?.tv_title?.text = this.activityFromType?.title
        titleBarView?.ib_back?.setOnClickListener {
            this.fragment?.backDialog()
        }
        // A null type falls to else and leaves fragment null, so nothing is attached and back
        // presses do nothing.
        when (this.activityFromType) {
            ChaodanAddActivityFromType.Add -> {
                fragment = ChaodanAddFrag.newInstance()
            }
            ChaodanAddActivityFromType.FixUpdate -> {
                // Each variant fragment is cast so it can sit in the single ChaodanAddFrag field
                // that the back handling calls.
                fragment = ChaodanFixUpdateFrag.newInstance() as ChaodanAddFrag?
            }
            ChaodanAddActivityFromType.Copy -> {
                fragment = ChaodanCopyFrag.newInstance() as ChaodanAddFrag?
            }
            ChaodanAddActivityFromType.ConfirmFahuo -> {
                fragment = ChaodanFahuoFrag.newInstance() as ChaodanAddFrag?
            }
            ChaodanAddActivityFromType.KehuVisit -> {
                fragment = KehuVisitFrag.newInstance() as ChaodanAddFrag?
            }
            else -> {
            }
        }
        if (fragment != null) {
            // Commits synchronously, so the fragment is attached by the time this method returns.
            supportFragmentManager.beginTransaction().replace(R.id.frame_layout, fragment!!).commitNowAllowingStateLoss()
        }
    }

    /**
     * super is not called, so the system back never closes the screen by itself; the fragment's
     * backDialog decides.
     */
    override fun onBackPressed() {
        fragment?.backDialog()
    }
}
