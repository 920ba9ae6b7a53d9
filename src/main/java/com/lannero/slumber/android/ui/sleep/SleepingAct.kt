/*
 * Runs a sleep screen: it reads the alarm time, the alarm-off flag and the stop-after minutes from
 * the launching intent, starts an alarm service, and starts a countdown that later pauses
 * background sound. It also shows the current sound mix as a horizontal list. A settings icon
 * opens a three-row menu popup, and each row leads to a stop-timer picker, an alarm-time picker or
 * the sound setting screen. Picker results write back into fields and menu rows, then restart the
 * matching timer or service. Playback is only ever requested by posting PlayModel values to
 * PlayerUtil.playState. Leaving takes a long press followed by a three-second countdown, and the
 * changePosition observer is registered forever, so it must be removed explicitly.
 */
package com.lannero.slumber.android.ui.sleep

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextClock
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.common.utils.DateUtils
import com.common.utils.MyViewOutlineProvider
import com.king.view.circleprogressview.CircleProgressView
import com.lannero.slumber.android.R
import com.lannero.slumber.android.alarm.AlarmService
import com.lannero.slumber.android.alarm.isGetUp
import com.lannero.slumber.android.alarm.isFirst
import com.lannero.slumber.android.databinding.ActivitySleepingBinding
import com.lannero.slumber.android.ktx.getResColor
import com.lannero.slumber.android.ktx.getResDime
import com.lannero.slumber.android.ktx.getResString
import com.lannero.slumber.android.ktx.gone
import com.lannero.slumber.android.ktx.invisible
import com.lannero.slumber.android.ktx.toast
import com.lannero.slumber.android.ktx.visible
import com.lannero.slumber.android.model.SleepMenuBean
import com.lannero.slumber.android.ui.base.BaseActivity
import com.lannero.slumber.android.ui.base.isLoginSuccess
import com.lannero.slumber.android.ui.soundset.SoundMixAdapter
import com.lannero.slumber.android.ui.soundset.SoundMixListData
import com.lannero.slumber.android.ui.soundset.SoundSettingAct
import com.lannero.slumber.android.ui.soundset.SoundViewModel
import com.lannero.slumber.android.util.PageController
import com.lannero.slumber.android.util.PlayerUtil
import com.lannero.slumber.android.util.SoundUtil
import com.lannero.slumber.android.widget.MyLinerLayoutManager
import com.lannero.slumber.android.widget.PageState
import com.lannero.slumber.android.widget.PageStateView
import com.lannero.slumber.lib_base.appContext

import java.util.Calendar

class SleepingAct : BaseActivity<ActivitySleepingBinding, SoundViewModel>() {

    /**
     * Becomes true only once stopSleep has started the exit countdown; the touch listener checks
     * it so that lifting a finger cancels a countdown only if one was actually started.
     */
    private var isLongClick = false

    /**
     * Set once isGetUp reports true; cancelStopSleep reads it to restore the wake-up text instead
     * of the play controls.
     */
    var isStartUP = false
    /**
     * Assigned in initObserve, which runs before handleDestoryEvent can remove it; touching it
     * earlier would throw for an uninitialised lateinit.
     */
    private lateinit var soundMixDataObserver: Observer<Int>
    /**
     * Lazy and kept for the whole screen, so when setSoundMix runs again after login it reattaches
     * this same adapter.
     */
    private val soundMixAdapter by lazy { SoundMixAdapter(R.layout.item_sound_mix_sleep, this) }
    /**
     * Counts down timerStop minutes and then pauses playback; setTimerStop cancels it before
     * replacing it.
     */
    private var stopTimer: CountDownTimer? = null

    /**
     * The three-second exit countdown built in stopSleep.
     */
    private var timer: CountDownTimer? = null
    /**
     * Stays null while the alarm is off, so handleDestoryEvent stops a service only if startAlarm
     * actually started one.
     */
    var serviceIntent: Intent? = null

    //闹钟是否关闭（关闭就不会启动闹钟服务）
    var alarmOff = false

    var calendar: Calendar? = null

    //定时停止断眠时间（0则无定时停止断眠功能）
    var timerStop = 0

    /**
     * HH:mm text of calendar, shown in the alarm-time menu row.
     */
    var alarmTime = ""
    /**
     * Assigned in showMenuPopup; both picker callbacks write into its adapter rows 0 and 1, so
     * they rely on the menu having been built first.
     */
    lateinit var sleepMenuPopupWindow: SleepMenuPopupWindow

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);
        transparentNav()
        setContentView(R.layout.activity_sleeping)
        setRightImageViewStyle(R.drawable.sleep_icon_setting, object : View.OnClickListener {
            override fun onClick(v: View?) {
                showMenuPopup()
            }

        }, true)
        var clTitle = findViewById<View>(R.id.title_Sleeping)
        setMarginTop(clTitle)
        findViewById<PageStateView>(R.id.sleepingStateView).showPageState(PageState.NORMAL)
        // The back arrow is hidden to match onBackPressed doing nothing.
        clTitle.findViewById<ImageView>(R.id.iv_backLeft).invisible()
        initDataAndEvent()
    }

    /**
     * 设置透明导航栏
     */
    private fun transparentNav() {
        val decorView: View = window.decorView
        // With this flag the content lays out under the navigation bar; each popup sets an opaque
        // bar colour, and its dismiss listener calls back here to make it transparent again.
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        window.navigationBarColor = getResColor(R.color.transparent)
    }

    private fun showMenuPopup() {
        window.navigationBarColor = ContextCompat.getColor(this, R.color.black_1B1A)
        //闹钟停止菜单数据
        val timerStopMenuBean = SleepMenuBean(getResString(R.string.alarmStop))
        // Zero means no automatic stop, so the row shows noTxt; for example, 30 is formatted into
        // alarmStopContent instead.
        if (timerStop == 0) {
            timerStopMenuBean.contentValue = getResString(R.string.noTxt)
        } else {
            timerStopMenuBean.contentValue =
                String.format(getResString(R.string.alarmStopContent), timerStop)
        }
        //闹钟时间菜单数据
        val alarmTimeMenuBean = SleepMenuBean(getString(R.string.alarmTime))
        if (alarmOff) {
            alarmTimeMenuBean.contentValue = getString(R.string.noTxt)
        } else {
            alarmTimeMenuBean.contentValue = alarmTime
        }
        //背景声音菜单数据
        val bgVoiceMenuBean = SleepMenuBean(getString(R.string.bgVoiceTxt))
        // Row order matters: positions 0, 1 and 2 select the when branches below, and the picker
        // callbacks index data[0] and data[1].
        sleepMenuPopupWindow = SleepMenuPopupWindow(this,
            window.decorView,
            mutableListOf(timerStopMenuBean, alarmTimeMenuBean, bgVoiceMenuBean),
            object : SleepMenuPopupWindow.OnClickListener {
                override fun onItemClickEvent(data: Int) {
                    when (data) {
                        0 -> {
                            //点击闹钟停止
                            showTimerStopPopup()
                        }
                        1 -> {
                            //点击闹钟时间
                            if (sleepMenuPopupWindow.datas[data].contentValue == getResString(R.string.noTxt)) {
                                appContext.getString(R.string.noModifiedAlarm).toast()

                            } else {
                                showAlarmPopup()

                            }
                        }
                        2 -> {
                            //点击背景声音
                            PageController.getInstance()
                                .startActivity(this@SleepingAct, SoundSettingAct::class.java, 1)
                        }
                    }
                }

            })
        sleepMenuPopupWindow.show()

        sleepMenuPopupWindow.customPopWindow?.setOnDismissListener(object :
            PopupWindow.OnDismissListener {
            override fun onDismiss() {
                transparentNav()
            }

        })
    }

    private fun showTimerStopPopup() {
        window.navigationBarColor = ContextCompat.getColor(this, R.color.black_1B1A)
        val timerStopPopupWindow =
            TimerStopPopupWindow(this, window.decorView, object : TimerStopPopupWindow.OnClickListener {
                override fun onItemClickEvent(data: Int, position: Int) {
                    // A picked value of 0 turns the automatic stop off, and any running stop timer
                    // is cancelled.
                    timerStop = data
                    if (timerStop == 0) {
                        sleepMenuPopupWindow.sleepMenuAdapter.data[0].contentValue =
                            getResString(R.string.noTxt)
                        cancelTimerStop()
                    } else {
                        // Restarts from the full duration measured from now; picking 15 gives a
                        // fresh 900000 ms countdown.
                        setTimerStop()
                        sleepMenuPopupWindow.sleepMenuAdapter.data[0].contentValue =
                            String.format(
                                getResString(R.string.alarmStopContent),
                                timerStop
                            )
                    }

                    sleepMenuPopupWindow.sleepMenuAdapter.notifyDataSetChanged()
                }
            })
        timerStopPopupWindow.show()
        timerStopPopupWindow.customPopWindow?.setOnDismissListener(object :
            PopupWindow.OnDismissListener {
            override fun onDismiss() {
                transparentNav()
            }


        })
    }

    private fun showAlarmPopup() {
        window.navigationBarColor = ContextCompat.getColor(this, R.color.black_1B1A)
        val alarmPopupWindow =
            AlarmPopupWindow(this, window.decorView, object : AlarmPopupWindow.OnClickListener {
                override fun onItemClickEvent(data: Calendar) {
                    calendar = data
                    // formatDate is given seconds here, hence the division of the millisecond time
                    // by 1000.
                    alarmTime = DateUtils.formatDate(data.timeInMillis / 1000, "HH:mm")
                    val alarmTxt = getResString(R.string.alarm) + " " + alarmTime
                    findViewById<TextView>(R.id.tv_alarmTime).text = alarmTxt
                    //更新菜单列表闹钟时间
                    sleepMenuPopupWindow.sleepMenuAdapter.data[1].contentValue = alarmTime
                    sleepMenuPopupWindow.sleepMenuAdapter.notifyDataSetChanged()
                    // Starts the alarm service again with the newly picked calendar.
                    startAlarm()

                }

            })
        alarmPopupWindow.show()
        alarmPopupWindow.customPopWindow?.setOnDismissListener(object :
            PopupWindow.OnDismissListener {
            override fun onDismiss() {
                transparentNav()
            }


        })
    }

    /**
     * setAlarmData must run first because it loads calendar, alarmOff and timerStop from the
     * intent, which startAlarm and setTimerStop then use.
     */
    private fun initDataAndEvent() {
        setAlarmData()
        initListener()
        setSoundMix()
        initObserve()

        // Either way the button shows the playing state; only when player 0 is idle is a play
        // request posted.
        if (PlayerUtil.isPlaying(0)) {
            setPlayerBtnStatus(true);
        } else {
            setPlayerBtnStatus(true)

            //开始播放
            PlayerUtil.playState.value = PlayerUtil.PlayModel(true, 3)
        }

    }

    private fun setAlarmData() {
        alarmOff = intent.getBooleanExtra("alarmOff", false);
        findViewById<TextClock>(R.id.textClock).format12Hour = "HH:mm"
        // The calendar extra is required: a missing extra makes this cast to a non-null Calendar
        // throw.
        calendar = intent.getSerializableExtra("calendar") as Calendar
        timerStop = intent.getIntExtra("timerStop", 0)
        // Divided by 1000 because formatDate takes seconds.
        alarmTime = DateUtils.formatDate(calendar!!.timeInMillis / 1000, "HH:mm")

        val alarmTxt = if (alarmOff) {
            getResString(R.string.alarmOffTxt)
        } else {
            getResString(R.string.alarm) + " " + alarmTime

        }
        findViewById<TextView>(R.id.tv_alarmTime).text = alarmTxt
        startAlarm()
        setTimerStop()
    }

    private fun startAlarm() {
        // isFirst is reset on every call, even when the alarm is off and no service starts.
        isFirst = true
        if (!alarmOff) {
            serviceIntent = Intent(this, AlarmService::class.java)
            serviceIntent!!.putExtra("calendar", calendar)
            // From API 26 onward, a service started from the app has to be started as a foreground
            // service.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(serviceIntent)
            } else {
                startService(serviceIntent)
            }
        }
    }

    private fun setTimerStop() {
        // Zero leaves any running timer untouched; the picker callback cancels it separately
        // through cancelTimerStop.
        if (timerStop != 0) {
            cancelTimerStop()
            // For example, 20 minutes gives 1200000 ms. onTick is empty, so only onFinish has an
            // effect.
            stopTimer = object : CountDownTimer(60_000L * timerStop, 1000) {
                override fun onTick(millisUntilFinished: Long) {

                }

                override fun onFinish() {
                    setPlayerBtnStatus(false)
                    PlayerUtil.playState.value = PlayerUtil.PlayModel(false, 3)
                }
            }
            stopTimer!!.start()
        }
    }

    fun cancelTimerStop() {
        if (stopTimer != null) {
            stopTimer!!.cancel()
        }
    }

    private fun initObserve() {
        // The emitted value is ignored apart from its null check; the whole list is reloaded from
        // SoundMixListData.
        soundMixDataObserver = Observer<Int> {
            it?.let {
                soundMixAdapter.setList(SoundMixListData.soundMixList)
            }
        }
        // This observer and the login observer are tied to the activity lifecycle. changePosition,
        // below, uses observeForever and is only detached in handleDestoryEvent.
        isGetUp.observe(this) {
            it?.let {
                // Wake-up mode hides the play controls, removes the settings icon, swaps the
                // background and stops playback.
                if (it) {
                    isStartUP = true
                    findViewById<TextView>(R.id.tv_getUp).visible()
                    findViewById<Group>(R.id.gp_play).gone()
                    setRightImageViewStyle(null, null, false)
                    findViewById<ImageView>(R.id.iv_bg).setImageResource(R.drawable.sleep_wakeup_bg)
                    findViewById<ImageView>(R.id.iv_bg).alpha = 0.7f
                    setPlayerBtnStatus(false)
                    PlayerUtil.playState.value = PlayerUtil.PlayModel(false, 3)
                }
            }
        }
        SoundMixListData.changePosition.observeForever(soundMixDataObserver)
        isLoginSuccess.observe(this) {
            it?.let {
                if (it) {
                    // A successful login rebuilds the list and its layout manager.
                    setSoundMix()
                }
            }
        }
    }

    private fun setSoundMix() {
        // A new layout manager is created on each call; scrolling is disabled, so the mix appears
        // as a fixed row.
        val linerLayoutManager: MyLinerLayoutManager = MyLinerLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView_soundMix).layoutManager = linerLayoutManager
        linerLayoutManager.setScrollEnabled(false)
        linerLayoutManager.orientation = RecyclerView.HORIZONTAL
        findViewById<RecyclerView>(R.id.recyclerView_soundMix).adapter = soundMixAdapter
        soundMixAdapter.setList(SoundMixListData.soundMixList)
        // Tapping any item opens sound settings, whatever its position.
        soundMixAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                PageController.getInstance()
                    .startActivity(this@SleepingAct, SoundSettingAct::class.java, 1)
            }
        })
        // Clips the list to a rounded outline with a radius of dp_22.
        findViewById<RecyclerView>(R.id.recyclerView_soundMix).outlineProvider =
            MyViewOutlineProvider(getResDime(R.dimen.dp_22))
        findViewById<RecyclerView>(R.id.recyclerView_soundMix).clipToOutline = true
    }

    private fun initListener() {
        // Returning true consumes the long press, so no click follows it.
        findViewById<Button>(R.id.btn_stopSleep).setOnLongClickListener {
            findViewById<TextView>(R.id.tv_getUp).gone()
            stopSleep()
            true
        }
        findViewById<Button>(R.id.btn_stopSleep).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // Before a long press, isLongClick is false and the event passes through
                // untouched. A lift after a long press cancels the countdown and is reported as a
                // click.
                if (event?.action == MotionEvent.ACTION_UP && isLongClick) {
                    cancelStopSleep()
                    v?.performClick()
                    return true
                }
                return false
            }

        })
        findViewById<ImageView>(R.id.iv_Player).setOnClickListener {
            // Toggles based on player 0's current state and mirrors it on the button at once.
            val isPlay = !PlayerUtil.isPlaying(0)
            setPlayerBtnStatus(isPlay);
            PlayerUtil.playState.value = PlayerUtil.PlayModel(isPlay, 3)
        }

    }

    private fun setPlayerBtnStatus(isPlay: Boolean) {
        if (isPlay) {
            findViewById<ImageView>(R.id.iv_Player).setImageResource(R.drawable.index_icon_stop)
        } else {
            findViewById<ImageView>(R.id.iv_Player).setImageResource(R.drawable.index_icon_play)
        }
    }

    /**
     * Restores the play controls, but if wake-up mode is active it shows the wake-up text and
     * hides the play group instead.
     */
    private fun cancelStopSleep() {
        isLongClick = false
        if (timer != null) {
            timer!!.cancel()
        }
        findViewById<CircleProgressView>(R.id.circleProgressView).gone()
        findViewById<Group>(R.id.gp_play).visible()
        findViewById<Group>(R.id.gp_count).gone()
        if (isStartUP) {
            findViewById<TextView>(R.id.tv_getUp).visible()
            findViewById<Group>(R.id.gp_play).gone()
        }
    }

    private fun stopSleep() {
        isLongClick = true
        timer = object : CountDownTimer(3 * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Adding 1 rounds the remaining time up; the first tick at about 2998 ms shows 3,
                // and later ticks show 2 and then 1.
                findViewById<TextView>(R.id.tv_count).text =
                    (millisUntilFinished / 1000 + 1).toString()
            }

            override fun onFinish() {
                // Cleanup has to run before finishing, because onDestroy releases only the stop
                // timer. Without it the alarm service, playback and the forever observer would
                // outlive this screen.
                handleDestoryEvent()
                finishAfterTransition()
            }
        }
        timer!!.start()
        // The progress animation runs for 3000 ms, the same length as the countdown.
        findViewById<CircleProgressView>(R.id.circleProgressView).showAnimation(0, 1000, 3000)
        findViewById<CircleProgressView>(R.id.circleProgressView).visible()

        findViewById<Group>(R.id.gp_count).visible()
        findViewById<Group>(R.id.gp_play).gone()
    }

    /**
     * Left empty so the back key does nothing; the only exit is the long-press countdown.
     */
    override fun onBackPressed() {

    }

    /**
     * Only the stop timer is cancelled here, so it cannot outlive this screen. All other release
     * work is in handleDestoryEvent.
     */
    override fun onDestroy() {
        super.onDestroy()
        cancelTimerStop()
    }

    /**
     * 处理销毁事件
     */
    private fun handleDestoryEvent() {

        // Stops the alarm sound and playback, then the alarm service if one was started, and then
        // detaches the forever observer.
        SoundUtil.stopAlarmSound()
        //停止播放
        PlayerUtil.playState.value = PlayerUtil.PlayModel(false, 3)
        if (serviceIntent != null) {
            stopService(serviceIntent)

        }
        SoundMixListData.changePosition.removeObserver(soundMixDataObserver)
        // isGetUp is shared, and LiveData passes its current value to each new observer; without
        // this reset, the next sleep screen would open straight into wake-up mode.
        isFirst = true
        //重置一下
        isGetUp.value = false

    }

}
