/*
 * Shows sound categories as tabs over a ViewPager2, plus a vertical mix-mode list and a horizontal
 * 3D-mode grid. On create it draws both lists and registers observers. If a cached category list
 * exists it builds the tabs from it, then it asks the view model for fresh data. A non-empty reply
 * rebuilds the tabs and overwrites the cache. The observers also set flags that onDestroy uses to
 * push true back into the shared network and login LiveData.
 */
package com.lannero.slumber.android.ui.soundset

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.common.widgets.tablayout.SlidingTabLayout2
import com.lannero.slumber.android.R
import com.lannero.slumber.android.SoundListCacheHelper
import com.lannero.slumber.android.databinding.ActivitySoundSettingBinding
import com.lannero.slumber.android.ktx.toast
import com.lannero.slumber.android.model.SoundTypeResBean
import com.lannero.slumber.android.model.ThreeModelBean
import com.lannero.slumber.android.ui.PagerAdapter
import com.lannero.slumber.android.ui.base.BaseActivity
import com.lannero.slumber.android.ui.base.isLoginSuccess
import com.lannero.slumber.android.ui.mine.JoinMemberShipAct
import com.lannero.slumber.android.util.netConnect
import com.lannero.slumber.android.util.PageController
import com.lannero.slumber.android.widget.MyGridLayoutManager
import com.lannero.slumber.android.widget.MyLinerLayoutManager
import com.lannero.slumber.android.widget.PageState
import com.lannero.slumber.android.widget.PageStateView
import com.lannero.slumber.lib_base.appContext
import com.lannero.slumber.lib_base.livedata.ResponseLiveData

/**
 * 声音管理--添加声音--混合模式--3D模式
 */
class SoundSettingAct : BaseActivity<ActivitySoundSettingBinding, SoundViewModel>() {
    private val pagerAdapter by lazy {
        PagerAdapter(this, fragments)
    }
    val soundMixAdapter by lazy {
        SoundMixAdapter(R.layout.item_sound_mix, this)
    }
    val threeDModelAdapter by lazy {
        ThreeDModelAdapter(R.layout.item_three_model, this)
    }
    /**
     * Three entries built once from string resources in a fixed order; the login observer clears
     * the selection on index 0 before the grid is drawn again.
     */
    private val threeModelList by lazy {
        ArrayList<ThreeModelBean>().apply {
            add(ThreeModelBean(getString(R.string.surround)))
            add(ThreeModelBean(getString(R.string.line)))
            add(ThreeModelBean(getString(R.string.moving)))

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentViewItem(R.layout.activity_sound_setting)
        // The page state is set to NORMAL right away, before any request is made.
        findViewById<PageStateView>(R.id.PageStateViewAct).showPageState(PageState.NORMAL)
        initDataAndEvent()
    }

    private var currentPage = 1
    /**
     * The first page is requested with a limit of 200 in a single call; the shown code never moves
     * currentPage past 1.
     */
    private var pageLimt = 200
    var from = 0
    private fun initDataAndEvent() {
        // The value defaults to 0 when the extra is absent; only 1 changes behaviour, in
        // onDestroy.
        from = intent.getIntExtra("bundle_integer", 0)
        set3DMode()
        setSoundMix()
        initObserve()
        val soundTypeList = SoundListCacheHelper.getSoundTypeList()
        // Cached categories are drawn first so the tabs appear before the reply; refreshPage still
        // runs, so server data replaces them.
        if (soundTypeList.isNotEmpty()) {
            setSoundSetData(soundTypeList)

        }
        refreshPage()
    }

    private fun initObserve() {
        mViewModel.soundTypeResData.observe(this, object :
            ResponseLiveData.ResponseObserve<List<SoundTypeResBean>> {
            override fun onSuccess(data: List<SoundTypeResBean>?) {
                data?.let {
                    if (data.isNotEmpty()) {
                        setSoundSetData(data)
                        // soundTypeList was just filled from data by setSoundSetData, so the cache
                        // matches the tabs. A null or empty reply leaves both the tabs and the
                        // cache unchanged.
                        SoundListCacheHelper.saveSoundTypeList(soundTypeList)
                    }
                }

            }

            override fun onFail(code: String, msg: String) {
                msg.toast()
            }

        })

        // A reconnect reloads the categories and records that this screen consumed the event.
        netConnect.observe(this) {
            if (it == true) {
                refreshPage()
                sendNetconnet = true
            }
        }
        isLoginSuccess.observe(this) {
            if (it == true) {
                setSoundMix()
                threeModelList[0].isSelect = false
                set3DMode()
                sendLoginSuccess = true
            }
        }
    }

    private fun setSoundSetData(data: List<SoundTypeResBean>) {
        // Both lists are cleared and rebuilt with one fragment per category, so 4 categories give
        // 4 tab names and 4 fragments. pagerAdapter is created lazily with this same fragments
        // list, so it sees the new contents.
        soundTypeList.clear()
        soundTypeList.addAll(data)
        fragments.clear()
        val tabNames = ArrayList<String>()
        for (i in 0 until data.size) {
            tabNames.add(data[i].category_title)
            fragments.add(
                SoundListFragment.getNewInstance()
            )
        }
        setUpViewPage2()
        findViewById<SlidingTabLayout2>(R.id.slidingTabLayout2).setViewPager(
            findViewById(R.id.viewPage2),
            tabNames.toTypedArray(),
            this,
            fragments
        )
    }

    /**
     * 混合模式
     */
    private fun setSoundMix() {
        val manager = MyLinerLayoutManager(this)
        findViewById<RecyclerView>(R.id.Rv_soundMix).layoutManager = manager
        manager.orientation = RecyclerView.VERTICAL
        manager.setScrollEnabled(false)
        findViewById<RecyclerView>(R.id.Rv_soundMix).adapter = soundMixAdapter
        soundMixAdapter.setList(SoundMixListData.soundMixList)
        soundMixAdapter.setOnItemClickListener { adapter, view, position ->
            if (soundMixAdapter.getItem(position).type != 1) {
                soundMixAdapter.position = position
                soundMixAdapter.notifyDataSetChanged()
            } else {
                if (isLogged()) {
                    //已登录则跳转会员页
                    PageController.getInstance()
                        .startActivity(appContext, JoinMemberShipAct::class.java)
                }
            }
        }

    }

    var sendLoginSuccess = false
    var sendNetconnet = false
    /**
     * Each flag is set only when this screen handled that event. Here the LiveData is set to true
     * again; the login value is set only when from is 1.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (sendNetconnet) {
            netConnect.value = true

        }
        if (sendLoginSuccess && from == 1) {
            isLoginSuccess.value = true
        }
    }

    val fragments = ArrayList<Fragment>()
    private fun setUpViewPage2() {
        // The first page is shown without animation and swiping is turned off, so pages change
        // only through the tab layout.
        findViewById<ViewPager2>(R.id.viewPage2).adapter = pagerAdapter
        findViewById<ViewPager2>(R.id.viewPage2).setCurrentItem(0, false)
        findViewById<ViewPager2>(R.id.viewPage2).isUserInputEnabled = false
        findViewById<ViewPager2>(R.id.viewPage2).setCurrentItem(0)
    }

    val soundTypeList = ArrayList<SoundTypeResBean>()


    override fun refreshPage() {
        super.refreshPage()
        mViewModel.soundTypeList(currentPage, pageLimt)
    }

    /**
     * 3D模式
     */
    private fun set3DMode() {
        // A horizontal grid of 3 rows holds the three 3D modes, with scrolling turned off.
        val manager = MyGridLayoutManager(this, 3, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.Rv_3DMode).layoutManager = manager
        manager.setScrollEnabled(false)
        findViewById<RecyclerView>(R.id.Rv_3DMode).adapter = threeDModelAdapter
        threeDModelAdapter.setList(threeModelList)
    }
}
