/*
 * Shows a bottom popup holding an hour-and-minute wheel picker, updates the estimated sleep length
 * as the selection changes, and hands the chosen time to the caller's listener on save. show()
 * must run first: it inflates the layout, creates the binding and the CustomPopWindow, then calls
 * handleData. handleData builds the picker inside the popup's container and wires the save button.
 * The picker callbacks and the save handler share the calendar field, which setAlarmTime replaces
 * on every selection.
 */
package com.lannero.slumber.android.ui.sleep

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.databinding.DataBindingUtil
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.common.utils.DateUtils
import com.common.widgets.popupwindow.CustomPopWindow
import com.lannero.slumber.android.R
import com.lannero.slumber.android.databinding.PopupAlarmBinding
import com.lannero.slumber.android.ktx.getResColor
import com.lannero.slumber.android.ktx.getResString
import java.util.Calendar
import java.util.Date

/**
 * @Description:    定制闹钟选择弹窗
 */
class AlarmPopupWindow(
    private val mActivity: Context,
    private val anchor: View,
    private val onClickListener: OnClickListener
) {

    private lateinit var timePickerBuilder: TimePickerBuilder
    lateinit var bind: PopupAlarmBinding
    /**
     * The save handler reads this lateinit field, so a picker callback must have set it before the
     * button is tapped.
     */
    private lateinit var calendar: Calendar
    var customPopWindow: CustomPopWindow? = null

    interface OnClickListener {
        fun onItemClickEvent(calendar: Calendar)
    }

    fun show() {
        val view = LayoutInflater.from(mActivity)
            .inflate(R.layout.popup_alarm, null)
        bind = DataBindingUtil.bind(view)!!
        customPopWindow =
            CustomPopWindow.PopupWindowBuilder(mActivity)
                .setView(view)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.7f)
                .setAnimationStyle(R.style.CustomPopWindowStyle)
                .enableOutsideTouchableDissmiss(true)
                .setFocusable(true)
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                .setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED)
                .create()
                .showAtLocation(anchor, Gravity.BOTTOM, 0, 0)
        // This must follow the binding assignment above, because handleData and setTimePicker both
        // read bind.
        handleData()
    }

    private fun handleData() {
        setTimePicker()
        bind.btnSave.setOnClickListener {
            // The listener receives the Calendar built from the last picker selection, and then
            // the popup closes.
            onClickListener.onItemClickEvent(calendar)
            dismiss()
        }
    }

    /**
     * The null check is needed because customPopWindow stays null until show() has run.
     */
    val isShowing: Boolean
        get() = customPopWindow != null && customPopWindow!!.isShowing

    fun dismiss() {
        if (customPopWindow != null && customPopWindow!!.isShowing) {
            customPopWindow!!.dissmiss()
        }
    }

    private fun setTimePicker() {
        val selectedDate = Calendar.getInstance()
        timePickerBuilder = TimePickerBuilder(mActivity) { date: Date, v: View ->
            setAlarmTime(date)
        }
        // The sleep length is recomputed live while the wheels scroll, not only when a time is
        // confirmed.
        timePickerBuilder.setTimeSelectChangeListener { date -> setAlarmTime(date) }
        // The type array enables only the hour and minute wheels, so the year, month, day and
        // seconds labels never appear. The picker is drawn inside bind.flContainer rather than as
        // a separate dialog, and setDate starts it at the current time.
        val timePicker = timePickerBuilder.setLayoutRes(
            R.layout.pickerview_custom_lunar
        ) { v: View? -> }
            .setLineSpacingMultiplier(1.5f)
            .setOutSideColor(Color.TRANSPARENT)
            .setContentTextSize(35)
            .setItemVisibleCount(3)
            .setOutSideCancelable(false)
            .isCyclic(false)
            .setBgColor(Color.TRANSPARENT)
            .isAlphaGradient(true)
            .setTextColorCenter(getResColor(R.color.text_white))
            .setTextColorOut(getResColor(R.color.white_1aff))
            .setDividerColor(getResColor(R.color.transparent))
            .setDate(selectedDate)
            .setLabel("年", "月", "日", "", "", "秒")
            .setType(booleanArrayOf(false, false, false, true, true, false))
            .isCenterLabel(false)
            .isDialog(false)
            .setDecorView(bind.flContainer as ViewGroup).build()
        timePicker.setKeyBackCancelable(false)
        // show(false) displays the picker without animation. returnData then asks it to report its
        // current selection, so the label is filled before any scrolling.
        timePicker.show(false)
        timePicker.returnData()
    }

    private fun setAlarmTime(it: Date) {
        calendar = Calendar.getInstance()
        calendar.time = it
        // 起床时间减去上床时间，就是大概入睡时间
        val alarmTime = (DateUtils.AlarmTime(calendar.timeInMillis) - System.currentTimeMillis()
                + 60000)
        // alarmTime is the gap in milliseconds from now to DateUtils.AlarmTime for the chosen
        // time, plus 60000. For example, if that moment is 7h 30m away, the result is 27,000,000 +
        // 60,000 = 27,060,000 ms, which millis2FitTimeSpan2 formats into the sleepLengthTxt
        // template.
        bind.tvSleepLength.text =
            String.format(
                getResString(R.string.sleepLengthTxt),
                DateUtils.millis2FitTimeSpan2(alarmTime)
            )
    }

}
