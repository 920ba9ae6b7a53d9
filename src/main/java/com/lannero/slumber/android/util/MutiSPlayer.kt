package com.lannero.slumber.android.util

import com.alex.voice.listener.OnDownloadListener
import com.alex.voice.listener.PlayerListener
import com.alex.voice.netWork.VoiceDownloadUtil
import com.alex.voice.player.SMediaPlayer
import java.io.File

/**
 * One player per mix slot (0..2), playing through PlayerUtil.playerList so the slot's volume, pan
 * and virtualizer apply. A sound is downloaded first (VoiceDownloadUtil keeps the file), then
 * played from the file.
 */
class MutiSPlayer private constructor() {

    companion object {
        private val INSTANCE by lazy { MutiSPlayer() }

        @JvmStatic
        fun instance(): MutiSPlayer = INSTANCE
    }

    // Bumped by every play/stop/reset of a slot, so a late download or prepare of an older
    // request is dropped.
    private val requests = IntArray(3)

    // The url each player holds prepared, null when it must be loaded again.
    private val preparedUrls = arrayOfNulls<String>(3)

    fun playByUrl(url: String, listener: PlayerListener, index: Int) {
        // Bumped before the prepared check, so even an instant replay drops a download still
        // running for this slot.
        val request = ++requests[index]
        val player = PlayerUtil.playerList[index]
        // An already prepared url skips download and prepare, and the player keeps its position.
        if (url == preparedUrls[index]) {
            listener.LoadSuccess(player)
            return
        }
        listener.Loading(player, 0)
        VoiceDownloadUtil.instance().download(url, object : OnDownloadListener {
            override fun onDownloadSuccess(file: File?) {
                // A superseded download ends silently: its listener gets neither success nor
                // error.
                if (request != requests[index]) return
                if (file == null) {
                    listener.onError(Exception("download failed: $url"))
                } else {
                    prepare(player, file, url, listener, index, request)
                }
            }

            override fun onDownloading(progress: Int) {
                if (request == requests[index]) listener.Loading(player, progress)
            }

            override fun onDownloadFailed(e: Exception?) {
                if (request == requests[index]) listener.onError(e)
            }
        })
    }

    private fun prepare(player: SMediaPlayer, file: File, url: String, listener: PlayerListener, index: Int, request: Int) {
        try {
            player.reset()
            // Cleared before the new source is set, so a failure below leaves no match for the old
            // url.
            preparedUrls[index] = null
            player.setDataSource(file.absolutePath)
            // reset drops looping and volume
            PlayerUtil.init(index)
            player.setOnPreparedListener {
                // Recorded even for a superseded request, since the player now holds this file and
                // a later playByUrl of this url can reuse it.
                preparedUrls[index] = url
                if (request == requests[index]) listener.LoadSuccess(player)
            }
            player.setOnCompletionListener { listener.onCompletion(player) }
            player.setOnErrorListener { _, what, extra ->
                preparedUrls[index] = null
                listener.onError(Exception("player error $what/$extra"))
                true
            }
            player.prepareAsync()
        } catch (e: Exception) {
            preparedUrls[index] = null
            listener.onError(e)
        }
    }

    /**
     * Pauses the slot (it stays prepared, so playing the same sound again resumes at once) and
     * drops a load still in progress.
     */
    fun stop(index: Int) {
        // Bumping drops a pending load. The prepared url stays, so playing it again skips the
        // download.
        requests[index]++
        if (isPlaying(index)) {
            PlayerUtil.playerList[index].pause()
        }
    }

    /**
     * An IllegalStateException from the player counts as not playing.
     */
    fun isPlaying(index: Int): Boolean = try {
        PlayerUtil.playerList[index].isPlaying
    } catch (e: IllegalStateException) {
        false
    }

    /**
     * Back to the idle state; the same player takes the next playByUrl.
     */
    fun reset(index: Int) {
        requests[index]++
        preparedUrls[index] = null
        // Clearing preparedUrls and bumping the request first keeps an older prepare from
        // reporting success afterwards.
        PlayerUtil.playerList[index].reset()
    }
}
