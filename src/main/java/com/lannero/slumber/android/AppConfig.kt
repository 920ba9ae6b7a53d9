package com.lannero.slumber.android

import androidx.core.content.edit
import com.lannero.slumber.android.ktx.mobileParameters
import com.lannero.slumber.android.ktx.userInfo
import com.lannero.slumber.android.model.LoginResBean

/**
 * Persisted login and device state. User data lives in userInfo; the device id and the clock
 * difference live in mobileParameters, so they survive logout. Read on OkHttp threads too.
 */
object AppConfig {

    /**
     * These strings are the stored key names. Renaming one makes existing installs read the
     * default, "" or 0.
     */
    private const val DEVICE_ID = "device_id"
    private const val DIFF = "diff"
    private const val USER_KEY = "user_key"
    private const val NAME = "name"
    private const val HEAD_IMAGE = "head_image"
    private const val VIP_EXPIRY_TIME = "vip_expiry_time"

    val deviceId: String
        get() = mobileParameters.getString(DEVICE_ID, "") ?: ""

    /** Local seconds minus server seconds. */
    val diff: Long
        get() = mobileParameters.getLong(DIFF, 0L)

    val userKey: String
        get() = userInfo.getString(USER_KEY, "") ?: ""

    val name: String
        get() = userInfo.getString(NAME, "") ?: ""

    val headImage: String
        get() = userInfo.getString(HEAD_IMAGE, "") ?: ""

    /** Epoch seconds. */
    val vipExpiryTime: Long
        get() = userInfo.getLong(VIP_EXPIRY_TIME, 0L)

    /**
     * An empty user_key stored by putUserInfo also counts as logged out.
     */
    val isLogin: Boolean
        get() = userKey.isNotEmpty()

    /** Compared with the server-corrected now, in seconds. */
    val isVip: Boolean
        get() = vipExpiryTime > System.currentTimeMillis() / 1000 - diff

    fun putDeviceId(id: String) {
        mobileParameters.edit { putString(DEVICE_ID, id) }
    }

    /**
     * Pass local seconds minus server seconds. With local 1,000,030 and server 1,000,000 this
     * stores 30, and isVip then compares the expiry with 1,000,000.
     */
    fun putDiff(diff: Long) {
        mobileParameters.edit { putLong(DIFF, diff) }
    }

    /**
     * A null user_info keeps the stored name, head image and expiry time.
     */
    fun putUserInfo(bean: LoginResBean) {
        // One edit applies the key and profile together.
        userInfo.edit {
            putString(USER_KEY, bean.user_key)
            bean.user_info?.let {
                putString(NAME, it.name)
                putString(HEAD_IMAGE, it.head_image)
                putLong(VIP_EXPIRY_TIME, it.vip_expiry_time)
            }
        }
    }

    /**
     * Removes only the user's values; version prompts in the same file are kept.
     */
    fun logout() {
        // The device id and diff in mobileParameters stay. Afterwards isLogin is false and
        // vipExpiryTime reads 0.
        userInfo.edit {
            remove(USER_KEY)
            remove(NAME)
            remove(HEAD_IMAGE)
            remove(VIP_EXPIRY_TIME)
        }
    }
}
