/*
 * Shows a bottom-anchored popup that lists fixed integer choices and reports the one tapped.
 * show() inflates and binds the layout, then builds the window at full width and content height,
 * with a dimmed background and dismissal on outside touch. It then fills a vertical RecyclerView
 * from datas. A tap marks the row as selected in the adapter, passes its value and index to the
 * caller's OnClickListener, and closes the popup.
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
import androidx.recyclerview.widget.OrientationHelper

import com.common.widgets.popupwindow.CustomPopWindow
import com.lannero.slumber.android.R
import com.lannero.slumber.android.databinding.PopupTimerStopBinding
import com.lannero.slumber.android.widget.MyLinerLayoutManager

class TimerStopPopupWindow (private val mActivity: Context, private val anchor: View,private val onClickListener: OnClickListener){
    var customPopWindow: CustomPopWindow? = null
    /**
     * A tapped position is used directly as an index into this list, so the adapter must show the
     * same items in the same order.
     */
    var datas: MutableList<Int> = mutableListOf(0, 5, 10, 15, 30, 45, 60, 90, 120,150,180)
    lateinit var bind: PopupTimerStopBinding
    private val alarmStopListAdapter by lazy { TimerStopListAdapter(R.layout.item_timer_stop) }

    fun show() {
        val view = LayoutInflater.from(mActivity).inflate(R.layout.popup_timer_stop, null)
        bind = DataBindingUtil.bind(view)!!
        customPopWindow = CustomPopWindow.PopupWindowBuilder(mActivity)
            .setView(view)
            .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .enableBackgroundDark(true)//弹出popWindow时，背景是否变暗
            .setBgDarkAlpha(0.7f)//控制亮度
            .setAnimationStyle(R.style.CustomPopWindowStyle)
            .enableOutsideTouchableDissmiss(true)//是否PopupWindow 以外触摸dissmiss
            .setFocusable(true)
            .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
            .setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED)
            .create()
            .showAtLocation(anchor, Gravity.BOTTOM, 0, 0)
        // This runs only after bind has been assigned above, because handleData reads the lateinit
        // binding.
        handleData()
    }

    private fun handleData() {
        val manager = MyLinerLayoutManager(mActivity)
        bind.recyclerView.layoutManager = manager
        manager.orientation = OrientationHelper.VERTICAL
        bind.recyclerView.adapter = alarmStopListAdapter
        alarmStopListAdapter.setList(datas)
        alarmStopListAdapter.setOnItemClickListener { _, _, position ->
            alarmStopListAdapter.position = position
            alarmStopListAdapter.notifyDataSetChanged()
            onClickListener.onItemClickEvent(datas[position],position)
            dismiss()
        }
    }

    /**
     * This is false until show() has created a window.
     */
    val isShowing: Boolean
        get() = if (customPopWindow != null) {
            customPopWindow!!.isShowing
        } else false

    /**
     * This does nothing before show() or when the popup is already hidden, so calling it more than
     * once is harmless.
     */
    fun dismiss() {
        if (customPopWindow != null) {
            if (customPopWindow!!.isShowing) customPopWindow!!.dissmiss()
        }
    }

    interface OnClickListener {
        fun onItemClickEvent(data:Int,position: Int)
    }
}
