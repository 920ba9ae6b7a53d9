/*
 * Shows the about screen: it inflates its layout through the base activity, switches the page
 * state view to its normal content state and fills the version label with a fixed string.
 */
package com.lannero.slumber.android.ui.mine

import android.os.Bundle
import android.widget.TextView
import com.lannero.slumber.android.R
import com.lannero.slumber.android.databinding.ActivityAboutOurBinding
import com.lannero.slumber.android.ui.base.BaseActivity
import com.lannero.slumber.android.ui.base.BaseVM
import com.lannero.slumber.android.widget.PageState
import com.lannero.slumber.android.widget.PageStateView

/**
 *功能: 关于我们
 **/
class AboutOurAct : BaseActivity<ActivityAboutOurBinding, BaseVM>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentViewItem(R.layout.activity_about_our)
        // No data is loaded on this screen, so the normal content state is shown at once.
        findViewById<PageStateView>(R.id.PageStateViewAct).showPageState(PageState.NORMAL)
        initDataAndEvent()
    }

    private fun initDataAndEvent() {
        findViewById<TextView>(R.id.tv_versionName).text = "v 1.0.0"
    }

}
