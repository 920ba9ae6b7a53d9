package com.lannero.slumber.android.util

object RegexUtils {

    /** Mainland China mobile number: 11 digits starting with 13 to 19. */
    private val MOBILE_EXACT = Regex("^1[3-9]\\d{9}$")

    /**
     * Null never matches. The whole input must match, so spaces or a +86 prefix fail.
     */
    fun isMobileExact(input: CharSequence?): Boolean =
        input != null && MOBILE_EXACT.matches(input)
}
