package com.lannero.slumber.android.util

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * Lowercase 32-character hex MD5 of the UTF-8 bytes; null when MD5 is unavailable.
 */
fun String.toMD5(): String? =
    try {
        // "and 0xff" turns the signed byte into 0..255, so -1 prints as "ff".
        MessageDigest.getInstance("MD5").digest(toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it.toInt() and 0xff) }
    } catch (e: NoSuchAlgorithmException) {
        null
    }
