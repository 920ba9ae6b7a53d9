package com.lannero.slumber.android.util

import android.content.Context
import android.os.Build
import java.util.Locale

/**
 * Country comes from the default locale and language from the context's configuration, so the two
 * can disagree.
 */
object LanguageUtil {

    /** Country of the default locale, e.g. "US". */
    fun getLocalCountry(): String = Locale.getDefault().country

    /** Language of the context's configuration, e.g. "en". */
    fun getLocalLanguage(context: Context): String {
        val configuration = context.resources.configuration
        val locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 on, the first entry of the locale list.
            configuration.locales[0]
        } else {
            @Suppress("DEPRECATION")
            configuration.locale
        }
        return locale.language
    }

    /**
     * Only the language is compared, so every Chinese region variant counts.
     */
    fun isZh(context: Context): Boolean = getLocalLanguage(context) == "zh"
}
