/*
 * Binds each SleepMenuBean to its item view through data binding. The binding is created when the
 * view holder is made, and convert then sets the item as the binding's sleepMean variable.
 */
package com.lannero.slumber.android.ui.sleep

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.lannero.slumber.android.databinding.ItemSleepMenuBinding
import com.lannero.slumber.android.model.SleepMenuBean

class SleepMenuAdapter(layoutResId: Int) :
    BaseQuickAdapter<SleepMenuBean, BaseDataBindingHolder<ViewDataBinding>>(layoutResId) {

    var position = -1

    override fun onItemViewHolderCreated(
        viewHolder: BaseDataBindingHolder<ViewDataBinding>,
        viewType: Int
    ) {
        // Creating the binding here is what lets holder.dataBinding return it later in convert.
        DataBindingUtil.bind<ViewDataBinding>(viewHolder.itemView)
    }

    override fun convert(holder: BaseDataBindingHolder<ViewDataBinding>, item: SleepMenuBean) {
        // The type check skips any holder whose binding is not an ItemSleepMenuBinding, leaving
        // that view unbound.
        if (holder.dataBinding is ItemSleepMenuBinding) {
            (holder.dataBinding as ItemSleepMenuBinding).sleepMean = item
        }
    }

}
