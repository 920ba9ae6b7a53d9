/*
 * A concrete BVM that adds nothing, for use where an instantiable view model type is needed.
 */
package com.lannero.slumber.android.ui.base

import com.lannero.slumber.lib_base.mvvm.vm.BVM

class BaseVM : BVM()
