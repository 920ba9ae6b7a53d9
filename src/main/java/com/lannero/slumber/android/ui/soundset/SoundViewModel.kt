/*
 * Holds three response LiveData fields for sound data. Each method wraps its paging arguments in a
 * request bean. It then passes a repository call and the matching LiveData to launchRequest.
 */
package com.lannero.slumber.android.ui.soundset

import com.lannero.slumber.android.model.PageListReqBean
import com.lannero.slumber.android.model.SoundListReqBean
import com.lannero.slumber.android.model.SoundListResBean
import com.lannero.slumber.android.model.SoundTypeResBean
import com.lannero.slumber.android.net.http.HttpRequestRepository
import com.lannero.slumber.android.ui.base.BaseViewModel
import com.lannero.slumber.lib_base.livedata.ResponseLiveData

class SoundViewModel  : BaseViewModel(){
    //首页场景分类
    var soundTypeResData = ResponseLiveData<List<SoundTypeResBean>>()

    //类型场景音频列表
    var soundListResBean = ResponseLiveData<List<SoundListResBean>>()

    //首页场景音频列表
    var homeSoundListResBean = ResponseLiveData<List<SoundListResBean>>()

    fun soundTypeList(page: Int, limit: Int) {
        val bean = PageListReqBean(page, limit)
        launchRequest({ HttpRequestRepository.soundTypeList(bean)}, soundTypeResData)
    }

    /**
     * The type is sent with page and limit in a SoundListReqBean, and results go to
     * soundListResBean rather than homeSoundListResBean.
     */
    fun soundList(page: Int, limit: Int,type:Int) {
        val bean = SoundListReqBean(page, limit,type)
        launchRequest({ HttpRequestRepository.soundList(bean)}, soundListResBean)
    }

    fun homeSoundList(page: Int, limit: Int) {
        val bean = PageListReqBean(page, limit)
        launchRequest({ HttpRequestRepository.homeSoundList(bean)}, homeSoundListResBean)
    }
}
