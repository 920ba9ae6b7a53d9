package com.lannero.slumber.lib_base

/**
 * LOADING is the state of a response nobody has judged yet; ResponseLiveData ignores it.
 */
enum class ResultState {
    LOADING,
    SUCCESS,
    /**
     * name() of this constant is "Fail", not "FAIL".
     */
    Fail,
    COMPLETE
}
