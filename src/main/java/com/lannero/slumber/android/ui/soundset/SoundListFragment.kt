/*
 * Shows a four-column grid of sounds for the category selected in the host activity's tab bar, and
 * keeps it in step with the mix slots in SoundMixListData. On the first resume it shows the list
 * cached under key 1, then asks the view model for page 1. Each success replaces or appends the
 * list and caches it again. Binding an item rewrites the mix slot that holds that sound, and
 * tapping an item puts it in the activity's selected slot. Values from selectItem switch the
 * effect mode on players 0 to 2, first turning off the mode recorded in lastSelected.
 */
package com.lannero.slumber.android.ui.soundset

import android.os.Bundle
import android.util.Log
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.common.widgets.commonadapter.recyclerview.CommonAdapter
import com.common.widgets.commonadapter.recyclerview.base.ViewHolder
import com.common.widgets.tablayout.SlidingTabLayout2
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.lannero.slumber.android.AppConfig
import com.lannero.slumber.android.R
import com.lannero.slumber.android.SoundListCacheHelper
import com.lannero.slumber.android.databinding.FragementSoundTypeBinding
import com.lannero.slumber.android.ktx.toast
import com.lannero.slumber.android.model.SoundListResBean
import com.lannero.slumber.android.ui.base.BaseFragment
import com.lannero.slumber.android.util.PlayerUtil
import com.lannero.slumber.android.util.netConnect
import com.lannero.slumber.android.widget.PageState
import com.lannero.slumber.android.widget.PageStateView
import com.lannero.slumber.android.widget.VipCornImageView
import com.lannero.slumber.lib_base.appContext
import com.lannero.slumber.lib_base.livedata.ResponseLiveData

/**
 * Must be hosted by SoundSettingAct: the request, item binding, clicks and setSoundMixData all
 * cast activity to it.
 */
class SoundListFragment : BaseFragment<FragementSoundTypeBinding, SoundViewModel>() {

    companion object {
        /**
         * Takes no arguments; the category is read from the activity's current tab each time a
         * request is made.
         */
        fun getNewInstance(): SoundListFragment {
            return SoundListFragment()
        }

        /**
         * -1 means no mode is active, so remove() has nothing to undo. Shared by every category
         * page and every visit, as the mode it records stays on the players.
         */
        var lastSelected: Int = -1//记录上一个操作模式
    }

    /**
     * Stops onResume from loading the cache and requesting again. refreshPage clears it, so a
     * refresh from elsewhere makes the next resume load again.
     */
    private var isLoadData = false
    lateinit var soundListAdapter: CommonAdapter<SoundListResBean>
    /**
     * The next page to request, starting at 1. setSoundListData increments it after each delivered
     * page, and page 1 means the list is replaced.
     */
    private var currentPage: Int = 1
    /**
     * A response with at least this many items turns load-more on; a shorter one turns it off.
     */
    private var pageLimt = 200
    /**
     * Backing list shared with the adapter, and saved whole to the cache after each success.
     */
    val soundList = ArrayList<SoundListResBean>()

    private var mPosition = -1
    /**
     * The views must exist before initDataAndEvent looks them up with requireView(). It also
     * creates soundListAdapter, which onResume then uses.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setContentViewItem(R.layout.fragement_sound_type)
        requireView().findViewById<PageStateView>(R.id.PageStateViewFrag).showPageState(PageState.NORMAL)
        initDataAndEvent()
    }

    override fun onResume() {
        super.onResume()
        if (!isLoadData) {
            // The cached list fills the grid at once. setSoundListData moves currentPage from 1 to
            // 2, so refreshPage then resets it to 1 before the network request.
            var list = SoundListCacheHelper.getSoundList(1)
            if (list.isNotEmpty())
                setSoundListData(list)
            refreshPage()
            isLoadData = true
        }

        // Runs on every resume so binding re-syncs items with mix slots that changed while the
        // fragment was away.
        soundListAdapter.notifyDataSetChanged()
    }

    override fun refreshPage() {
        super.refreshPage()
        isLoadData = false
        currentPage = 1
        soundList()
    }

    /**
     * The category comes from soundTypeList at the index of slidingTabLayout2's current tab. That
     * list must have an entry there.
     */
    private fun soundList() {
        val act = activity as SoundSettingAct
        val soundTypeList = act.soundTypeList
        val category_id =
            soundTypeList[act.findViewById<SlidingTabLayout2>(R.id.slidingTabLayout2).currentTab].category_id
        mViewModel.soundList(currentPage, pageLimt, category_id)
    }

    private fun initDataAndEvent() {
        setSoundRV()
        initObserve()
    }

    private fun setSoundRV() {
        requireView().findViewById<XRecyclerView>(R.id.xRecyclerView).apply {
            layoutManager = GridLayoutManager(mActivity, 4, GridLayoutManager.VERTICAL, false)
            // Both start off; setSoundListData turns load-more on only after a full page arrives.
            loadingMoreEnabled = false
            isPullRefreshEnabled = false
            setLoadingListener(object : XRecyclerView.LoadingListener {
                override fun onRefresh() {
                    refreshPage()
                }

                override fun onLoadMore() {
                    // Requests currentPage, which the last delivered page has already advanced.
                    soundList()
                }
            })
        }
        soundListAdapter =
            object : CommonAdapter<SoundListResBean>(appContext, R.layout.item_sound_list, soundList) {
                override fun convert(holder: ViewHolder, data: SoundListResBean?, position: Int) {
                    data?.run {
                        holder.setText(R.id.soundName, this.audio_title)
                        holder.getView<VipCornImageView>(R.id.vipCornImageView).setIvVipVisible(this.is_vip == 1)
                        // The default background. It stays unless this sound sits in a mix slot
                        // that survives the check below.
                        resId = R.drawable.shape_oval_tran_60
                        // Finds the first mix slot holding this sound. When logged out, only slot
                        // 0 is kept; any other slot is replaced by an empty entry (background 0,
                        // soundMixItem -1, type 1). Otherwise the slot takes background i + 1,
                        // since index 0 is the empty background. For example, slot 2 gets
                        // soundMixItemBg[3]. This runs on every bind, so the mix adapter and
                        // changePosition are updated each time.
                        for (i in 0 until SoundMixListData.soundMixList.size) {
                            if (SoundMixListData.soundMixList[i].audio_id == this.audio_id) {
                                if (!AppConfig.isLogin) {
                                    if (i != 0) {
                                        // Logged-out users only keep the first mix slot; other slots are cleared
                                        val soundListResBean =
                                            SoundListResBean(background_info = SoundListResBean.BackgroundInfo())
                                        soundListResBean.resId = SoundMixListData.soundMixItemBg[0]
                                        soundListResBean.soundMixItem = -1
                                        soundListResBean.type = 1
                                        SoundMixListData.soundMixList[i] = soundListResBean
                                        // Posts false for slot i, where setSoundMixData posts true
                                        // for a filled slot.
                                        PlayerUtil.playState.value = PlayerUtil.PlayModel(false, i)
                                    } else {
                                        this.resId = SoundMixListData.soundMixItemBg[i + 1]
                                        this.soundMixItem = i
                                        this.type = 0
                                        SoundMixListData.soundMixList[i] = this
                                    }
                                } else {
                                    this.resId = SoundMixListData.soundMixItemBg[i + 1]
                                    this.soundMixItem = i
                                    this.type = 0
                                    SoundMixListData.soundMixList[i] = this
                                }
                                val act = activity as SoundSettingAct
                                act.soundMixAdapter.setList(SoundMixListData.soundMixList)
                                SoundMixListData.changePosition.value = i
                                break
                            }
                        }
                        holder.itemView.setOnClickListener {
                            var isExist = false

                            // A sound already in any mix slot is ignored, so the same sound never
                            // fills two slots.
                            for (i in 0 until SoundMixListData.soundMixList.size) {
                                if (SoundMixListData.soundMixList[i].audio_id == this.audio_id) {
                                    isExist = true
                                    break
                                }
                            }

                            if (isExist) {
                                return@setOnClickListener
                            }
                            (activity as SoundSettingAct).apply {
                                // The target is whichever mix slot the activity's mix adapter has
                                // selected.
                                val soundMixItem = soundMixAdapter.position
                                selectItemEvent(this@run, soundMixItem)
                                mPosition = position
                                // The redraw rebinds every item, so the slot sync above runs
                                // again.
                                notifyDataSetChanged()
                            }
                        }
                        val view = holder.getView<VipCornImageView>(R.id.vipCornImageView)
                        // The sound's icon is drawn over resId, so an item in a mix slot shows
                        // that slot's background.
                        view.setIvIconRes(this.icon_info?.src, resId, requireContext())
                    }
                }

            }
        requireView().findViewById<XRecyclerView>(R.id.xRecyclerView).apply {
            adapter = soundListAdapter
            soundListAdapter.setList(soundList)
        }

    }

    /**
     * VIP sounds need a login and VIP membership; a logged-in non-VIP user gets the membership
     * dialog instead. Free sounds go straight into the slot, for example slot 0 with background
     * soundMixItemBg[1].
     */
    fun selectItemEvent(it1: SoundListResBean, soundMixItem: Int) {
        if (it1.is_vip == 1) {
            if ((mActivity as SoundSettingAct).isLogged()) {
                if (AppConfig.isVip) {
                    it1.resId = SoundMixListData.soundMixItemBg[soundMixItem + 1]
                    setSoundMixData(it1, soundMixItem)
                } else {
                    (activity as SoundSettingAct).memberShipDialog()
                }
            }
        } else {
            it1.resId = SoundMixListData.soundMixItemBg[soundMixItem + 1]
            setSoundMixData(it1, soundMixItem)
        }
    }

    private fun initObserve() {
        mViewModel.soundListResBean.observe(viewLifecycleOwner, object : ResponseLiveData.ResponseObserve<List<SoundListResBean>> {
            override fun onSuccess(data: List<SoundListResBean>?) {
                data?.let {
                    setSoundListData(it)
                    // Saves the whole accumulated list, earlier pages included, under key 1.
                    SoundListCacheHelper.saveSoundList(soundList, 1)
                }
            }

            override fun onFail(code: String, msg: String) {
                msg.toast()
            }
        })

        // Each mode value first undoes lastSelected through remove(), then turns on its effect for
        // players 0 to 2. For example, going from 1 to 2 turns line off and moving on, and
        // lastSelected becomes 2. Choosing the same mode again turns it off and then on.
        selectItem.observe(viewLifecycleOwner, Observer {
            it?.run {
                when (it) {
                    -1 -> {
                        remove()
                    }
                    0 -> {
                        remove()
                        Log.d("jdoe", "initObserve:vir true")
                        for (i in 0..2) {
                            PlayerUtil.setVirtualizer(i, 500, true)
                        }
                    }
                    1 -> {
                        Log.d("jdoe", "initObserve:line true")
                        remove()
                        for (i in 0..2) {
                            PlayerUtil.line(i, true)
                        }
                    }
                    2 -> {
                        remove()
                        Log.d("jdoe", "initObserve:moving true")
                        for (i in 0..2) {
                            PlayerUtil.moving(i, true)
                        }
                    }
                }
                lastSelected = it
            }
        })

        // When the network comes back, page 1 is requested again.
        netConnect.observe(viewLifecycleOwner, Observer {
            if (it != null && it) {
                refreshPage()
            }
        })

        // Redraws so binding re-syncs items with cleared mix slots.
        isClear.observe(viewLifecycleOwner, Observer {
            if (it != null && it) {
                soundListAdapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * Page 1 finishes the refresh indicator and replaces the list; later pages finish load-more
     * and append. Example: a first page of 200 turns load-more on and sets currentPage to 2. A
     * next page of 37 is appended, turns load-more off and sets currentPage to 3.
     */
    private fun setSoundListData(it: List<SoundListResBean>) {
        if (currentPage == 1) {
            requireView().findViewById<XRecyclerView>(R.id.xRecyclerView).refreshComplete()
            soundList.clear()
        } else {
            requireView().findViewById<XRecyclerView>(R.id.xRecyclerView).loadMoreComplete()
        }
        if (it.size >= pageLimt) {
            requireView().findViewById<XRecyclerView>(R.id.xRecyclerView).loadingMoreEnabled = true
        } else {
            requireView().findViewById<XRecyclerView>(R.id.xRecyclerView).loadingMoreEnabled = false
        }
        soundList.addAll(it)
        soundListAdapter.setList(soundList)
        currentPage++
    }

    /**
     * Turns off the recorded mode on players 0 to 2, with virtualizer strength 0. A value of -1 or
     * any other value does nothing.
     */
    private fun remove() {
        when (lastSelected) {
            0 -> {
                Log.d("jdoe", "initObserve:vir false")
                for (i in 0..2) {
                    PlayerUtil.setVirtualizer(i, 0, false)
                }
            }
            1 -> {
                Log.d("jdoe", "initObserve:line false")
                for (i in 0..2) {
                    PlayerUtil.line(i, false)
                }
            }
            2 -> {
                Log.d("jdoe", "initObserve:moving false")
                for (i in 0..2) {
                    PlayerUtil.moving(i, false)
                }
            }
        }
    }


    /**
     * soundMixItem must be a valid index into soundMixList. A sound with no source_info fills the
     * slot, but no playState is posted.
     */
    private fun setSoundMixData(it: SoundListResBean, soundMixItem: Int) {
        it.soundMixItem = soundMixItem
        it.type = 0
        SoundMixListData.soundMixList[soundMixItem] = it
        (activity as SoundSettingAct).soundMixAdapter.setList(SoundMixListData.soundMixList)
        SoundMixListData.changePosition.value = soundMixItem
        if (it.source_info != null)
            PlayerUtil.playState.value = PlayerUtil.PlayModel(true, soundMixItem)
    }
}
