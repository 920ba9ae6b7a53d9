package com.lannero.slumber.android.model

import com.lannero.slumber.lib_base.BaseBean

/**
 * Order response fields, all strings that default to empty when the constructor omits them.
 */
data class OrderResBean(
        val noncestr:String = "",
        val order_number:String = "",
        val pay_sign:String = "",
        val prepayid:String = "",
        val timestamp:String = ""
):BaseBean()
