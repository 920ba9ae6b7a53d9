/*
 * Holds login result data; user_info starts as a UserInfo of empty strings and zeros, but the type
 * allows null.
 */
package com.lannero.slumber.android.model

data class LoginResBean(
        var user_info: UserInfo? = UserInfo(),
        var user_key: String = ""
) {

    data class UserInfo(
            var head_image: String = "",
            var name: String = "",
            var sex: Int = 0,
            var vip_expiry_time: Long = 0
    )

}
