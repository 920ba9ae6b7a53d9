package com.lannero.slumber.android

/**
 * Keys in the userInfo preferences.
 */
object Constant {
    /** Name of the newer version the server offers; "" when there is none. */
    const val HAS_NEW_VERSION = "has_new_version"

    /** Version the user was already prompted for. */
    const val NEW_VERSION_NAME = "new_version_name"
}
