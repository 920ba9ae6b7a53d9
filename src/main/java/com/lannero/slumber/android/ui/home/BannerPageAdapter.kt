/*
 * Maps SoundListResBean items to banner pages. Each page inflates item_banner and gets a
 * BannerItemViewHolder bound to the adapter's activity, and binding passes the item, position and
 * page count straight to the holder.
 */
package com.lannero.slumber.android.ui.home

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import com.lannero.slumber.android.R
import com.lannero.slumber.android.model.SoundListResBean
import com.zhpan.bannerview.BaseBannerAdapter

class BannerPageAdapter(val activity: Activity) :
    BaseBannerAdapter<SoundListResBean, BannerItemViewHolder>() {
    override fun onBind(holder: BannerItemViewHolder, data: SoundListResBean, position: Int, pageSize: Int) {
        // data javabean数据
        holder.bindData(data, position, pageSize)
    }

    override fun createViewHolder(parent: ViewGroup, itemView: View, viewType: Int): BannerItemViewHolder {
        // This activity is used both as the image-loading context and as the lifecycle owner for
        // the radius observer, so it must be a LifecycleOwner.
        return BannerItemViewHolder(itemView, activity)
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_banner
    }
}
