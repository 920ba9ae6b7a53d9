/*
 * Screen where the user picks a wake-up time before sleeping. An embedded hour-and-minute wheel
 * writes the chosen Date into selectedDate and calendar, and a label shows the time left until
 * that alarm, recomputed by a handler every second. Around the picker sit two blur panels, a
 * switch between the alarm-on and alarm-off groups, a timer-stop popup and a link to sound
 * settings. Start sleep passes the alarm flag, the calendar and any timer-stop choice to
 * SleepingAct in one reused Bundle. At startup the screen also checks notification permission and
 * the alarm channel, and a shared dialog event opens the system notification settings.
 */
package com.lannero.slumber.android.ui.sleep

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.common.glide.GlideManager
import com.common.utils.DateUtils
import com.common.utils.MyViewOutlineProvider
import com.lannero.slumber.android.DataUtil
import com.lannero.slumber.android.R
import com.lannero.slumber.android.alarm.notificationId
import com.lannero.slumber.android.databinding.ActivitySleepBinding
import com.lannero.slumber.android.ktx.getResColor
import com.lannero.slumber.android.ktx.getResDime
import com.lannero.slumber.android.ktx.getResDrawable
import com.lannero.slumber.android.ktx.getResString
import com.lannero.slumber.android.ktx.invisible
import com.lannero.slumber.android.ktx.visible
import com.lannero.slumber.android.ui.base.BaseActivity
import com.lannero.slumber.android.ui.base.BaseVM
import com.lannero.slumber.android.ui.base.dialogRightButtonClick
import com.lannero.slumber.android.ui.soundset.SoundSettingAct
import com.lannero.slumber.android.util.PageController
import com.lannero.slumber.android.widget.PageState
import com.lannero.slumber.android.widget.PageStateView
import com.lannero.slumber.lib_base.appContext
import eightbitlab.com.blurview.BlurView
import eightbitlab.com.blurview.RenderScriptBlur
import java.util.Calendar
import java.util.Date

class SleepSetAct : BaseActivity<ActivitySleepBinding, BaseVM>() {

    private lateinit var timePickerBuilder: TimePickerBuilder
    /**
     * Set only in setAlarmTime. The returnData call in setTimePicker fills it before any click,
     * and btn_startSleep sends it to SleepingAct.
     */
    private lateinit var calendar: Calendar
    /**
     * The same Bundle is reused for every start of SleepingAct, so a timerStop value put in by the
     * popup stays there for later launches until it is overwritten.
     */
    val bundle: Bundle = Bundle()
    /**
     * Runs on the application's main looper. onDestroy clears every callback on it, which also
     * stops the one-second refresh.
     */
    val handler = Handler(appContext.mainLooper)
    var runnable: Runnable? = null
    /**
     * Last instant chosen on the wheel, written by both picker listeners. It is null until the
     * first selection, and the refresh loop skips that case.
     */
    var selectedDate: Date? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        transparentNav() //设置导航栏透明
        setContentView(R.layout.activity_sleep)
        setMarginTop(findViewById(R.id.title_Sleep))
        //初始状态页设置正常状态
        findViewById<PageStateView>(R.id.sleepStateView).showPageState(PageState.NORMAL)
        initDataAndEvent()
    }

    private fun transparentNav() {
        val decorView: View = window.decorView
        decorView.systemUiVisibility =  // 布局延伸到导航栏下方，底部操作栏变成透明的
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        window.navigationBarColor = getResColor(R.color.transparent)
    }

    /**
     * type 不为 1 时：
     * 1.设置View为自定义ViewOutlineProvider实例时，View将使用这个Provider来计算View的Outline路径；
     * 2.设置View.setClipToOutline(true)后，View将会在View的Outline路径范围内绘制内容。
     */
    private fun setupBlurView(blurView: BlurView, type: Int) {
        val radius: Float
        if (type == 1) {
            radius = 25f
        } else {
            radius = 5f
            // The outline rounds the panel with a dp_22 radius, and clipToOutline trims the blur
            // to that shape. Type 1 keeps the plain rectangle and uses the stronger 25f blur.
            blurView.outlineProvider = MyViewOutlineProvider(getResDime(R.dimen.dp_22))
            blurView.clipToOutline = true
        }
        // Both panels blur whatever is drawn inside cl_root, including the background image behind
        // them.
        blurView.setupWith(findViewById(R.id.cl_root))
            .setBlurAlgorithm(RenderScriptBlur(this)) //设置所使用的模糊算法
            .setBlurRadius(radius) //模糊半径
            .setHasFixedTransformationMatrix(true)
    }

    private fun initDataAndEvent() {
        val imgUrl = intent.getStringExtra("bundle_string")
        // The background image URL comes from the launching intent's bundle_string extra, which
        // getStringExtra returns as null when it is absent.
        GlideManager.getInstance().loadImage(this, findViewById(R.id.iv_BG), imgUrl)
        initListener()
        setTimePicker()
        // 设置模糊半径（px）范围在0（无模糊）到25
        setupBlurView(findViewById(R.id.blurView4), 1)
        setupBlurView(findViewById(R.id.blurView5), 0)
        // Starts the per-second relabel. setTimePicker has already run, so selectedDate is
        // normally set by the first tick.
        refreshSleepLength()
        // The observer is registered before the permission dialog can appear, so a tap on that
        // dialog's right button is caught.
        initObserver()

        if (!isNotificationEnabled(this)) {
            showNotifyDialog()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val  adapterChannel = getChannel()
            if (adapterChannel != null && adapterChannel.importance == NotificationManager.IMPORTANCE_NONE) {
                showNotifyDialog()
            }
        }
    }

    private fun initObserver() {
        // dialogRightButtonClick is shared by other dialogs. Only the sleepNotify tag sent by
        // showNotifyDialog opens notification settings.
        dialogRightButtonClick.observe(this, Observer {
            if (it != null &&it == "sleepNotify") {
                gotoNotificationSetting()
            }
        })

    }
    fun gotoNotificationSetting() {
        val intent = Intent()
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Below 6.0 neither branch sets an action, so the launch is expected to fail and the catch
        // opens the app details page instead.
        try {
            //8.0及以上
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
                val adapterChannel = getChannel()
                // Without the channel, the page opens at app level.
                if (adapterChannel != null) {
                    intent.putExtra("android.provider.extra.CHANNEL_ID", adapterChannel.id)
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //6.0-7.1
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                // On 6.0–7.1 the settings page reads the package and uid from these extra names.
                intent.putExtra("app_package", packageName)
                intent.putExtra("app_uid", getApplicationInfo().uid)
            }
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            //跳转失败时，跳转到应用设置界面
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            intent.data = Uri.fromParts("package", packageName, null)
            startActivity(intent)
        }
    }


    private fun setTimePicker() {
        val selectedDate = Calendar.getInstance()//系统当前时间
        // Both the confirm listener and the scroll listener store the Date and relabel, so the
        // label follows the wheel while it moves.
        timePickerBuilder = TimePickerBuilder(this,
                OnTimeSelectListener { date, v ->
                    this.selectedDate = date
                    setAlarmTime(date)
                })

        timePickerBuilder.setTimeSelectChangeListener{ date ->
            this.selectedDate = date
            setAlarmTime(date)
        }

        // Of the six columns (year through seconds), only hour and minute are shown. The wheel is
        // drawn inline in fl_Container rather than as a dialog, and because back and outside taps
        // cannot cancel it, it stays visible.
        val timePickerView = timePickerBuilder.setLayoutRes(R.layout.pickerview_custom_lunar, object:
            CustomListener {
            override fun customLayout(v: View?) {
            }
        })
            .setLineSpacingMultiplier(1.5f)
            .setOutSideColor(Color.TRANSPARENT)
            .setContentTextSize(35)
            .setItemVisibleCount(3) //设置可见item数
            .setOutSideCancelable(false)
            .isCyclic(false)
            .setBgColor(Color.TRANSPARENT) //滚轮背景色
            .isAlphaGradient(true) //设置滚轮item渐变效果
            .setTextColorCenter(getResColor(R.color.text_white))
            .setTextColorOut(getResColor(R.color.text_white))
            .setDividerColor(getResColor(R.color.transparent))
            .setDate(selectedDate)
            .setLabel("年", "月", "日", "", "", "秒")
            .setType(booleanArrayOf(false, false, false, true, true, false))
            .isCenterLabel(false)
            .isDialog(false)
            .setDecorView(findViewById(R.id.fl_Container))
            .build()

        timePickerView.setKeyBackCancelable(false)
        timePickerView.show(false)
        // This fills selectedDate and calendar before the first refresh tick or button click can
        // need them.
        timePickerView.returnData() //主动触发时间选择监听器
    }

    private fun setAlarmTime(it: Date) {

        calendar = Calendar.getInstance()
        calendar.time = it
        // Remaining time is the value DateUtils.AlarmTime derives from the chosen instant, minus
        // now, plus one minute. For example, a result 7 200 000 ms after now gives 7 260 000 ms,
        // which millis2FitTimeSpan2 formats into sleepLengthTxt.
        val time = DateUtils.AlarmTime(calendar.timeInMillis) - System.currentTimeMillis() + 60 * 1000
        findViewById<TextView>(R.id.tv_sleepLength).text = String.format(getResString(R.string.sleepLengthTxt), DateUtils.millis2FitTimeSpan2(time))

    }

    private fun initListener() {
        findViewById<View>(R.id.title_Sleep).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_alarm).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_voiceTrack).setOnClickListener(this)
        findViewById<Button>(R.id.btn_startSleep).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_alarmStop).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.tv_alarm -> {
                //切换闹钟开关的显示状态
                val alarmOnGroup: Group = findViewById(R.id.gp_alarmOn)
                // Each group is flipped on its own rather than from the other's state, so the two
                // stay opposite only if the layout starts them opposite.
                if (alarmOnGroup.visibility == View.VISIBLE) {
                    alarmOnGroup.invisible()
                } else {
                    alarmOnGroup.visible()
                }
                val gp_alarmOffGroup: Group = findViewById(R.id.gp_alarmOff)
                if (gp_alarmOffGroup.visibility == View.VISIBLE) {
                    gp_alarmOffGroup.invisible()
                } else {
                    gp_alarmOffGroup.visible()
                }
            }
            R.id.tv_voiceTrack ->{
                //跳转到音轨设置页面
                PageController.getInstance().startActivity(this, SoundSettingAct::class.java)
            }
                R.id.btn_startSleep ->{
                val alarmOffGroup = findViewById<Group>(R.id.gp_alarmOff)
                // The alarm counts as off when the off group is visible. calendar holds the last
                // picker value, and bundle may still hold an earlier timerStop choice.
                bundle.putBoolean("alarmOff", alarmOffGroup.visibility == View.VISIBLE)
                bundle.putSerializable("calendar", calendar)
                PageController.getInstance().startActivity(this, SleepingAct::class.java, bundle)

            }
            R.id.title_Sleep ->finishAfterTransition()
            R.id.tv_alarmStop ->showTimerStopPopup()

        }
    }

    private fun showTimerStopPopup() {
        // The navigation bar gets an opaque color while the popup is up, and the dismiss listener
        // below restores transparency.
        window.navigationBarColor = ContextCompat.getColor(this, R.color.black_1B1A)
        val contentView: View = findViewById(R.id.cl_root)
        val listener = object : TimerStopPopupWindow.OnClickListener {
            override fun onItemClickEvent(data: Int, position: Int) {
                // data is stored as the timer-stop value, and position indexes DataUtil.sleepDatas
                // for the icon. The popup's rows and sleepDatas must therefore line up by index.
                bundle.putSerializable("timerStop", data)
                findViewById<TextView>(R.id.tv_alarmStop).setCompoundDrawablesWithIntrinsicBounds(null, getResDrawable(DataUtil.sleepDatas[position]), null, null)
            }
        }
        val timerStopPopupWindow = TimerStopPopupWindow(this, contentView, listener)
        timerStopPopupWindow.show()

        val customPopWindow = timerStopPopupWindow.customPopWindow
        // When customPopWindow is null, no dismiss listener is set and the opaque bar stays.
        customPopWindow?.setOnDismissListener {
            transparentNav() //弹窗关闭后恢复导航栏透明
        }
    }

    fun refreshSleepLength(){
        // The runnable reposts itself after each run, giving a one-second tick until onDestroy
        // removes it from the handler.
        runnable = object : Runnable {
            override fun run() {
                selectedDate?.let { setAlarmTime(selectedDate!!) }
                runnable?.let { handler.postDelayed(it, 1000) }

            }
        }
        handler.postDelayed(runnable!!, 1000)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing null clears every pending callback and message, which ends the refresh loop so
        // it stops touching this activity's views.
        handler.removeCallbacksAndMessages(null)
    }
    /**
     * 判断通知权限是否打开，通过NotificationManagerCompat判断
     */
    private fun isNotificationEnabled(context: Context): Boolean {
        return  try {
            // Any exception counts as disabled, which leads to the permission dialog.
            NotificationManagerCompat.from(context).areNotificationsEnabled()
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 获得渠道，8.0以下返回null
     */
    private fun getChannel(): NotificationChannel? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // notificationId is the channel AlarmService posts on. It returns null if that channel
            // does not exist yet.
            notificationManager.getNotificationChannel(notificationId)
        } else {
            null
        }
    }

    private fun showNotifyDialog() {
        // The last argument is the tag that initObserver matches to open notification settings.
        showDialog(getString(R.string.giveUp),getString(R.string.permit),getString(R.string.sleepNotify),"为确保睡眠闹钟正常运行，请开启系统通知权限","sleepNotify")
    }

}
