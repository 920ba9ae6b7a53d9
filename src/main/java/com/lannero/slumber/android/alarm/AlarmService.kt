/*
 * A foreground service that first schedules an exact wake-up alarm and, on every later start,
 * rings and announces it. The top-level isFirst flag, reset in onCreate, splits onStartCommand.
 * The first call reads a Calendar extra and hands it to AlarmManager. Later calls play the alarm
 * sound on a worker thread, post true to isGetUp and show a get-up notification. The foreground
 * notification uses id 1 and the get-up one id 2, so the latter never replaces the former.
 */
package com.lannero.slumber.android.alarm

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.common.utils.DateUtils
import com.lannero.slumber.android.R
import com.lannero.slumber.android.ui.sleep.SleepingAct
import com.lannero.slumber.android.util.SoundUtil
import java.util.Calendar
import kotlin.concurrent.thread

class AlarmService :Service(){

    override fun onCreate() {
        super.onCreate()
        isFirst = true
        startForeground(1,getNotify())
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if(isFirst){
            // A sticky restart after the process was killed brings no intent, and so no alarm.
            val calendar = intent?.getSerializableExtra("calendar")as? Calendar
            if(calendar != null){
                setAlarmTime(calendar)
            }
            isFirst = false
        }else{
            // The work runs off the main thread so sound playback does not block it, which is why
            // the value is posted rather than set.
            thread(start = true) {
                SoundUtil.setIsPlayStatusChange(true)
                SoundUtil.playAlarmSound()
                isGetUp.postValue(true)
                sendGetUpNotify()
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    private fun getNotify():Notification{
       return NotificationCompat.Builder(this, notificationId)
            .setContentTitle("slumber")
            .setContentText("正在运行")
            .setSmallIcon(R.drawable.png_logo)
            .setContentIntent(getContentIntent())
            .build()
    }

    private fun sendGetUpNotify(){
        val notificationManager : NotificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val builder:NotificationCompat.Builder = NotificationCompat.Builder(this,notificationId)
            .setContentTitle("该起床了")
            .setContentText("开始新的一天")
            .setShowWhen(true)
            .setSmallIcon(R.drawable.png_logo)
            .setContentIntent(getGetUpContentIntent())
            .setAutoCancel(true)
        notificationManager.notify(2,builder.build())
    }

    private fun setAlarmTime(calendar: Calendar){
        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent()
        intent.action =  "com.lannero.slumber.android.AlarmService"
        val pendingIntent =
            PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT)
        // Exact and allowed while idle, so the alarm still fires in Doze; the trigger time is the
        // calendar millis passed through DateUtils.AlarmTime.
        alarmManager.setExactAndAllowWhileIdle(
            AlarmManager.RTC_WAKEUP,
            DateUtils.AlarmTime(calendar.timeInMillis),
            pendingIntent
        )
    }

    private fun getContentIntent() :PendingIntent {
        val intent = Intent(this, SleepingAct::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT)
    }

    private fun getGetUpContentIntent() :PendingIntent {
        val intent = Intent(this, SleepingAct::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // Request code 1 keeps this PendingIntent distinct from the code 0 one, so cancelling
        // either leaves the other intact.
        return PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT)
    }

    override fun onDestroy() {
        super.onDestroy()
        // false keeps the posted notification after the service leaves the foreground.
        stopForeground(false)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
}
