/*
 * Collects login parameters as mutable properties, each defaulting to an empty string or 0, so an
 * instance can be built first and then filled field by field.
 */
package com.lannero.slumber.android.model

import com.lannero.slumber.lib_base.BaseBean

data class LoginReqBean(
        var phone: String = "",
        var type: Int = 0,
        var nat_code: String = "",
        var reg_id: String = "",
        var code: String = "",
        var wx_id: String = "",
        var qq_id: String = "",
        var head_image: String = "",
        var name: String = "",
        var sex: Int = 0,
        var login_token: String = ""
) : BaseBean()
