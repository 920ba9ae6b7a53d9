/*
 * Carries feedback text with an optional phone and images; cont has no default, so it must be
 * given.
 */
package com.lannero.slumber.android.model

import com.lannero.slumber.lib_base.BaseBean

data class FeedBackCommitReqBean(
        var images: String = "",
        var phone: String? = "",
        var cont: String
) : BaseBean()
