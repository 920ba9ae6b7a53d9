/*
 * Shows a centered toast whose view is inflated from general_toast and filled with the text; the
 * extension forwards here.
 */
package com.lannero.slumber.android.ktx

import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import com.lannero.slumber.android.R
import com.lannero.slumber.android.databinding.GeneralToastBinding
import com.lannero.slumber.lib_base.appContext

/**
 * 居中显示自定义样式的Toast
 */
fun toast(text: CharSequence, duration: Int = Toast.LENGTH_SHORT) {
    val toast = Toast(appContext)
    toast.setGravity(Gravity.CENTER, 0, 0)
    // With a null parent, the root's layout params from the XML are not applied.
    val binding: GeneralToastBinding = DataBindingUtil.inflate(
        LayoutInflater.from(appContext), R.layout.general_toast, null, false
    )
    toast.view = binding.root
    binding.tvContent.run {
        this.text = text
    }
    toast.duration = duration
    toast.show()
}

/**
 * Both functions would compile to the same static toast(CharSequence, int), so the extension needs
 * another JVM name.
 */
@JvmName("toastText")
fun CharSequence.toast(duration: Int = Toast.LENGTH_SHORT) = toast(this, duration)
