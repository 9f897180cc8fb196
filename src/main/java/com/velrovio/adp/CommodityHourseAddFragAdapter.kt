/*
 * Renders each warehouse entry as one LinearLayout holding a child row for each element of its
 * group_edit_list. The container is reused from convertView when one is given, then emptied and
 * refilled, so its child count always matches the current model's list.
 */
package com.velrovio.adp

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.velrovio.BaseListAdapter
import com.velrovio.R
import com.velrovio.model.WareModel

class CommodityHourseAddFragAdapter(val context: Context?, list: MutableList<WareModel>?)
    : BaseListAdapter<WareModel>(context, list) {


    /**
     * A null convertView is inflated as the row's container, as in the Java adapters.
     */
    override fun bindView(position: Int, convertView: View?, parent: ViewGroup): View {
        val layout_root = (convertView ?: mInflater.inflate(R.layout.item_commodity_hourse_item, null)) as LinearLayout
        // A recycled container still holds the previous position's rows, so without this clear the
        // rows would accumulate.
        layout_root.removeAllViews()
        val wareModel = list[position]
        val group_edit_list = wareModel?.group_edit_list
        // A null WareModel or null group_edit_list leaves the container empty; for example, three
        // edit entries yield three child rows.
        group_edit_list?.forEach {editModel ->
            val itemView = LayoutInflater.from(context).inflate(R.layout.item_commodity_hourse_add, layout_root, false)
            layout_root.addView(itemView)

            val tv_bussiness_name: TextView = itemView.findViewById(R.id.tv_bussiness_name)!!
            val tv_bussiness_size: TextView = itemView.findViewById(R.id.tv_bussiness_size)!!
            val tv_base_price: TextView = itemView.findViewById(R.id.tv_base_price)!!
            val tv_base_num: TextView = itemView.findViewById(R.id.tv_base_num)!!
            val tv_pack_price: TextView = itemView.findViewById(R.id.tv_pack_price)!!
            val tv_pack_num: TextView = itemView.findViewById(R.id.tv_pack_num)!!
            val tv_pack_num_layout: View = itemView.findViewById(R.id.tv_pack_num_layout)!!
            val tv_product_time: TextView = itemView.findViewById(R.id.tv_product_time)!!
            val tv_product_time_layout: View = itemView.findViewById(R.id.tv_product_time_layout)!!
            val tv_out_time: TextView = itemView.findViewById(R.id.tv_out_time)!!
            val tv_out_time_layout: View = itemView.findViewById(R.id.tv_out_time_layout)!!
        }
        return layout_root
    }
}
