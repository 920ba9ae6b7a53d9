/*
 * Channel ids and names, the first-start flag and the get-up event that AlarmService shares.
 */
package com.lannero.slumber.android.alarm

import com.lannero.slumber.lib_base.livedata.SingleLiveEvent

const val notificationId = "1"
const val notificationName = "主要通知"
const val alarmNotificationId = "2"
const val alarmNotificationName = "闹钟通知"
var isFirst = true
val isGetUp = SingleLiveEvent<Boolean>()
