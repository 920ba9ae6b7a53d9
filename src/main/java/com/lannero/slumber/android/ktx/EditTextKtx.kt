/*
 * Replaces the EditText's input filters with one that drops any insert that is exactly one space
 * or newline.
 */
package com.lannero.slumber.android.ktx

import android.text.InputFilter
import android.widget.EditText

/**
 * 过滤空格、换行等非文字信息
 */
fun EditText.filterBlankAndCarriageReturn() {
    filters = arrayOf(InputFilter { source, _, _, _, _, _ ->
        when (source) {
            " ", "\n" -> {
                ""
            }
            else -> null
        }
    })

}
