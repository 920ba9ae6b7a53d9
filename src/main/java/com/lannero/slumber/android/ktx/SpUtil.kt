/*
 * Keeps key-value data in two private SharedPreferences files fetched from appContext on each
 * access; put and get pick the typed method by runtime type.
 */
package com.lannero.slumber.android.ktx

import android.content.Context
import android.content.SharedPreferences
import com.lannero.slumber.lib_base.appContext

/**
 * 存储到sp中的文件名
 */
const val USER_INFORMATION = "USER_INFORMATION"

const val MOBILE_PARAMETERS = "MOBILE_PARAMETERS"

val userInfo: SharedPreferences
    get() = appContext.getSharedPreferences(
        USER_INFORMATION,
        Context.MODE_PRIVATE
    )

val mobileParameters: SharedPreferences
    get() = appContext.getSharedPreferences(
        MOBILE_PARAMETERS,
        Context.MODE_PRIVATE
    )


/**
 * 清空sp
 */
inline fun clearInfo() {
    // Only the USER_INFORMATION file is cleared, and apply writes to disk asynchronously.
    userInfo.edit().clear().apply()
}

/**
 * Null and types such as Double match no branch, so nothing is written.
 */
inline fun SharedPreferences.Editor.put(key: String, value: Any?) {
    when (value) {
        is Int -> putInt(key, value)
        is Long -> putLong(key, value)
        is Float -> putFloat(key, value)
        is String -> putString(key, value)
        is Boolean -> putBoolean(key, value)
    }
}

/**
 * T is not reified, so the default's runtime type picks the getter; a null or unsupported default
 * yields Unit cast to T.
 */
@Suppress("UNCHECKED_CAST")
inline fun <T> SharedPreferences.get(key: String, value: T) =
    when (value) {
        is Int -> getInt(key, value)
        is Long -> getLong(key, value)
        is Float -> getFloat(key, value)
        is String -> getString(key, value)
        is Boolean -> getBoolean(key, value)
        else -> Unit
    } as T
