/*
 * Groups three upload strings, each of which stays empty until assigned.
 */
package com.lannero.slumber.android.model

import com.lannero.slumber.lib_base.BaseBean

data class GetUploadTokenResBean(
        var src: String = "",
        var upload_token: String = "",
        var upload_url: String = ""
) : BaseBean()
