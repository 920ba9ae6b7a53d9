/*
 * Gives pages a common base: the shared progress dialog follows the view model's showLoading, and
 * refreshPage runs when RefreshPage emits or the page-state view's reload button is tapped.
 * Subclasses put their own layout into the base layout's content frame with setContentViewItem and
 * override refreshPage.
 */
package com.lannero.slumber.android.ui.base

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer

import com.common.widgets.progress.MyProgressBar
import com.lannero.slumber.android.R
import com.lannero.slumber.android.widget.PageStateView
import com.lannero.slumber.lib_base.mvvm.v.BaseFram
import com.lannero.slumber.lib_base.mvvm.vm.BVM

open class BaseFragment<VB : ViewDataBinding, VM : BVM> : BaseFram<VB, VM>() {
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mViewModel.showLoading.observe(viewLifecycleOwner, Observer { isShow: Boolean ->
            if (isShow) MyProgressBar.getInstance().showProgress(context)
            else MyProgressBar.getInstance().dismissProgressDialog()
        })

        // Observed with viewLifecycleOwner, so a recreated view does not add a second observer.
        RefreshPage.observe(viewLifecycleOwner, Observer {
            // Only null is skipped, so a posted false still triggers a refresh.
            if (it != null) {
                refreshPage()
            }
        })

        // The layout from getLayoutId must contain this view with a reload_btn inside it, since
        // both lookups are used without null checks.
        val pageView = requireView().findViewById<PageStateView>(R.id.PageStateViewFrag)

        val reloadBtn = pageView.findViewById<TextView>(R.id.reload_btn)
        reloadBtn.setOnClickListener {
            // The tapped page reloads itself: RefreshPage delivers each value to one observer
            // only, which may be another page's.
            refreshPage()
        }
    }

    /**
     * Empty here, so without an override both triggers do nothing.
     */
    open fun refreshPage() {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragement_base
    }

    protected fun setContentViewItem(layoutId: Int) {
        // With no parent given, the inflated root's layout_ size attributes are dropped and the
        // frame's default params apply; requireView makes this work only while the fragment's view
        // exists.
        val inflate = layoutInflater.inflate(layoutId, null)
        val content = requireView().findViewById<FrameLayout>(R.id.cl_content)
        content.addView(inflate)
    }
}
