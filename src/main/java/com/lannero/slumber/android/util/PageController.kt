/*
 * A lazily created singleton that builds an explicit Intent for a class, attaches at most one set
 * of extras, and starts it. The plain startActivity overloads go through start(), which adds the
 * new-task flag when needed. The ForResult overloads take an Activity and call it directly, so
 * they never add that flag.
 */
package com.lannero.slumber.android.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

/**
 * Opens activities. An int goes in the extra "bundle_integer", a string in "bundle_string". A
 * context that is not an Activity gets FLAG_ACTIVITY_NEW_TASK.
 */
class PageController private constructor() {

    companion object {
        private val controller by lazy { PageController() }

        @JvmStatic
        fun getInstance(): PageController = controller
    }

    fun startActivity(context: Context, cls: Class<*>) {
        start(context, Intent(context, cls))
    }

    fun startActivity(context: Context, cls: Class<*>, bundle: Bundle) {
        start(context, Intent(context, cls).putExtras(bundle))
    }

    fun startActivity(context: Context, cls: Class<*>, value: Int) {
        start(context, Intent(context, cls).putExtra("bundle_integer", value))
    }

    fun startActivity(context: Context, cls: Class<*>, value: String) {
        start(context, Intent(context, cls).putExtra("bundle_string", value))
    }

    fun startActivityForResult(activity: Activity, cls: Class<*>, requestCode: Int) {
        activity.startActivityForResult(Intent(activity, cls), requestCode)
    }

    fun startActivityForResult(activity: Activity, cls: Class<*>, bundle: Bundle, requestCode: Int) {
        activity.startActivityForResult(Intent(activity, cls).putExtras(bundle), requestCode)
    }

    private fun start(context: Context, intent: Intent) {
        // Starting an activity from a context that isn't an Activity, such as the application,
        // requires FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
