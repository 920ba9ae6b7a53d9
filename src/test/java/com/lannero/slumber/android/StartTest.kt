package com.lannero.slumber.android

import android.widget.TextView
import launcher.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun launcherReachesHomeWithTheHomeSoundList() {
        AppHost.launch()
        println("clock now=" + System.currentTimeMillis())
        assertTrue(AppHost.runUntil(10000) {
            AppHost.top?.findViewById<TextView>(R.id.tv_songName)?.text?.isNotEmpty() == true
        })
        assertEquals("HomeAct", AppHost.top!!.javaClass.simpleName)
        println(AppHost.screenText())
    }
}
