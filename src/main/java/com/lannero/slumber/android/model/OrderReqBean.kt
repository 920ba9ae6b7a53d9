/*
 * Request payload carrying only the goods number for an order.
 */
package com.lannero.slumber.android.model

import com.lannero.slumber.lib_base.BaseBean

data class OrderReqBean(val goods_number:String) : BaseBean()
