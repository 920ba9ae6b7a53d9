/*
 * Base activity that creates its view model and then binds its data-binding layout in onCreate.
 * The model class comes from the subclass's type arguments, so a subclass must name concrete VB
 * and VM types.
 */
package com.lannero.slumber.lib_base.mvvm.v

import android.os.Bundle
import android.view.Window

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider

import com.lannero.slumber.lib_base.mvvm.vm.BVM

import java.lang.reflect.ParameterizedType

abstract class BaseAct<VB : ViewDataBinding, VM : BVM> : AppCompatActivity() {
    protected lateinit var mBinding: VB
    protected lateinit var mViewModel: VM

    abstract fun getLayoutId(): Int


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature must run before any content is set, so it comes before both
        // setContentView calls.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        createViewModel()
        mBinding = DataBindingUtil.setContentView(this, getLayoutId())
        setContentView(mBinding.root)
    }


    // Creates the view model from the VM type argument of the concrete subclass.
    private fun createViewModel() {
        // Index 1 is VM. The cast needs the direct superclass to be a parameterized BaseAct, e.g.
        // class MainAct : BaseAct<ActMainBinding, MainVM>().
        val type = (javaClass.genericSuperclass as ParameterizedType)
            .actualTypeArguments[1]
        val vmClass = type as Class<VM>
        mViewModel = ViewModelProvider(this).get(vmClass)
    }


}
