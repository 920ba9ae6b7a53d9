package com.lannero.slumber.android.util

import android.provider.Settings
import com.lannero.slumber.android.ktx.mobileParameters
import com.lannero.slumber.lib_base.appContext
import java.util.UUID

/**
 * Gives one string id for the device, preferring the system's ANDROID_ID and otherwise a generated
 * id that is saved on first use and read back on later calls.
 */
object DeviceUtils {

    private const val UNIQUE_ID = "unique_device_id"

    /**
     * ANDROID_ID when the device has one, else a random id kept in mobileParameters.
     */
    @JvmStatic
    fun getUniqueDeviceId(): String {
        val androidId = Settings.Secure.getString(appContext.contentResolver, Settings.Secure.ANDROID_ID)
        if (!androidId.isNullOrEmpty()) return androidId
        mobileParameters.getString(UNIQUE_ID, null)?.let { return it }
        // With its dashes removed, the UUID is 32 hex characters.
        val id = UUID.randomUUID().toString().replace("-", "")
        mobileParameters.edit().putString(UNIQUE_ID, id).apply()
        return id
    }
}
