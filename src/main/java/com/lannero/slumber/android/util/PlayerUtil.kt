/*
 * Holds three audio player slots, indexed 0 to 2, each with its own volume, surround effect and
 * two timed stereo-panning modes. Playback by URL, stop, reset and isPlaying go through
 * MutiSPlayer by index, while init, volume, release and the effects act on playerList directly.
 * volumeList holds each slot's stored level: setVolume updates it, and line and moving restore it
 * when they are turned off. The panning modes are runnables that repost themselves on main-thread
 * handlers, tagged with the slot index so each slot can be stopped on its own.
 */
package com.lannero.slumber.android.util

import android.media.audiofx.Virtualizer
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.core.os.HandlerCompat
import com.alex.voice.listener.PlayerListener
import com.alex.voice.player.SMediaPlayer
import com.lannero.slumber.android.ktx.toast
import com.lannero.slumber.lib_base.livedata.SingleLiveEvent

object PlayerUtil {

    /**
     * Mutable pair of a play flag and a slot position, the payload type of playState.
     */
    class PlayModel(var play: Boolean, var position: Int)


    //播放器列表
    val playerList: ArrayList<SMediaPlayer> by lazy {
        /**
         * Each index from 0 to 2 maps to one player here; any other index throws
         * IndexOutOfBoundsException in every method that reads this list.
         */
        arrayListOf(SMediaPlayer(), SMediaPlayer(), SMediaPlayer())
    }

    private val virtualizerList: ArrayList<Virtualizer> by lazy {
        // Each effect is attached to the audio session of the player at the same position with
        // priority 0, so building this list also creates playerList.
        arrayListOf(
            Virtualizer(
                0,
                playerList[0].audioSessionId
            ), Virtualizer(
                0,
                playerList[1].audioSessionId
            ), Virtualizer(
                0,
                playerList[2].audioSessionId
            )
        )
    }

    /**
     * 三个播放器的环绕效果，首次调用时创建，之后返回同一组
     */
    fun virtualizers(): ArrayList<Virtualizer> {
        return virtualizerList
    }

    var playState = SingleLiveEvent<PlayModel>()
    private var mVolume1 = 0.5f
    private var mVolume2 = 0.5f
    private var mVolume3 = 0.5f

    var isLoop = true

    //播放器音量
    val volumeList: ArrayList<Float> by lazy { arrayListOf(mVolume1, mVolume2, mVolume3) }

    /**
     * 初始化播放器
     */
    fun init(index: Int) {
        // Applies the current isLoop flag and the slot's stored level to both channels, so it has
        // to run again if either changes.
        playerList[index].isLooping = isLoop
        playerList[index].setVolume(volumeList[index], volumeList[index])
    }


    fun startPlayer(url: String, index: Int) {
        // The listener starts the player as soon as loading succeeds and again on completion, so
        // the track repeats whatever isLooping says.
        MutiSPlayer.instance().playByUrl(url, object : PlayerListener {
            override fun Loading(mediaPlayer: SMediaPlayer?, bufferProcess: Int) {}
            override fun onError(e: Exception?) {
                // When e is null the toast shows the text "null", because toString is called on a
                // null message.
                toast(e?.message.toString())
                Log.d("devlog", "onError: ")
            }

            override fun LoadSuccess(mediaPlayer: SMediaPlayer?) {
                mediaPlayer?.start()
                Log.d("devlog", "LoadSuccess: ")
            }

            override fun onCompletion(mediaPlayer: SMediaPlayer?) {
                Log.d("devlog", "onCompletion: ")
                mediaPlayer?.start()
            }

        }, index)
    }

    fun stopPLayer(index: Int) {
        MutiSPlayer.instance().stop(index)
    }

    fun isPlaying(index: Int): Boolean {
        return MutiSPlayer.instance().isPlaying(index)
    }

    fun reset(index: Int) {
        MutiSPlayer.instance().reset(index)
    }

    fun release(index: Int) {
        // The slot's player is released but stays in playerList, so later calls for this index
        // reach a released player.
        playerList[index].release()
    }


    /**
     *  设置播放器音量
     */
    fun setVolume(index: Int, volume: Float) {
        // Stored before it is applied, so turning off line or moving returns the slot to this
        // level.
        volumeList[index] = volume
        playerList[index].setVolume(volumeList[index], volumeList[index])
    }

    fun setStereoVolume(index: Int, leftVolume: Float, rightVolume: Float) {
        // Sets the two channels without touching volumeList, so the stored level survives the
        // panning effects.
        playerList[index].setVolume(leftVolume, rightVolume)

    }

    //播放器效果
    fun setVirtualizer(index: Int, strength: Short = 500, isOpen: Boolean) {
        // The same Virtualizer every call, so turning it off undoes an earlier turn on.
        val virtualizer = virtualizers()[index]
        if (isOpen) {
            virtualizer.setEnabled(true)
            if (virtualizer.strengthSupported) {
                virtualizer.setStrength(strength)
            }
        } else {
            // Turning the effect off still passes the strength, with a default of 500, to the same
            // effect object.
            virtualizer.setEnabled(false)
            if (virtualizer.strengthSupported) {
                virtualizer.setStrength(strength)
            }
        }

    }


    /**
     * Each effect has its own handler, so removing one slot's line callbacks leaves its moving
     * callbacks running even though both use the same index tag.
     */
    val handlerLine = Handler(Looper.getMainLooper())
    val handlerMoving = Handler(Looper.getMainLooper())
    val handlerVir = Handler(Looper.getMainLooper())

    fun line(index: Int, isOpen: Boolean) {
        if (isOpen) {
            var runnable: Runnable? = null
            val leftVolumes = mutableListOf(
                0.9f,
                0.8f,
                0.7f,
                0.6f,
                0.5f,
                0.4f,
                0.3f,
                0.2f,
                0.1f,
                0.2f,
                0.3f,
                0.4f,
                0.5f,
                0.6f,
                0.7f,
                0.8f,
                0.9f
            )

            val rightVolumes = mutableListOf(
                0.1f,
                0.2f,
                0.3f,
                0.4f,
                0.5f,
                0.6f,
                0.7f,
                0.8f,
                0.9f,
                0.8f,
                0.7f,
                0.6f,
                0.5f,
                0.4f,
                0.3f,
                0.2f,
                0.1f
            )
            var step = 0
            runnable = Runnable {
                // step runs from 0 to 16 over the 17 table entries and then wraps, so one full
                // sweep takes 17 × 400 ms = 6.8 s; at step 8 left is 0.1 and right 0.9.
                if (step > 16) {
                    step = 0
                }
                // Left and right gains come from opposite tables at the same step, so at step=0 left
                // is 0.9 and right 0.1, meeting at 0.5 each when step=4.
                setStereoVolume(index, leftVolumes[step], rightVolumes[step])
                // The runnable reposts itself every 400 ms, tagged with its index; it stops only when
                // that index's callbacks are removed.
                runnable?.let { HandlerCompat.postDelayed(handlerLine, it, index, 400) }
                step++
            }
            // The first step runs at once, and each later step comes 400 ms after the one before.
            HandlerCompat.postDelayed(handlerLine, runnable, index, 0)
        } else {
            // Only this index's sweep is dropped; sweeps for other indexes go on.
            handlerLine.removeCallbacksAndMessages(index)
            // Back to the slot's own volume (the volume bar's value).
            setStereoVolume(index, volumeList[index], volumeList[index])

        }
    }

    fun moving(index: Int, isOpen: Boolean) {
        if (isOpen) {
            var runnable: Runnable? = null
            val loudVolumes = mutableListOf(
                0.9f
            )

            val quietVolumes = mutableListOf(
                0.1f
            )
            var tick = 0
            runnable = Runnable {
                // Even ticks give left 0.9 and right 0.1, odd ticks swap them, so the sound
                // switches sides every 2 s in a 4 s cycle.
                if (tick % 2 == 0) {
                    setStereoVolume(index, loudVolumes[0], quietVolumes[0])
                } else {
                    setStereoVolume(index, quietVolumes[0], loudVolumes[0])
                }
                runnable?.let { HandlerCompat.postDelayed(handlerMoving, it, index, 2000) }
                tick++
            }
            // Each call with isOpen true starts a new self-reposting loop for this index on
            // handlerMoving.
            HandlerCompat.postDelayed(handlerMoving, runnable, index, 0)
        } else {
            // Clears only the callbacks tagged with this index.
            handlerMoving.removeCallbacksAndMessages(index)
            setStereoVolume(index, volumeList[index], volumeList[index])
        }

    }


}
