/*
 * Feeds a list of ShopListResBean items into a BaseQuickAdapter with data binding and keeps a
 * single selected row. mPosition holds the selected index and starts at the first item. A tap
 * stores that row's position and rebinds every row, so only the matching row gets the yellow
 * highlight. getPosition lets the caller read which item is chosen.
 */
package com.lannero.slumber.android.ui.mine

import android.view.View

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.lannero.slumber.android.R
import com.lannero.slumber.android.databinding.ItemShopBinding
import com.lannero.slumber.android.ktx.getResColor
import com.lannero.slumber.android.model.ShopListResBean

class ShopListAdapter(
        layoutResId: Int
) : BaseQuickAdapter<ShopListResBean, BaseDataBindingHolder<ViewDataBinding>>(layoutResId) {

    private var mPosition = 0

    public fun getPosition(): Int {
        return mPosition
    }

    /**
     * Creating the binding here lets holder.dataBinding return it later in convert.
     */
    override fun onItemViewHolderCreated(viewHolder: BaseDataBindingHolder<ViewDataBinding>, viewType: Int) {
        DataBindingUtil.bind<ViewDataBinding>(viewHolder.itemView)
    }

    override fun convert(holder: BaseDataBindingHolder<ViewDataBinding>, item: ShopListResBean) {
        val binding = holder.dataBinding
        // Rows whose binding is not ItemShopBinding are left unbound and unstyled.
        if (binding is ItemShopBinding) {
            binding.shop = item
            holder.itemView.setOnClickListener {        //选中
                // For example, tapping the third row sets mPosition to 2, and the full refresh
                // repaints the old row plain and row 2 highlighted.
                mPosition = holder.adapterPosition
                notifyDataSetChanged()
            }
            // Both branches set the background and both text colors, so a recycled view never
            // keeps the highlight of a row it showed before.
            if (mPosition == holder.adapterPosition) {
                holder.setBackgroundResource(R.id.cl_item, R.drawable.shape_yellow_stroke_3_corn_12)
                holder.setTextColor(R.id.tv_pack2Price, getResColor(R.color.yellow_e0bc))
                holder.setTextColor(R.id.tv_moneyUnit, getResColor(R.color.yellow_e0bc))
            } else {
                holder.setBackgroundResource(R.id.cl_item, R.drawable.shape_white1a_rect_12)
                holder.setTextColor(R.id.tv_pack2Price, getResColor(R.color.text_color_content))
                holder.setTextColor(R.id.tv_moneyUnit, getResColor(R.color.text_color_content))
            }
        }
    }
}
