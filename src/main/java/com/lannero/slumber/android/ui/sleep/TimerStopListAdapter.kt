/*
 * Adapter for the timer-stop choices, binding each Int item to a row. An item of 0 shows the noTxt
 * string, and any other value is formatted into alarmStopContent. The row whose adapter position
 * equals position is drawn white, while all others use the placeholder color.
 */
package com.lannero.slumber.android.ui.sleep

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.lannero.slumber.android.R
import com.lannero.slumber.android.databinding.ItemTimerStopBinding
import com.lannero.slumber.android.ktx.getResColor
import com.lannero.slumber.android.ktx.getResString

class TimerStopListAdapter(layoutResId: Int) :
    BaseQuickAdapter<Int, BaseDataBindingHolder<ViewDataBinding>>(layoutResId, null) {

    /**
     * Index of the selected row. -1 matches no row, and a new value shows only after rows are
     * rebound.
     */
    var position: Int = -1

    override fun onItemViewHolderCreated(viewHolder: BaseDataBindingHolder<ViewDataBinding>, viewType: Int) {
        // Attaching the binding here makes holder.dataBinding non-null, which the type check in
        // convert relies on.
        DataBindingUtil.bind<ViewDataBinding>(viewHolder.itemView)
    }

    override fun convert(holder: BaseDataBindingHolder<ViewDataBinding>, item: Int) {
        if (holder.dataBinding is ItemTimerStopBinding){
            if (item == 0){
                holder.setText(R.id.tv_content, getResString(R.string.noTxt))
            }else{
                holder.setText(R.id.tv_content, String.format(getResString(R.string.alarmStopContent), item))
            }

            if (position == holder.adapterPosition) {
                holder.setTextColor(R.id.tv_content, getResColor(R.color.text_white))
            } else {
                holder.setTextColor(R.id.tv_content, getResColor(R.color.text_color_placeholder))

            }
        }
    }
}
