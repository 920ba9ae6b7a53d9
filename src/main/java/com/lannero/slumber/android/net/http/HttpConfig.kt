/*
 * Holds the backend address, fixed terms-page links and payment ids; getPublicUrl resolves the
 * base URL on each call, with the system property taking priority over TYPE.
 */
package com.lannero.slumber.android.net.http

object HttpConfig {
    private var TYPE = 1

    private const val BASEURL = "https://sleepapp.example"
    private const val LANURL= "https://sleepapp.example"

    fun getPublicUrl(): String{
        // The system property slumber.server points the app at another backend (the local stand-in).
        System.getProperty("slumber.server")?.let { return it }
        // TYPE 1 selects LANURL; any other value selects BASEURL.
        return if (TYPE == 1)
            LANURL
        else
            BASEURL
    }

    const val USER_TERM = "http://sleepapp.example/useragreement"
    const val MEMBERSHIP_TERM = "http://sleepapp.example/memberagreement"
    const val PRIVACY_TERM = "https://sleepapp.example/privacyagreement"
    const val appId = "YOUR_WECHAT_APP_ID"
    const val partnerId = "YOUR_PARTNER_ID"
    const val RENEW_TERM = "http://sleepapp.example/recharge"
}
