/*
 * Pairs a category id with its title, as a read-only BaseBean subclass.
 */
package com.lannero.slumber.android.model

import com.lannero.slumber.lib_base.BaseBean

data class SoundTypeResBean(
    val category_id: Int = 0,
    val category_title: String = ""
): BaseBean()
