/*
 * Carries an error code and display message as plain strings.
 */
package com.lannero.slumber.android.net.error

class ErrorResult(
    var code: String = "",
    var errMsg: String = ""
)
