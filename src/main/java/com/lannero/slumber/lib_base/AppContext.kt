package com.lannero.slumber.lib_base

import android.content.Context

/**
 * The Application context, assigned in MyApp.onCreate before any activity is created.
 */
lateinit var appContext: Context
