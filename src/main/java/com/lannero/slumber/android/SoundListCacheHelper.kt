package com.lannero.slumber.android

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.lannero.slumber.android.model.SoundListResBean
import com.lannero.slumber.android.model.SoundTypeResBean
import com.lannero.slumber.lib_base.appContext

/**
 * Offline copy of the sound lists, shown before the network answers. Kept in its own file, so
 * logout (clearInfo) leaves it alone.
 */
object SoundListCacheHelper {

    private const val SOUND_LIST_CACHE = "SOUND_LIST_CACHE"
    private const val SOUND_TYPE_LIST = "sound_type_list"

    private val prefs: SharedPreferences
        get() = appContext.getSharedPreferences(SOUND_LIST_CACHE, Context.MODE_PRIVATE)

    // Only the server fields are stored; the mix-slot state (resId is a resource id) starts fresh.
    private val gson: Gson = GsonBuilder().setExclusionStrategies(object : ExclusionStrategy {
        // Fields are matched by name as strings, so renaming one of these in SoundListResBean
        // stores it again.
        override fun shouldSkipField(f: FieldAttributes) =
            f.declaringClass == SoundListResBean::class.java && f.name in setOf("soundMixItem", "type", "resId", "listened")

        override fun shouldSkipClass(clazz: Class<*>?) = false
    }).create()

    /**
     * key 0 = home list, 1 = category list.
     */
    fun getSoundList(key: Int): List<SoundListResBean> =
        read("sound_list_$key", object : TypeToken<List<SoundListResBean>>() {})

    /**
     * The key must match getSoundList, such as "sound_list_0". apply writes in the background.
     */
    fun saveSoundList(list: List<SoundListResBean>, key: Int) {
        prefs.edit().putString("sound_list_$key", gson.toJson(list)).apply()
    }

    fun getSoundTypeList(): List<SoundTypeResBean> =
        read(SOUND_TYPE_LIST, object : TypeToken<List<SoundTypeResBean>>() {})

    fun saveSoundTypeList(list: List<SoundTypeResBean>) {
        prefs.edit().putString(SOUND_TYPE_LIST, gson.toJson(list)).apply()
    }

    private fun <T> read(key: String, type: TypeToken<List<T>>): List<T> {
        // A key never saved gives an empty list.
        val json = prefs.getString(key, null) ?: return emptyList()
        return try {
            // JSON "null" gives an empty list and null entries are dropped. Malformed or
            // mismatched JSON is caught and also gives an empty list.
            gson.fromJson<List<T>>(json, type.type)?.filterNotNull() ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }
}
