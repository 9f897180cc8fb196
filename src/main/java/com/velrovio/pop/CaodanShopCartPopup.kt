/*
 * Shows a bottom popup that lists cart entries and binds each one to a sale or gift item view,
 * chosen by the entry's item type. The caller sets list, cartPopContext and dismissCallback before
 * the popup is created, because onCreate hands list to the adapter. Removing an entry takes its
 * row out of the adapter and then reports the entry and its former position to cartPopContext.
 */
package com.velrovio.pop

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velrovio.R
import com.velrovio.consts.ChaodanConst
import com.velrovio.exs.IAction
import com.velrovio.exs.IConsumer
import com.velrovio.model.CustomerGoodsEditModel
import com.velrovio.view.v2.chaodancart.CartItem_GiftView
import com.velrovio.view.v2.chaodancart.CartItem_SaleView
import com.lxj.xpopup.core.BottomPopupView

class CaodanShopCartPopup(context: Context) : BottomPopupView(context) {
    /**
     * Read once in onCreate to build the adapter. The removal callback also looks up indexes here,
     * so when this is null nothing can be removed.
     */
    @JvmField
    var list: ArrayList<CustomerGoodsEditModel>? = null

    var adapter: CartAdapter? = null

    var recyclerView: RecyclerView? = null

    @JvmField
    var cartPopContext: ICartPopupContext? = null

    @JvmField
    var dismissCallback: IAction? = null

    override fun onCreate() {
        super.onCreate()
        // Tapping the shadow area closes the popup first and only then runs dismissCallback.
        findViewById<View>(R.id.layout_shadow)!!.setOnClickListener {
            dismiss()
            dismissCallback?.run()
        }
        recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        // A null list falls back to a new empty list, so the popup opens with no rows.
        adapter = CartAdapter(list ?: ArrayList())
        recyclerView?.adapter = adapter
    }

    override fun getImplLayoutId(): Int {
        return R.layout.v2_exs_pop_caodan_shopcart
    }

    inner class CartAdapter constructor(list: ArrayList<CustomerGoodsEditModel>) : BaseMultiItemQuickAdapter<CustomerGoodsEditModel, BaseViewHolder>(
            list
    ) {
        /**
         * Exchange and Exit rows reuse the sale layout. Each type registered here needs a matching
         * branch in convert.
         */
        init {
            addItemType(ChaodanConst.ItemType_Sale, R.layout.v2_exs_pop_caodan_shopcart_adapter_item_sale);
            addItemType(ChaodanConst.ItemType_Gift, R.layout.v2_exs_pop_caodan_shopcart_adapter_item_gift);
            addItemType(ChaodanConst.ItemType_Exchange, R.layout.v2_exs_pop_caodan_shopcart_adapter_item_sale);
            addItemType(ChaodanConst.ItemType_Exit, R.layout.v2_exs_pop_caodan_shopcart_adapter_item_sale);
        }

        override fun convert(helper: BaseViewHolder, item: CustomerGoodsEditModel) {
            // 删除回调
            val removeCallback: IConsumer<CustomerGoodsEditModel> = IConsumer<CustomerGoodsEditModel> { data ->
                val index = list?.indexOf(data) ?: -1
                // A missing entry or a null list gives -1, which skips both the removal and
                // onRemove. With equal duplicates, indexOf finds the first one.
                if (index >= 0) {
                    // The row is removed before onRemove is called, and onRemove gets the position
                    // the entry had.
                    adapter?.remove(index)
                    cartPopContext?.onRemove(data, index)
                }
            }

            // A type with no branch here leaves its row unbound.
            when (helper.itemViewType) {
                ChaodanConst.ItemType_Sale -> {
                    val saleView: CartItem_SaleView? = helper.getView<CartItem_SaleView>(R.id.cardItemSaleView)
                    saleView?.bindGoodsEditData(item, removeCallback, cartPopContext)
                }
                ChaodanConst.ItemType_Gift -> {
                    val giftView: CartItem_GiftView? = helper.getView<CartItem_GiftView>(R.id.cardItemGiftView)
                    giftView?.bindGoodsEditData(item, removeCallback, cartPopContext)
                }
                ChaodanConst.ItemType_Exchange -> {
                    val saleView: CartItem_SaleView? = helper.getView<CartItem_SaleView>(R.id.cardItemSaleView)
                    saleView?.bindGoodsEditData(item, removeCallback, cartPopContext)
                }
                ChaodanConst.ItemType_Exit -> {
                    val saleView: CartItem_SaleView? = helper.getView<CartItem_SaleView>(R.id.cardItemSaleView)
                    saleView?.bindGoodsEditData(item, removeCallback, cartPopContext)
                }
            }
        }
    }

    // 购物车上下文
    interface ICartPopupContext{
        // 点击删除
        fun onRemove(removeItem: CustomerGoodsEditModel, removeIndex: Int)

        // 商品变化
        fun onChange(changeItem: CustomerGoodsEditModel)
    }
}
