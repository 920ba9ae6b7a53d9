/*
 * Abstract view model base that exposes a mutable Boolean LiveData named showLoading.
 */
package com.lannero.slumber.lib_base.mvvm.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

abstract class BVM :  ViewModel(){
     var showLoading = MutableLiveData<Boolean>()
}
