/*
 * Wraps an inflated layout holding loading, empty and error panels, and shows at most one of them
 * according to a PageState. Every branch of showPageState first calls gone() on all three panels,
 * then calls visible() on the panel matching the state. NORMAL stops after the reset, so all three
 * panels stay gone. The view enters the loading state as soon as it is constructed.
 */
package com.lannero.slumber.android.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import com.lannero.slumber.android.R
import com.lannero.slumber.android.ktx.gone
import com.lannero.slumber.android.ktx.visible

class PageStateView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attributeSet, defStyleAttr) {

    init {
        DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(context), R.layout.view_page_state, this, true)
        // This runs after inflation because showPageState finds the panels by id inside the
        // inflated layout.
        showPageState(PageState.LOADING)
    }

    public fun showPageState(pageState: PageState) {
        when (pageState) {
            PageState.LOADING -> {
                resetPageState()
                findViewById<LinearLayout>(R.id.loadingPage).visible()
            }

            PageState.EMPTY -> {
                resetPageState()
                findViewById<LinearLayout>(R.id.emptyPage).visible()
            }

            PageState.NORMAL -> {
                resetPageState()
            }

            PageState.ERROR -> {
                resetPageState()
                findViewById<LinearLayout>(R.id.errorPage).visible()
            }
        }
    }


    private fun resetPageState() {
        findViewById<LinearLayout>(R.id.loadingPage).gone()
        findViewById<LinearLayout>(R.id.emptyPage).gone()
        findViewById<LinearLayout>(R.id.errorPage).gone()
    }


}
