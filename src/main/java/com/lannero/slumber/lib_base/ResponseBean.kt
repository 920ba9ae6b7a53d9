package com.lannero.slumber.lib_base

/**
 * Server envelope {"code":"0","msg":"","data":...}. Every parameter has a default, so Gson gets a
 * no-arg constructor; state is not part of the JSON and is set by the view model.
 */
class ResponseBean<out T>(
    val code: String = "",
    val msg: String = "",
    val data: T? = null,
    var state: ResultState = ResultState.LOADING
)
