/*
 * Shows a dialog over an Activity that cannot be cancelled and whose message turns two bracketed
 * titles into links that open web pages. show() builds and wires everything in one pass. One
 * button writes a preference value and closes the dialog, and the other exits the app. dismiss()
 * closes it only while it is showing.
 */
package com.lannero.slumber.android

import android.app.Activity
import android.app.AlertDialog
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.lannero.slumber.android.databinding.DialogUserAgreementBinding
import com.lannero.slumber.android.ktx.mobileParameters
import com.lannero.slumber.android.ui.WebViewAct

class UserAgreementDialog(private val context: Activity) {

    /**
     * Null until show() runs, so calling dismiss() before that does nothing.
     */
    private var alertDialog: AlertDialog? = null

    fun show() {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_user_agreement, null)
        val bind = DataBindingUtil.bind<DialogUserAgreementBinding>(view)
        alertDialog = AlertDialog.Builder(context).create()
        alertDialog?.run {
            setCancelable(false)
            setCanceledOnTouchOutside(false) //点击外部不可消失
            window!!.setBackgroundDrawableResource(android.R.color.transparent)
            show()
            // Set after show(), so the custom view replaces the content the dialog installs when
            // it first shows.
            window!!.setContentView(view)
            val lp = window!!.attributes
            lp.dimAmount = 0.5f
            window!!.attributes = lp

            // The 0.5 dimAmount set above only takes effect with this flag.
            window!!.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

            val user_agreement_txt = this@UserAgreementDialog.context.getString(R.string.dialog_tips_user_agreement)
            val privacy_string_index =
                user_agreement_txt.indexOf("《隐私政策》", 0, false)
            val service_string_index =
                user_agreement_txt.indexOf("《用户协议》", 0, false)
            val spannableString = SpannableStringBuilder(user_agreement_txt)
            // Each span covers the whole title with its brackets, which is six characters, so a
            // title found at index 10 spans 10 to 16.
            spannableString.setSpan(
                MyClickableSpan(1),
                privacy_string_index,
                privacy_string_index + "《隐私政策》".length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                MyClickableSpan(2),
                service_string_index,
                service_string_index + "《用户协议》".length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            bind?.dialogMsgTxt?.text = spannableString
            bind?.dialogMsgTxt?.movementMethod = LinkMovementMethod.getInstance()
            // Zero is a transparent colour, so tapping a title leaves no highlight behind it.
            bind?.dialogMsgTxt?.highlightColor = 0
            bind?.dialogBtn2?.setOnClickListener {
                // Only this button closes the dialog, since back and outside taps are disabled.
                mobileParameters.edit().putString("is_show_user_agreement_dialog", "100").apply()
                this@UserAgreementDialog.dismiss()
            }
            bind?.dialogBtn1?.setOnClickListener {
                MyApp.instance.exitApp()
            }
        }
    }

    fun dismiss() {
        if (alertDialog?.isShowing == true) {
            alertDialog?.dismiss()
        }
    }

    /**
     * type 1 and 2 pick the page to open; any other value makes taps do nothing.
     */
    inner class MyClickableSpan(var type: Int) : ClickableSpan() {
        override fun onClick(widget: View) {
            when (type) {
                1 -> WebViewAct.startAct(context, "https://docs.example/privacyagreement","")
                2 -> WebViewAct.startAct(context, "http://docs.example/useragreement","")
            }
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // Recolours the link text and drops the underline that the base call applies.
            ds.color = ContextCompat.getColor(context, R.color.yellow_e0bc)
            ds.isUnderlineText = false
        }
    }
}
