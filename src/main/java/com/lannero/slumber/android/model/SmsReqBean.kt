/*
 * Request payload holding a phone number and nat_code for SMS.
 */
package com.lannero.slumber.android.model

import com.lannero.slumber.lib_base.BaseBean

data class SmsReqBean (var phone:String,var nat_code:String) : BaseBean() {

}
