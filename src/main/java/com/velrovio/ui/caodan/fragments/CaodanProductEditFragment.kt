/*
 * Shows the product entry screen for one order operation. It inflates the layout, binds the title
 * bar and child views, then picks one ChaodanBaseController subclass from activityFromType and
 * hands it this fragment. The controller is built and its init() run only after every view field
 * is assigned, so it can reach those views through the fragment. The fragment itself keeps only
 * the auto-match row visibility and the sales history button, which opens a dialog placed just
 * under that row.
 */
package com.velrovio.ui.caodan.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.velrovio.R
import com.velrovio.ui.caodan.ChaodanProductEditActivityFromType
import com.velrovio.ui.caodan.viewcontroller.chaodan.Cash_DefaultAddController
import com.velrovio.ui.caodan.viewcontroller.chaodan.Cash_FixUpdateController
import com.velrovio.ui.caodan.viewcontroller.chaodan.ChaodanBaseController
import com.velrovio.ui.caodan.viewcontroller.chaodan.Exchange_DefaultAddController
import com.velrovio.ui.caodan.viewcontroller.chaodan.Exchange_FixUpdateController
import com.velrovio.ui.caodan.viewcontroller.chaodan.Exit_DefaultAddController
import com.velrovio.ui.caodan.viewcontroller.chaodan.Exit_FixUpdateController
import com.velrovio.ui.caodan.viewcontroller.chaodan.SaleGift_DefaultAddController
import com.velrovio.ui.caodan.viewcontroller.chaodan.SaleGift_GiftFixUpdateController
import com.velrovio.ui.caodan.viewcontroller.chaodan.SaleGift_SaleFixUpdateController
import com.velrovio.util.FuckDialogUtil
import com.velrovio.view.TitleBarView
import com.velrovio.view.v2.GoodsInfoView
import com.velrovio.view.v2.GoodsPriceView

/**
 * 超单商品录入页面
 */
class CaodanProductEditFragment : CaodanBaseFragment() {

    companion object {

        fun newInstance(): CaodanProductEditFragment {
            return CaodanProductEditFragment()
        }

    }

    /**
     * This stays null until initController runs, and remains null when the launch type matches no
     * branch.
     */
    var baseController: ChaodanBaseController? = null

    var titleBarView: TitleBarView? = null

    var rl_auto_match: View? = null
    var tv_his_record: View? = null

    var infoView: GoodsInfoView? = null//商品信息view
    var mixLayouts: LinearLayout? = null//多种操作添加的view
    var priceView: GoodsPriceView? = null//金额 折扣 优惠等条目的view

    /**
     * The inflater and container are not used, so the root is inflated without a parent.
     */
    override fun inflaterView(inflater: LayoutInflater?, container: ViewGroup?, bundle: Bundle?): View {
        return View.inflate(activity, R.layout.v2_caodan_fragment_salewithgift, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        titleBarView = view.findViewById(R.id.titleBarView)
        // The title comes from the launch type, which CaodanBaseFragment.onAttach has already
        // read.
        titleBarView?.tv_title?.text = activityFromType?.title
        infoView = view.findViewById(R.id.aInfoView)
        rl_auto_match = view.findViewById(R.id.rl_auto_match)
        tv_his_record = view.findViewById(R.id.tv_his_record)
        mixLayouts = view.findViewById(R.id.mixLayouts)
        priceView = view.findViewById(R.id.viPriceView)

        //初始化子类
        initController()
    }

    private fun initController() {
        // Each type pairs a controller with the auto-match row's visibility. Sale-with-gift and
        // exit types show the row, while exchange and cash types hide it. Add types get a
        // default-add controller, and update types get a fix-update controller.
        when (activityFromType) {
            ChaodanProductEditActivityFromType.SaleWithGift_Add -> {
                rl_auto_match?.visibility = View.VISIBLE
                baseController = SaleGift_DefaultAddController(this)
            }
            ChaodanProductEditActivityFromType.SaleWithGift_SaleFixUpdate -> {
                rl_auto_match?.visibility = View.VISIBLE
                baseController = SaleGift_SaleFixUpdateController(this)
            }
            ChaodanProductEditActivityFromType.SaleWithGift_GiftFixUpdate -> {
                rl_auto_match?.visibility = View.VISIBLE
                baseController = SaleGift_GiftFixUpdateController(this)
            }
            ChaodanProductEditActivityFromType.Exchange_Add -> {
                rl_auto_match?.visibility = View.GONE
                baseController = Exchange_DefaultAddController(this)
            }
            ChaodanProductEditActivityFromType.Exchange_FixUpdate -> {
                rl_auto_match?.visibility = View.GONE
                baseController = Exchange_FixUpdateController(this)
            }
            ChaodanProductEditActivityFromType.Exit_Add -> {
                rl_auto_match?.visibility = View.VISIBLE
                baseController = Exit_DefaultAddController(this)
            }
            ChaodanProductEditActivityFromType.Exit_FixUpdate -> {
                rl_auto_match?.visibility = View.VISIBLE
                baseController = Exit_FixUpdateController(this)
            }
            ChaodanProductEditActivityFromType.Cash_Add -> {
                rl_auto_match?.visibility = View.GONE
                baseController = Cash_DefaultAddController(this)
            }
            ChaodanProductEditActivityFromType.Cash_FixUpdate -> {
                rl_auto_match?.visibility = View.GONE
                baseController = Cash_FixUpdateController(this)
            }
            else -> {

            }
        }

        // For a null or unlisted type no controller is set, so init() is skipped and the history
        // dialog later gets a null ware id.
        baseController?.init()

        tv_his_record?.setOnClickListener {
            val location = IntArray(2)
            rl_auto_match?.getLocationOnScreen(location)
            // The dialog's top edge is the screen y just below the auto-match row. For example, a
            // row at y 300 with measured height 120 gives 420.
            val topLocation = location[1] + rl_auto_match!!.measuredHeight
            // The customer id comes from the launch extras and the ware id from the current
            // controller, and either may be null.
            FuckDialogUtil.showSaleHistoryDialog(topLocation, activityExtras?.customer_id, baseController?.getWareId())
        }
    }

}
