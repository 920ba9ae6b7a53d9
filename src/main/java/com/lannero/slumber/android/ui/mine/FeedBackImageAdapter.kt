/*
 * Draws the feedback picture grid from FeedBackViewModel.imageList instead of holding its own
 * count. It reports one slot per picture, plus a trailing add slot while fewer than four pictures
 * are held. Picture slots load their image and show a delete button, which removes the picture
 * from the shared list and rebinds the grid. Tapping any slot asks the view model to open the
 * picker for the activity. All slots use a single view type with a data-binding holder that is
 * bound when it is created.
 */
package com.lannero.slumber.android.ui.mine

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.common.glide.GlideManager
import com.lannero.slumber.android.R
import com.lannero.slumber.android.databinding.ItemFeedbackImgBinding
import com.lannero.slumber.android.ktx.gone
import com.lannero.slumber.android.ktx.visible
import com.lannero.slumber.android.model.PictureDataBean

class FeedBackImageAdapter(layoutResId: Int, val activity: FeedBackAct, private val feedBackViewModel: FeedBackViewModel)
    : BaseQuickAdapter<PictureDataBean, BaseDataBindingHolder<ViewDataBinding>>(layoutResId) {

    override fun onItemViewHolderCreated(viewHolder: BaseDataBindingHolder<ViewDataBinding>, viewType: Int) {
        DataBindingUtil.bind<ViewDataBinding>(viewHolder.itemView)
    }

    override fun convert(holder: BaseDataBindingHolder<ViewDataBinding>, item: PictureDataBean) {
        val binding = holder.dataBinding
        if (binding is ItemFeedbackImgBinding) {
            // the trailing slot beyond the picked images is the "add" button
            if (hasAdd() && holder.adapterPosition >= feedBackViewModel.imageList.size) {
                binding.deleteImg.gone()
                binding.img.setImageResource(R.drawable.suggest_png_add)
            } else {
                binding.deleteImg.visible()
                GlideManager.getInstance().loadImageNew(activity, binding.img, item.imgPath)
            }

            binding.deleteImg.setOnClickListener {
                feedBackViewModel.imageList.remove(item)
                setList(feedBackViewModel.imageList)
            }
            holder.itemView.setOnClickListener {
                feedBackViewModel.selectImg(activity)
            }
        }
    }

    private fun hasAdd(): Boolean = feedBackViewModel.imageList.size < 4

    override fun getDefItemViewType(position: Int): Int {
        return 0
    }

    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun getDefItemCount(): Int {
        // The extra add slot has no backing item, which getItem handles below.
        return if (hasAdd()) feedBackViewModel.imageList.size + 1 else feedBackViewModel.imageList.size
    }

    override fun getItem(position: Int): PictureDataBean {
        // For the add slot getItemOrNull finds no item, so a blank bean is returned instead of
        // null.
        return getItemOrNull(position) ?: PictureDataBean()
    }
}
