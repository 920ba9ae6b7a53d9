/*
 * Holds one selectable item: a name, two drawable resource ids and a selection flag.
 */
package com.lannero.slumber.android.model

import com.lannero.slumber.android.R

data class ThreeModelBean(
    var name: String,
    var src: Int = R.drawable.shape_oval_tran_60,
    var bgRes: Int? = R.drawable.shape_oval_black32_60,
    var isSelect: Boolean = false
) {

}
