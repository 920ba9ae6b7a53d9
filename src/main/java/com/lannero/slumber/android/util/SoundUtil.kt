/*
 * Plays a looping alarm sound from a raw resource through SoundPool, gated by a flag.
 * setIsPlayStatusChange(true) must come before playAlarmSound. Each play builds a fresh pool, and
 * stopAlarmSound stops the stream ID saved by the last play.
 */
package com.lannero.slumber.android.util

import android.media.SoundPool
import com.lannero.slumber.android.R
import com.lannero.slumber.lib_base.appContext

object SoundUtil {
    private var isSoundOpen: Boolean = false
    private var soundPool: SoundPool? = null
    private var soundID = 0
    private var streamID = 0
    private var leftVolume: Float = 1f
    private var rightVolume: Float = 1f
    private var priority: Int = 1
    private const val loop = 0
    private const val rate = 1

    /**
     * 初始化音频播放器
     */
    private fun initSound() {
        // The previous pool, and any stream still looping in it, is released before it is
        // replaced.
        soundPool?.release()
        soundPool = SoundPool.Builder().build()

        // Loading is asynchronous; playback can only begin in the load-complete listener.
        soundID = soundPool!!.load(appContext, R.raw.light, 1)
    }

    fun setIsPlayStatusChange(isOpen:Boolean){
        isSoundOpen= isOpen
    }

    /**
     * 播放报警音频
     */
    fun playAlarmSound() {
        initSound()

        // The sound loads even when the flag is off, but playback is queued only if the flag is on
        // at this moment; turning it on later does not start it.
        if (isSoundOpen) {
            soundPool?.setOnLoadCompleteListener(object : SoundPool.OnLoadCompleteListener {
                override fun onLoadComplete(
                    soundPool: SoundPool?,
                    sampleId: Int,
                    status: Int
                ) {
                    // loop - 1 is 0 - 1 = -1, which SoundPool treats as loop forever, so the alarm
                    // repeats until stopAlarmSound; a null pool leaves streamID at 0.
                    streamID = soundPool?.play(soundID, leftVolume, rightVolume, priority, loop-1, 1F) ?: 0
                }
            })
        }
    }

    /**
     * 停止报警音频
     */
    fun stopAlarmSound() {
        soundPool?.stop(streamID)
    }
}
