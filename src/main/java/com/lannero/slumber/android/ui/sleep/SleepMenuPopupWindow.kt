/*
 * Shows a dimmed, focusable popup at the bottom of the anchor's window that lists sleep menu
 * entries and reports taps by position to the caller's listener. show() binds a fresh layout,
 * builds and displays the popup through the CustomPopWindow builder, then handleData fills a
 * vertical list with the lazily made adapter. isShowing and dismiss act only on a popup that show
 * has created.
 */
package com.lannero.slumber.android.ui.sleep

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.common.widgets.popupwindow.CustomPopWindow
import com.lannero.slumber.android.R
import com.lannero.slumber.android.databinding.PopupSleepMenuBinding
import com.lannero.slumber.android.model.SleepMenuBean
import com.lannero.slumber.android.widget.MyLinerLayoutManager

class SleepMenuPopupWindow(
    private val mActivity: Context,
    private val anchor:View,
    val datas:MutableList<SleepMenuBean>,
    private val onClickListener: OnClickListener
) {

    //适配器
    val sleepMenuAdapter:SleepMenuAdapter by lazy {
        // Made once on first use, so every show call reuses this adapter and its data.
        SleepMenuAdapter(R.layout.item_sleep_menu)
    }

    var customPopWindow: CustomPopWindow? = null

    /**
     * Set only in show(), so handleData cannot run before it.
     */
    lateinit var bind: PopupSleepMenuBinding

    fun show() {
        // Each call binds a new layout and replaces the earlier popup reference.
        bind = DataBindingUtil.bind(LayoutInflater.from(mActivity).inflate(R.layout.popup_sleep_menu, null))!!
        customPopWindow = CustomPopWindow.PopupWindowBuilder(mActivity)
            .setView(bind.root)
            .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)// 显示大小
            .enableBackgroundDark(true)//弹出popWindow时，背景是否变暗
            .setBgDarkAlpha(0.7f)// 控制亮度
            .setAnimationStyle(R.style.CustomPopWindowStyle)
            .enableOutsideTouchableDissmiss(true)// 是否点击任意区域消失，false不消失，true消失
            .setFocusable(true)
            .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
            .setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED)
            .create()
            .showAtLocation(anchor, Gravity.BOTTOM, 0, 0)
        handleData()
    }

    private fun handleData() {
        //设置LayoutManager
        val manager = MyLinerLayoutManager(mActivity)
        bind.recyclerView.layoutManager = manager
        manager.orientation = RecyclerView.VERTICAL
        //设置适配器
        bind.recyclerView.adapter = sleepMenuAdapter
        //将数据传给适配器,并且刷新
        sleepMenuAdapter.setList(datas)
        // Position is the row index, so tapping the third row passes 2, which matches datas while
        // the list is unchanged.
        sleepMenuAdapter.setOnItemClickListener{ _, _, position ->
            onClickListener.onItemClickEvent(position)
        }
    }

    interface OnClickListener{
        fun onItemClickEvent(data:Int)
    }

    fun isShowing(): Boolean {
        // False when show was never called, because the popup is still null.
        return customPopWindow?.isShowing == true
    }

    fun dismiss() {
        // Does nothing if the popup was never created or is already hidden.
        if (customPopWindow?.isShowing == true) customPopWindow?.dissmiss()
    }
}
