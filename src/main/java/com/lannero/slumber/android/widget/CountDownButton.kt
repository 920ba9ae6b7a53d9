/*
 * Turns a text view into a 60-second countdown. start() saves the current text and runs a
 * CountDownTimer that rewrites the text each second, and stop() cancels the timer and puts the
 * saved text back. isFinish blocks a second start() while a countdown runs, and detaching from the
 * window stops the timer so it doesn't outlive the view.
 */
package com.lannero.slumber.android.widget

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

/**
 * Resend button for the SMS code: start() shows the remaining seconds for 60 s, then restores the
 * original text.
 */
class CountDownButton @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle) : AppCompatTextView(context, attributeSet, defStyleAttr) {

    private val seconds = 60

    private var timer: CountDownTimer? = null

    private var originalText: CharSequence = ""

    /** True when no countdown runs. */
    var isFinish = true
        private set

    public fun start() {
        if (!isFinish) return
        isFinish = false
        originalText = text
        text = "${seconds}s"
        timer = object : CountDownTimer(seconds * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounds up, so 59,200 ms left shows "60s" rather than "59s".
                text = "${(millisUntilFinished + 999) / 1000}s"
            }

            override fun onFinish() {
                stop()
            }
        }.start()
    }

    private fun stop() {
        timer?.cancel()
        timer = null
        text = originalText
        isFinish = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Only a running countdown is stopped, so the text isn't reset when nothing runs.
        if (!isFinish) stop()
    }
}
