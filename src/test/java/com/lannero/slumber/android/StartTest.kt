package com.lannero.slumber.android

import android.widget.TextView
import launcher.AppHost
import org.junit.Assert.assertEquals
import org.junit.Test

class StartTest : AppTest() {
    @Test
    fun launcherReachesHomeWithTheHomeSoundList() {
        val home = Jobs.home()
        // The seed's home list starts with sound 1, "雨声".
        assertEquals("雨声", home.findViewById<TextView>(R.id.tv_songName).text.toString())
        assertEquals(0, AppHost.shownDialogs().size)
    }
}
