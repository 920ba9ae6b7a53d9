/*
 * Base fragment that stores its host activity, creates a view model, and inflates a data-binding
 * layout. onAttach saves the host first. onCreateView then builds the view model before inflating
 * the binding, and the binding's root becomes the fragment's view.
 */
package com.lannero.slumber.lib_base.mvvm.v

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider

import com.lannero.slumber.lib_base.mvvm.vm.BVM

import java.lang.reflect.ParameterizedType

abstract class BaseFram<VB : ViewDataBinding, VM : BVM> : Fragment() {
    lateinit var mBinding: VB
    protected lateinit var mViewModel: VM
    protected lateinit var mActivity: FragmentActivity

    abstract fun getLayoutId(): Int

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This cast throws ClassCastException if the host context is not a FragmentActivity.
        mActivity = context as FragmentActivity
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        createViewModel()
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        mBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        return mBinding.root
    }


    // Creates the view model from the VM type argument of the concrete subclass.
    private fun createViewModel() {
        // Index 1 is VM. As in BaseAct, this needs a direct subclass with concrete type arguments,
        // such as MyFram : BaseFram<FragMyBinding, MyVM>().
        val type = (javaClass.genericSuperclass as ParameterizedType)
            .actualTypeArguments[1]
        val vmClass = type as Class<VM>
        // ViewModelProvider(this) scopes the model to this fragment, not to mActivity, so it is
        // not shared with the host.
        mViewModel = ViewModelProvider(this).get(vmClass)
    }


}
