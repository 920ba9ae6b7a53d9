package com.lannero.slumber.android.model

import com.lannero.slumber.lib_base.BaseBean

/**
 * 声音列表请求参数
 */
data class SoundListReqBean(
    var page:Int,
    var limit:Int,
    var category_id:Int
):BaseBean()
