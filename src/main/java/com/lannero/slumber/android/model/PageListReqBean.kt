package com.lannero.slumber.android.model

import com.lannero.slumber.lib_base.BaseBean

/**
 * 分页列表请求参数
 */
data class PageListReqBean(
    var page:Int,
    var limit:Int
):BaseBean()
