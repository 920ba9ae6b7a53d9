/*
 * Exposes each backend endpoint as a suspend function for coroutine callers. Every method obtains
 * an ApiService from RetrofitManager, calls the matching method to get a Retrofit Call, and
 * suspends in await until the response arrives, returning the parsed ResponseBean. Failures are
 * thrown rather than returned: await raises HttpException for non-2xx responses and rethrows
 * network or parsing exceptions, which RequestErrorUtil.getError turns into messages.
 */
package com.lannero.slumber.android.net.http

import com.lannero.slumber.android.model.CheckVersionResBean
import com.lannero.slumber.android.model.FeedBackCommitReqBean
import com.lannero.slumber.android.model.GetServerTimeResBean
import com.lannero.slumber.android.model.GetUploadTokenResBean
import com.lannero.slumber.android.model.LoginReqBean
import com.lannero.slumber.android.model.LoginResBean
import com.lannero.slumber.android.model.OrderReqBean
import com.lannero.slumber.android.model.OrderResBean
import com.lannero.slumber.android.model.PageListReqBean
import com.lannero.slumber.android.model.ShopListResBean
import com.lannero.slumber.android.model.SmsReqBean
import com.lannero.slumber.android.model.SoundListReqBean
import com.lannero.slumber.android.model.SoundListResBean
import com.lannero.slumber.android.model.SoundTypeResBean
import com.lannero.slumber.lib_base.BaseBean
import com.lannero.slumber.lib_base.ResponseBean
import retrofit2.await
import unnamed.ApiService
import unnamed.RetrofitManager

object HttpRequest {

    suspend fun checkVersion(reqBean: BaseBean): ResponseBean<CheckVersionResBean>{
        // A new endpoint needs a matching ApiService method that returns a Call of ResponseBean,
        // then a wrapper following this create-then-await pattern.
        return RetrofitManager.create(ApiService::class.java).checkVersion(reqBean).await()
    }

    /**
     * oneLogin and login send the same LoginReqBean and get the same LoginResBean; only the
     * ApiService endpoint differs.
     */
    suspend fun oneLogin(reqBean: LoginReqBean): ResponseBean<LoginResBean>{
        return RetrofitManager.create(ApiService::class.java).oneLogin(reqBean).await()
    }

    suspend fun login(reqBean: LoginReqBean): ResponseBean<LoginResBean>{
        return RetrofitManager.create(ApiService::class.java).login(reqBean).await()
    }

    /**
     * Uses plain BaseBean as the payload type, as does feedBackCommit, so there is no
     * endpoint-specific result model.
     */
    suspend fun sendSms(reqBean: SmsReqBean): ResponseBean<BaseBean>{
        return RetrofitManager.create(ApiService::class.java).sendSms(reqBean).await()
    }

    /**
     * The paged list calls soundTypeList, shopList and homeSoundList share PageListReqBean;
     * soundList instead takes SoundListReqBean.
     */
    suspend fun soundTypeList(reqBean: PageListReqBean): ResponseBean<List<SoundTypeResBean>>{
        return RetrofitManager.create(ApiService::class.java).soundTypeList(reqBean).await()
    }

    suspend fun soundList(reqBean: SoundListReqBean): ResponseBean<List<SoundListResBean>>{
        return RetrofitManager.create(ApiService::class.java).soundList(reqBean).await()
    }

    suspend fun getUploadToken(reqBean: BaseBean): ResponseBean<GetUploadTokenResBean>{
        return RetrofitManager.create(ApiService::class.java).getUploadToken(reqBean).await()
    }

    suspend fun getServerTime(reqBean: BaseBean): ResponseBean<GetServerTimeResBean>{
        return RetrofitManager.create(ApiService::class.java).getServerTime(reqBean).await()
    }

    suspend fun feedBackCommit(reqBean: FeedBackCommitReqBean): ResponseBean<BaseBean>{
        return RetrofitManager.create(ApiService::class.java).feedBackCommit(reqBean).await()
    }

    suspend fun shopList(reqBean: PageListReqBean): ResponseBean<List<ShopListResBean>>{
        return RetrofitManager.create(ApiService::class.java).shopList(reqBean).await()
    }

    suspend fun homeSoundList(reqBean: PageListReqBean): ResponseBean<List<SoundListResBean>>{
        return RetrofitManager.create(ApiService::class.java).homeSoundList(reqBean).await()
    }

    suspend fun createOrder(reqBean: OrderReqBean): ResponseBean<OrderResBean>{
        return RetrofitManager.create(ApiService::class.java).createOrder(reqBean).await()
    }

    /**
     * Returns only the nested UserInfo model, not a full LoginResBean.
     */
    suspend fun myInfo(reqBean: BaseBean): ResponseBean<LoginResBean.UserInfo>{
        return RetrofitManager.create(ApiService::class.java).myInfo(reqBean).await()
    }
}
