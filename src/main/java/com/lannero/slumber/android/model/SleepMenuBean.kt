/*
 * Mutable key–value pair of strings, both defaulting to empty.
 */
package com.lannero.slumber.android.model

import com.lannero.slumber.lib_base.BaseBean

data class SleepMenuBean( var contentKey:String = "",
                          var contentValue:String = "") : BaseBean()
{


}
