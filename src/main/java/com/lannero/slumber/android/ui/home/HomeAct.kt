/*
 * Runs the home screen: it shows a looping banner of sounds and a three-slot sound-mix row, and
 * turns user actions into play and stop events. The sound list first comes from the cache under
 * key 0. A fresh copy is requested whenever the network comes back, and successful results are
 * cached and downloaded. The selected banner item is mirrored into slot 0 of the shared
 * SoundMixListData.soundMixList, and the other slots are reshaped when login state changes. All
 * playback goes through PlayerUtil.playState: writes to it reach playStateObserver, which starts
 * or stops player slots and updates the play button. Four observers are registered with
 * observeForever in initObserve and must be removed in onDestroy.
 */
package com.lannero.slumber.android.ui.home

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.alex.voice.listener.OnDownloadListener
import com.alex.voice.netWork.VoiceDownloadUtil
import com.common.utils.DateUtils
import com.common.utils.MyViewOutlineProvider
import com.lannero.slumber.android.AppConfig
import com.lannero.slumber.android.R
import com.lannero.slumber.android.ScaleInTransformer
import com.lannero.slumber.android.SoundListCacheHelper
import com.lannero.slumber.android.UserAgreementDialog
import com.lannero.slumber.android.alarm.alarmNotificationId
import com.lannero.slumber.android.alarm.alarmNotificationName
import com.lannero.slumber.android.alarm.notificationId
import com.lannero.slumber.android.alarm.notificationName
import com.lannero.slumber.android.databinding.ActivityHomeBinding
import com.lannero.slumber.android.ktx.getResDime
import com.lannero.slumber.android.ktx.getResString
import com.lannero.slumber.android.ktx.stateBarHeight
import com.lannero.slumber.android.ktx.mobileParameters
import com.lannero.slumber.android.ktx.invisible
import com.lannero.slumber.android.ktx.toast
import com.lannero.slumber.android.ktx.visible
import com.lannero.slumber.android.model.SoundListResBean
import com.lannero.slumber.android.ui.base.BaseActivity
import com.lannero.slumber.android.ui.base.isLoginSuccess
import com.lannero.slumber.android.ui.mine.JoinMemberShipAct
import com.lannero.slumber.android.ui.mine.MineAct
import com.lannero.slumber.android.ui.mine.isLoginOut
import com.lannero.slumber.android.ui.sleep.SleepSetAct
import com.lannero.slumber.android.ui.soundset.SoundMixAdapter
import com.lannero.slumber.android.ui.soundset.SoundMixListData
import com.lannero.slumber.android.ui.soundset.SoundSettingAct
import com.lannero.slumber.android.ui.soundset.SoundViewModel
import com.lannero.slumber.android.ui.soundset.mPosition
import com.lannero.slumber.android.util.netConnect
import com.lannero.slumber.android.util.PageController
import com.lannero.slumber.android.util.PlayerUtil
import com.lannero.slumber.android.util.UMengUtils
import com.lannero.slumber.android.widget.MyLinerLayoutManager
import com.lannero.slumber.android.widget.PageState
import com.lannero.slumber.lib_base.appContext
import com.lannero.slumber.lib_base.livedata.ResponseLiveData
import com.zhpan.bannerview.BannerViewPager
import eightbitlab.com.blurview.BlurView
import eightbitlab.com.blurview.RenderScriptBlur
import kotlinx.android.synthetic.main.activity_home.*
import java.io.File

/**
 * mViewModel is inherited from BaseActivity and typed by SoundViewModel. The click listener for
 * the views wired in initListener is this activity itself.
 */
class HomeAct : BaseActivity<ActivityHomeBinding, SoundViewModel>() {

    /**
     * Holds the 60-second trial countdown started by listenerCountTime. It is null when no trial
     * has started or after the last one finished, and cancelTime stops it.
     */
    var timer:CountDownTimer?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The kotlinx synthetic view references used throughout resolve against this layout, so no
        // view may be touched before this line.
        setContentView(R.layout.activity_home)
        homeStateView.showPageState(PageState.NORMAL)
        // Runs once. A second call would add the status bar height to the title again.
        setMarginTop()
        initDataAndEvent()
    }

    override fun hasTitleLayout(): Boolean =false

    //设置问候语
    private fun setWelcomeHint() {
        // The five checks are separate ifs, not else-ifs, so at a shared boundary such as 8:00 the
        // later matching range wins, depending on how DateUtils treats range ends. If no range
        // matches, the text from the layout stays.
        if (DateUtils.isCurrentInTimeScope(0, 0, 8, 0)){
            tv_goodNight.text = "早上好"
        }
        if (DateUtils.isCurrentInTimeScope(8, 0, 12, 0)){
            tv_goodNight.text = "上午好"
        }
        if (DateUtils.isCurrentInTimeScope(12, 0, 14, 0)){
            tv_goodNight.text = "中午好"
        }
        if (DateUtils.isCurrentInTimeScope(14, 0, 18, 0)){
            tv_goodNight.text = "下午好"
        }
        if (DateUtils.isCurrentInTimeScope(18, 0, 24, 0)){
            tv_goodNight.text = "晚上好"
        }
    }

    //毛玻璃效果
    private fun blurView() {
        // Type 0 gives the first blur view 22dp rounded corners, and type 1 gives the other three
        // 30dp corners.
        setupBlurView(blurView, 0)
        setupBlurView(blurView1, 1)
        setupBlurView(blurView2, 1)
        setupBlurView(blurView3, 1)
    }

    private fun setupBlurView(blurView: BlurView, type: Int) {
        // Blurs whatever the R.id.cl view draws behind this BlurView, using a radius of 5.
        blurView.setupWith(findViewById(R.id.cl))
            .setBlurAlgorithm(RenderScriptBlur(this))
            .setBlurRadius(5f)
            .setHasFixedTransformationMatrix(true)
        if (type == 0){
            blurView.outlineProvider = MyViewOutlineProvider(getResDime(R.dimen.dp_22))
            // clipToOutline makes the blurred area follow the rounded outline instead of the
            // rectangular bounds.
            blurView.clipToOutline = true
        }else{
            blurView.outlineProvider = MyViewOutlineProvider(getResDime(R.dimen.dp_30))
            blurView.clipToOutline = true
        }
    }

    private fun setMarginTop() {
        val statusBarHeight = stateBarHeight
        //重制高度
        viewTitle.layoutParams.height = viewTitle.layoutParams.height+statusBarHeight
        // Reassigning the same params object is what makes the view request a new layout; changing
        // the height field alone does not.
        viewTitle.layoutParams = viewTitle.layoutParams
    }

    private val bannerAdapter: BannerPageAdapter  by lazy { BannerPageAdapter(this) }
    /**
     * Unchecked cast to the generic pager type used by bannerAdapter and setHomeData.
     */
    private val mViewPager: BannerViewPager<SoundListResBean, BannerItemViewHolder> by lazy { findViewById(R.id.bannerViewPager) as BannerViewPager<SoundListResBean, BannerItemViewHolder> }
    /**
     * Backing list for the banner pager. setHomeData replaces its contents, and refreshBannerPage
     * overwrites single entries in place.
     */
    private val homeSoundList:MutableList<SoundListResBean> by lazy { ArrayList() }
    private val soundMixAdapter: SoundMixAdapter  by lazy { SoundMixAdapter(R.layout.item_sound_mix_home,this) }

    /**
     * Order matters here. The pager and the mix adapter must exist before setHomeData runs on
     * cached data, and players must be initialised before any play event arrives.
     */
    private fun initDataAndEvent() {
        setWelcomeHint()
        blurView()
        initBannerViewPage()
        initSoundMix()
        initListener()
        initPlayer()
        createNotifyChannel()
        createAlarmNotifyChannel()
        initObserve()

        // With an empty cache the banner stays empty until a reconnect triggers refreshPage and
        // the network result arrives.
        val result = SoundListCacheHelper.getSoundList(0)
        if (result.isNotEmpty()) {
            setHomeData(result)
        }

        showPrivacyDialog()

    }

    private fun showPrivacyDialog(){
        // A missing key yields the default, which differs from "100", so the dialog is shown until
        // that stored value is exactly "100".
        val dialogFlag = mobileParameters.getString("is_show_user_agreement_dialog","")!!
        if (dialogFlag != "100"){
            UserAgreementDialog(this).show()
        }
    }

    private fun initPlayer() {
        // Creates player slots 0 to 2, which match the three mix positions that setPlayStatus
        // addresses individually.
        PlayerUtil.init(0)
        PlayerUtil.init(1)
        PlayerUtil.init(2)
    }

    private fun setUserInfo(){
     if (AppConfig.name.isEmpty()){
         tv_name.text = getResString(R.string.welcome_slumber)
     }else{
         tv_name.text = AppConfig.name
     }
    }

    /**
     * These are held in fields so onDestroy can remove the same instances that were passed to
     * observeForever. They are lateinit, so onDestroy depends on initObserve having run.
     */
    private lateinit var playStateObserver:Observer<PlayerUtil.PlayModel>
    private lateinit var soundMixDataObserver:Observer<Int>
    private lateinit var isLoginOutObserver: Observer<Boolean>
    private lateinit var isLoginSuccessObserver:Observer<Boolean>

    /**
     * Requests a download of each item's source src and skips items whose source_info is null. The
     * listener callbacks are empty, so progress, success and failure are all ignored here.
     */
    fun downLoadVoice(it:List<SoundListResBean>){
        if (it.isNotEmpty()){
            for (index in it.indices){
                val audioInfo = it[index].source_info
                audioInfo?.run {
                    VoiceDownloadUtil.instance().download(audioInfo.src,
                        object : OnDownloadListener {
                            override fun onDownloadSuccess(file: File?) {
                            }

                            override fun onDownloading(progress: Int) {
                            }

                            override fun onDownloadFailed(e: Exception?) {
                            }
                        }
                    )
                }
            }
        }
    }

        /**
         * Registers the network-result and connectivity observers against this activity's
         * lifecycle. The mix, login, logout and play-state observers are registered forever on
         * shared LiveData.
         */
        private fun initObserve() {
        //网络加载回调观察
        mViewModel.homeSoundListResBean.observe(this, object : ResponseLiveData.ResponseObserve<List<SoundListResBean>> {
            override fun onComplete() {
                super.onComplete()
            }

            override fun onFail(code: String, msg: String) {
                toast(msg)
            }

            override fun onSuccess(data: List<SoundListResBean>?) {
                // A null or empty response keeps the current banner and cache unchanged.
                if (data.isNullOrEmpty()) return
                setHomeData(data)
                // Saves under key 0, the same key read at startup and by toSleepSetAct.
                SoundListCacheHelper.saveSoundList(homeSoundList, 0)
                downLoadVoice(data)
            }
        })

        //混音获取数据观察
        soundMixDataObserver = object : Observer<Int> {
            override fun onChanged(t: Int?) {
                if (t != null) {
                    // Indexes slot 0 directly, so this relies on soundMixList being non-empty.
                    if (t == 0 && SoundMixListData.soundMixList[0].type == 0) {        //一级数据
                        refreshBannerPage()     //处理view pager更新后的数据
                        setSongInfo()
                    }
                    soundMixAdapter.setList(SoundMixListData.soundMixList)
                }
            }
        }
        SoundMixListData.changePosition.observeForever(soundMixDataObserver)


        //判断是否播放音乐 刷新rv 底部播放按钮
        playStateObserver = object : Observer<PlayerUtil.PlayModel> {
            override fun onChanged(t: PlayerUtil.PlayModel?) {
                if (t != null) {
                    setPlayStatus(t)
                    setPlayerBtnStatus(t)
                }
            }
        }


        netConnect.observe(this, object: Observer<Boolean?> {
            override fun onChanged(t: Boolean?) {
                t?.apply {
                    // Only a true value triggers a refetch; false and null are ignored.
                    if (t) {
                        refreshPage()
                    }
                }
            }

        })

        isLoginOutObserver = object :Observer<Boolean>{
            override fun onChanged(t: Boolean?) {
                if (t != null && t){
                    setUserInfo()
                    //初始化sound mix rv
                    setSoundMixRvData()
                    // Type 1 marks a logout for handlePageSelectEvent, which may stop a VIP track
                    // and re-check the trial timer.
                    handlePageSelectEvent(mViewPager.currentItem,1)

                }
            }
        }
        isLoginOut.observeForever(isLoginOutObserver)

        isLoginSuccessObserver = object :Observer<Boolean>{
            override fun onChanged(t: Boolean?) {
                if (t != null && t){
                    setUserInfo()
                    //初始化sound mix rv
                    setSoundMixRvData()
                    // Type 2 marks a login. handlePlayerEvent does nothing for it, but cancelTime
                    // may stop the trial timer.
                    handlePageSelectEvent(mViewPager.currentItem,2)
                }
            }
        }
        isLoginSuccess.observeForever(isLoginSuccessObserver)

        PlayerUtil.playState.observeForever(playStateObserver)
    }

    /**
     * Replaces the banner data and jumps to the first page without animation. It then refreshes
     * the title, resets mix slots 1 and up for the current login state, and mirrors item 0 into
     * slot 0.
     */
    private fun setHomeData(it: List<SoundListResBean>) {
        homeSoundList.clear()
        homeSoundList.addAll(it)
        mViewPager.refreshData(homeSoundList)
        mViewPager.setCurrentItem(0,false)
        setSongInfo() //设置歌曲信息
        setSoundMixRvData()
        setSoundFirstItem(0)        //设置混音第一个item
    }


    private fun refreshBannerPage(){        //更新view pager 背景
        // Guards an empty or shorter list, for example currentItem 0 with no items.
        if (homeSoundList.size <= mViewPager.currentItem) return
        val sourceInfo = homeSoundList[mViewPager.currentItem].background_info
        if (sourceInfo != null) {
            SoundMixListData.soundMixList[0].background_info?.apply {
                src = sourceInfo.src
            }
        }
        // Writes the slot 0 object back into the banner at the current index, so edits made on the
        // settings screen show in the pager.
        homeSoundList[mViewPager.currentItem] = SoundMixListData.soundMixList[0]
        mViewPager.refreshData(homeSoundList)
    }
    /**
     * 设置声音的UI信息， 根据banner position
     */
    fun setSongInfo(){
        val position = mViewPager.currentItem
        if (homeSoundList.size <= position) return
        tv_songName.text = homeSoundList[position].audio_title
        if (homeSoundList[position].is_vip() == 1){
            iv_vipLogo.visible()
            tv_premiumTxt.visible()
        }else{
            iv_vipLogo.invisible()
            tv_premiumTxt.invisible()
        }
        //icon动画处理
        val tv_nameObj =
            ObjectAnimator.ofFloat(tv_songName,"alpha",0f,1f,0f)
        val iv_left =
            ObjectAnimator.ofFloat(iv_pic_left,"alpha",0f,1f,0f)
        val iv_right_top =
            ObjectAnimator.ofFloat(iv_pic_right,"alpha",0f,1f,0f)
        val iv_right =
            ObjectAnimator.ofFloat(iv_pic_right,"alpha",0f,1f,0f)
        var animatorSet = AnimatorSet()
        animatorSet.playTogether(tv_nameObj,iv_left,iv_right_top,iv_right)
        animatorSet.duration = ANIMATION_DURATION.toLong()
        animatorSet.start()
    }

    //设置混音item数据
    private fun setSoundMixRvData(){
        for (index in 0 until SoundMixListData.soundMixList.size){
            if (index == 0){
                continue
            }else{
                if (AppConfig.isLogin){   //已登录
                    if (AppConfig.isVip){
                        SoundMixListData.soundMixList[index].type = 2
                    }else{
                        SoundMixListData.soundMixList[index].type = 1
                    }
                }else{
                    val item = SoundListResBean(background_info = SoundListResBean.BackgroundInfo()).apply {
                        this.resId = SoundMixListData.soundMixItemBg[0]
                        this.soundMixItem = -1
                        this.type = 1
                    }
                    // Replacing the item drops its sound, and the next line posts a stop for that
                    // same slot index. With three slots, stops go out for 1 and then 2.
                    SoundMixListData.soundMixList[index] = item
                    // setValue dispatches synchronously to playStateObserver, so the player stops
                    // before the loop continues. Like every setValue here, it must run on the main
                    // thread.
                    PlayerUtil.playState.value = PlayerUtil.PlayModel(false,index)
                }
            }
        }
        soundMixAdapter.setList(SoundMixListData.soundMixList)
    }

    private fun initSoundMix(){
        val myLayoutManager = MyLinerLayoutManager(this)
        rv_soundMix.layoutManager = myLayoutManager
        // The row shows a fixed set of slots, so scrolling is turned off.
        myLayoutManager.setScrollEnabled(false)
        myLayoutManager.orientation = RecyclerView.HORIZONTAL
        rv_soundMix.adapter = soundMixAdapter
        soundMixAdapter.setList(SoundMixListData.soundMixList)

        // Slot 0 always opens the sound settings. Slots 1 and 2 first need isLogged(); then VIP
        // users get settings for that slot and non-VIP users get the membership page. mPosition is
        // set only on the settings path.
        soundMixAdapter.setOnItemClickListener { adapter, view, position ->
            when(position){
                0-> {
                    UMengUtils.onEvent(this, "sound_track1")
                    mPosition = 0                //player1
                    PageController.getInstance().startActivity(appContext,SoundSettingAct::class.java)
                }
                1->{
                    UMengUtils.onEvent(this, "sound_track2")
                    if (isLogged()){
                        if (AppConfig.isVip) {                                      //vip用户
                            mPosition = 1               //player2
                            PageController.getInstance()
                                .startActivity(appContext, SoundSettingAct::class.java)
                        } else {
                            PageController.getInstance()
                                .startActivity(appContext, JoinMemberShipAct::class.java)
                        }
                    }
                }
                2->{
                    UMengUtils.onEvent(this, "sound_track3")
                    if (isLogged()) {
                        if (AppConfig.isVip) {
                            mPosition = 2               //player3
                            PageController.getInstance()
                                .startActivity(appContext, SoundSettingAct::class.java)
                        } else {
                            PageController.getInstance()
                                .startActivity(appContext, JoinMemberShipAct::class.java)
                        }
                    }
                }
            }
        }
    }

    /**
     * Paging is manual and looping, with one neighbouring page kept off-screen. create() comes
     * last so all the settings above apply to the built pager.
     */
    private fun initBannerViewPage(){
        mViewPager.apply {
            setAutoPlay(false)      //设置不自动轮播
            setCanLoop(true)
            setPageMargin(getResDime(R.dimen.dp_20)) //设置页面间的间距
            addPageTransformer(ScaleInTransformer())
            setOffScreenPageLimit(1)
            setIndicatorMargin(0, 0, 0, getResDime(R.dimen.dp_305))
            setIndicatorSliderGap(getResDime(R.dimen.dp_6))
            setIndicatorSlideMode(2)
            setIndicatorSliderRadius(getResDime(R.dimen.dp_2_5), getResDime(R.dimen.dp_2_5))
            registerOnPageChangeCallback(object :
                ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // Type 0 marks a swipe, which always cancels the trial timer and re-checks
                    // slot 0 playback.
                    handlePageSelectEvent(position,0)
                }

                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    setSongInfo()
                }
            })

            setAdapter(bannerAdapter)
            setIndicatorSliderColor(ContextCompat.getColor(this@HomeAct,R.color.white_1aff), ContextCompat.getColor(this@HomeAct,R.color.white_99ff))
            create()
        }
    }

    //底部播放处理
    private fun handlePageSelectEvent(position: Int,type:Int){
        if (homeSoundList.size <= position) return
        setSoundFirstItem(position)
        setIsListened(homeSoundList[position].listened)

        //如果是vip音乐并且用户不是vip，listener的view显示，否则播放暂停按钮显示
        listenerBtnVisible(position)

        //是否取消计时器
        cancelTime(position,type)

        //设置player1的播放状态
        handlePlayerEvent(position,type)

    }

    /**
     * Slot 0 receives the same object as the banner entry, so setting type, soundMixItem and resId
     * here also changes that homeSoundList entry.
     */
    private fun setSoundFirstItem(position: Int){
        if (homeSoundList.size <= position) return
        SoundMixListData.soundMixList[0] = homeSoundList[position]
        SoundMixListData.soundMixList[0].type = 0
        SoundMixListData.soundMixList[0].soundMixItem = 0
        SoundMixListData.soundMixList[0].resId = SoundMixListData.soundMixItemBg[1]
        soundMixAdapter.setList(SoundMixListData.soundMixList)
    }

    private fun initListener() {
        iv_mine.setOnClickListener(this)
        btn_startSleep.setOnClickListener(this)
        iv_soundSet.setOnClickListener(this)
        ll_listener.setOnClickListener(this)
        iv_play.setOnClickListener(this)
    }

    override fun onClick(p0: View?) {
        super.onClick(p0)
        when(p0?.id){
            R.id.iv_mine -> {
                UMengUtils.onEvent(this, "personal_center")
                PageController.getInstance().startActivity(this,MineAct::class.java)
            }
            R.id.iv_soundSet -> {
                UMengUtils.onEvent(this, "sound_setting")
                PageController.getInstance().startActivity(this,SoundSettingAct::class.java)
            }
            R.id.btn_startSleep->{
                UMengUtils.onEvent(this, "sleep")
                // A VIP track needs a login and a VIP account before opening the sleep setup; a
                // non-VIP user gets the membership dialog. Free tracks go straight through.
                if (SoundMixListData.soundMixList[0].is_vip() == 1){        //点击sleep之前判断是不是vip播放音乐
                    if (isLogged()){
                        if (AppConfig.isVip){       //是vip
                            toSleepSetAct()
                        }else{                      //非vip
                            memberShipDialog()
                        }
                    }
                }else{                      //非Vip音乐
                    toSleepSetAct()
                }
            }

            R.id.iv_play->{
                // Position 3 addresses all slots; the new play flag is the opposite of slot 0's
                // current state. For example, if slot 0 is playing, this sends play=false and
                // every slot stops.
                PlayerUtil.playState.value = PlayerUtil.PlayModel(!(PlayerUtil.isPlaying(0)),3)
            }

            R.id.ll_listener->{
                UMengUtils.onEvent(this, "audition")
                // A track that was already trialled offers only the membership dialog. Otherwise
                // every slot starts, the 60-second timer begins and the entry is marked as
                // listened. The mark lives on the in-memory item, so it lasts until the list is
                // replaced.
                if (homeSoundList[mViewPager.currentItem].listened){
                    if (isLogged()) {
                        memberShipDialog()
                    }
                }else{
                    PlayerUtil.playState.value = PlayerUtil.PlayModel(true,3)
                    listenerCountTime()
                    homeSoundList[mViewPager.currentItem].listened = true
                    setIsListened(true)
                }
            }
        }
    }

    /**
     * Takes the background from the cached list, not homeSoundList. It passes "" when the cache is
     * shorter than currentItem or the item has no background.
     */
    private fun toSleepSetAct(){
        val backgroundSrc = if (SoundListCacheHelper.getSoundList(0).size > mViewPager.currentItem) {
            SoundListCacheHelper.getSoundList(0)[mViewPager.currentItem].background_info?.src ?: ""
        }else{
            ""
        }
        PageController.getInstance().startActivity(this,SleepSetAct::class.java,backgroundSrc)
    }


    //处理音乐播放的逻辑
    private fun handlePlayerEvent(position: Int,type:Int) {
        //type 0 页面滑动切换 ； 1 退出登录 ； 2 登录成功
        if (type == 1){ //退出登录后当前是vip音乐则停止播放
            if (PlayerUtil.isPlaying(0) && homeSoundList[position].is_vip() == 1) {
                PlayerUtil.playState.value = PlayerUtil.PlayModel(false,0)
            }
        }else if (type == 0){    //滑动切换 vip音乐只有vip用户继续播放
            // A VIP track keeps playing only for VIP users; free tracks always keep playing.
            val playOrPause = if (homeSoundList[position].is_vip() == 1) {
                AppConfig.isVip
            } else {
                true
            }
            if (PlayerUtil.isPlaying(0)) {
                // With play=true, playSong(0) restarts slot 0 from the new slot 0 source that
                // setSoundFirstItem just put in place.
                PlayerUtil.playState.value = PlayerUtil.PlayModel(playOrPause,0)
            }
        }

    }

    /*** 判断是否有权限取消计时器
     * @param position 当前位置
     * @param  type  类型 ，0 页面滑动切换 ； 其他为登录状态变化
    */
    private fun cancelTime(position: Int,type: Int) {
        // The field is not cleared here, so a cancelled timer object stays in timer until the next
        // trial replaces it.
        if (type == 0){ //滑动切换直接取消计时器
            timer?.cancel()
        }else{      //登录状态变化
            // On a login change, the trial is ended early only when the current track is VIP and
            // the user now has VIP, so full playback is no longer cut off at 60 seconds.
            if (homeSoundList[position].is_vip() == 1) {    //是vip判断权限
                if (AppConfig.isVip) {
                    timer?.cancel()
                }
            }
        }

    }


    private fun listenerBtnVisible(position: Int) {
        // Non-VIP users on a VIP track see the trial button instead of the play button.
        if (homeSoundList[position].is_vip() == 1 && !AppConfig.isVip) {
            ll_listener.visible()
            iv_play.invisible()
        } else {
            ll_listener.invisible()
            iv_play.visible()
        }
    }

    private fun setIsListened(listened:Boolean){
        if (listened){
            tv_listener.text = getString(R.string.listened)
            // Half alpha dims the label once the single trial is used.
            tv_listener.alpha = 0.5f
        }else{
            tv_listener.text = getString(R.string.listen)
            tv_listener.alpha = 1f
        }
    }


    private fun listenerCountTime() {
            // Runs for 60000 ms; the 1000 ms ticks do nothing. On finish, slot 0 stops, the hint
            // toast appears and the field returns to null.
            timer = object : CountDownTimer(60000, 1000) {
            override fun onTick(p0: Long) {}
            override fun onFinish() {
                PlayerUtil.playState.value = PlayerUtil.PlayModel(false,0)
                toast(getString(R.string.listenedHint))
                timer = null
            }
        }
        timer?.start()
    }



    /**
     * Positions 0 to 2 address one slot each, and 3 loops over every slot in soundMixList. Any
     * other position is ignored.
     */
    private fun setPlayStatus(playModel: PlayerUtil.PlayModel) {
        if (playModel.play) {
            when (playModel.position) {
                0 -> playSong(0)
                1 -> playSong(1)
                2 -> playSong(2)
                3 -> {
                    for (i in 0 until SoundMixListData.soundMixList.size) {
                        playSong(i)
                    }
                }
            }
        } else {
            when (playModel.position) {
                0 -> stopSong(0)
                1 -> stopSong(1)
                2 -> stopSong(2)
                3 -> {
                    for (i in 0 until SoundMixListData.soundMixList.size) {
                        stopSong(i)
                    }
                }
            }
        }

    }

    private fun stopSong(index: Int) {
        PlayerUtil.stopPLayer(index)
    }

    private fun playSong(index: Int) {
        // Only a non-null source with a non-empty src is started; anything else leaves the slot
        // silent.
        if (SoundMixListData.soundMixList[index].source_info != null && SoundMixListData.soundMixList[index].source_info!!.src.isNotEmpty()) {
            PlayerUtil.startPlayer(SoundMixListData.soundMixList[index].source_info!!.src, index)
        }
    }

    private fun setPlayerBtnStatus(playModel: PlayerUtil.PlayModel) {
        // Only slot 0 or all-slots events change the home icon, so events for slots 1 and 2 leave
        // it as it is. Playing shows the stop icon.
        if (playModel.position == 3 || playModel.position == 0) {
            //如果是点击了 home
            if (playModel.play) {
                iv_play.setImageResource(R.drawable.index_icon_stop)
            } else {
                iv_play.setImageResource(R.drawable.index_icon_play)
            }
        }
    }



    /**
     * observeForever registrations are not tied to the lifecycle. Without these removals, the
     * shared LiveData would keep this destroyed activity referenced and still send it callbacks.
     */
    override fun onDestroy() {
        super.onDestroy()
        SoundMixListData.changePosition.removeObserver(soundMixDataObserver)
        PlayerUtil.playState.removeObserver(playStateObserver)
        isLoginOut.removeObserver(isLoginOutObserver)
        isLoginSuccess.removeObserver(isLoginSuccessObserver)
    }

    override fun refreshPage() {
        super.refreshPage()
        // The result arrives through the homeSoundListResBean observer set up in initObserve.
        mViewModel.homeSoundList(currentPage, pageLimt)
        setUserInfo()
    }

    /**
     * Neither currentPage nor pageLimt is changed in this class, so every refresh requests page 1
     * with 20 items.
     */
    private var currentPage = 1

    private var pageLimt =20


    private fun createNotifyChannel() {
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels exist only from API 26. Creating a channel with an existing ID
        // again leaves it in place, so running this on every launch is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                notificationId,
                notificationName,
                NotificationManager.IMPORTANCE_HIGH
            )
            // Badges are off for this channel.
            channel.setShowBadge(false)
            manager.createNotificationChannel(channel)
        }
    }

    private fun createAlarmNotifyChannel() {
        // alarmNotificationId keeps alarm notifications apart from the main channel notificationId.
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                alarmNotificationId,
                alarmNotificationName,
                NotificationManager.IMPORTANCE_HIGH
            )
            channel.setShowBadge(false)
            manager.createNotificationChannel(channel)
        }
    }

    /**
     * ANIMATION_DURATION is the fade length in milliseconds used by setSongInfo.
     */
    companion object {
        private const val ANIMATION_DURATION=3000
    }
}
