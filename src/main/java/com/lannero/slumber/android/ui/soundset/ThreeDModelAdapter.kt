/*
 * Binds mode rows whose icon and selection ring depend on row position, the member flag and one
 * shared index, mPosition. Clicking row 0, or another row as a logged-in member, stores the
 * position and redraws every row. A non-member's click on another row opens the membership page
 * instead. On redraw the row at mPosition toggles isSelect, logs an analytics event and publishes
 * its index, or -1, to selectItem.
 */
package com.lannero.slumber.android.ui.soundset

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.lannero.slumber.android.AppConfig
import com.lannero.slumber.android.R
import com.lannero.slumber.android.databinding.ItemThreeModelBinding
import com.lannero.slumber.android.model.ThreeModelBean
import com.lannero.slumber.android.ui.mine.JoinMemberShipAct
import com.lannero.slumber.android.util.PageController
import com.lannero.slumber.android.util.UMengUtils
import com.lannero.slumber.lib_base.appContext

class ThreeDModelAdapter(layoutResId: Int, val activity:SoundSettingAct) :
        BaseQuickAdapter<ThreeModelBean, BaseDataBindingHolder<ViewDataBinding>>(layoutResId) {

    /**
     * Index of the last accepted click; it starts at 0, so the first row takes the toggle branch
     * on each of its binds.
     */
    private var mPosition = 0

    fun getPosition() = mPosition

    override fun onItemViewHolderCreated(viewHolder: BaseDataBindingHolder<ViewDataBinding>, viewType: Int) {
        DataBindingUtil.bind<ViewDataBinding>(viewHolder.itemView)
    }

    override fun convert(holder: BaseDataBindingHolder<ViewDataBinding>, item: ThreeModelBean) {


        val dataBinding = holder.dataBinding

        if (dataBinding is ItemThreeModelBinding) {

            holder.setText(R.id.item_three_model_tv_name, item.name)
            dataBinding.ivVipCornImageView.setIvVipVisible(false)
            // Icons depend only on position: rows 1 and 2 show a lock for non-members, and rows
            // past 2 keep whatever src the item already had.
            when (holder.adapterPosition) {
                0 -> {
                    item.src = R.drawable.setting_icon_surround
                }
                1 -> {
                    if (AppConfig.isVip) {
                        item.src = R.drawable.setting_icon_line
                    } else {
                        item.src = R.drawable.icon_lock
                    }
                }
                2 -> {
                    if (AppConfig.isVip) {
                        item.src = R.drawable.setting_icon_moving
                    } else {
                        item.src = R.drawable.icon_lock
                    }
                }
            }

            // Both later branches call setIvIconRes again, so this call is always overwritten.
            dataBinding.ivVipCornImageView.setIvIconRes(R.drawable.icon_lock,item.bgRes)

            //item点击事件
            holder.itemView.setOnClickListener {
                if(holder.adapterPosition==0){
                    mPosition =  holder.adapterPosition
                    notifyDataSetChanged()
                }else{
                    // When isLogged() returns false, the click does nothing in this adapter.
                    if(activity.isLogged()) {
                        if (AppConfig.isVip) {
                            mPosition = holder.adapterPosition
                            notifyDataSetChanged()
                        } else {
                            PageController.getInstance().startActivity(appContext,JoinMemberShipAct::class.java)
                        }
                    }
                }
            }

            if (mPosition == holder.adapterPosition) {
                when (mPosition) {
                    0 -> {
                        UMengUtils.onEvent(appContext,"surround")
                    }
                    1 -> {
                        UMengUtils.onEvent(appContext,"line")
                    }
                    2 -> {
                        UMengUtils.onEvent(appContext,"point")
                    }
                }
                // The selected row flips on each bind. Clicking row 1 once turns it on, because it
                // was forced false before. Clicking it again keeps mPosition at 1 and turns it
                // off, publishing -1.
                item.isSelect = !item.isSelect
                if (item.isSelect) {
                    dataBinding.ivVipCornImageView.setIvIconRes(item.src,R.drawable.shape_oval_purple63_60)
                    selectItem.value = mPosition
                } else {
                    dataBinding.ivVipCornImageView.setIvIconRes(item.src,R.drawable.shape_oval_stroke_black32_60)
                    selectItem.value = -1
                }
            } else {
                // Rows other than mPosition are forced unselected, so after a full redraw at most
                // one row is selected.
                item.isSelect = false
                dataBinding.ivVipCornImageView.setIvIconRes(item.src,R.drawable.shape_oval_stroke_black32_60)
            }
        }
    }
}
