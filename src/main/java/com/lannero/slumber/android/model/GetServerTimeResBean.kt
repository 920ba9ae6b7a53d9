/*
 * Wraps a single server_time value, which stays 0 unless assigned.
 */
package com.lannero.slumber.android.model

import com.lannero.slumber.lib_base.BaseBean

data class GetServerTimeResBean(
        var server_time: Long = 0
) : BaseBean()
