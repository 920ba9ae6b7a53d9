/*
 * Gives coroutine callers suspend versions of the HttpRequest calls: each switches to
 * Dispatchers.IO, runs the matching HttpRequest method with the given request bean, and returns
 * its ResponseBean unchanged. The object holds no state of its own, so in this code calls need no
 * fixed order. The caller suspends until the network call returns. Exceptions thrown by
 * HttpRequest are not caught here and reach the caller.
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
import com.lannero.slumber.lib_base.mvvm.m.BaseRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A singleton, so every caller shares one instance. None of these methods call anything from
 * BaseRepository.
 */
object HttpRequestRepository : BaseRepository()
{

    /**
     * 检验版本
     */
    suspend fun checkVersion(reqBean: BaseBean): ResponseBean<CheckVersionResBean>
    {
        // withContext runs the HttpRequest call on an IO thread, so calling checkVersion from the
        // main thread does not block it. The caller then resumes on its own dispatcher with the
        // result.
        return withContext(Dispatchers.IO)
        {
            // The label is required because withContext is not inline, so a bare return is not
            // allowed inside its lambda. The block's value becomes the withContext result.
            return@withContext HttpRequest.checkVersion(reqBean)
        }
    }

    /**
     * 一键登录
     */
    suspend fun oneLogin(reqBean: LoginReqBean): ResponseBean<LoginResBean>
    {
        return withContext(Dispatchers.IO)
        {
            // oneLogin and login take the same LoginReqBean and return LoginResBean. They differ
            // only in which HttpRequest method they call.
            return@withContext HttpRequest.oneLogin(reqBean)
        }
    }

    /**
     * 登录
     */
    suspend fun login(reqBean: LoginReqBean): ResponseBean<LoginResBean>
    {
        return withContext(Dispatchers.IO)
        {
            return@withContext HttpRequest.login(reqBean)
        }
    }

    /**
     * 发送短信
     */
    suspend fun sendSms(reqBean: SmsReqBean): ResponseBean<BaseBean>
    {
        return withContext(Dispatchers.IO)
        {
            // The payload type is plain BaseBean, so the ResponseBean wrapper is all the caller
            // gets back.
            return@withContext HttpRequest.sendSms(reqBean)
        }
    }

    /**
     * 声音类型-分页
     */
    suspend fun soundTypeList(reqBean: PageListReqBean): ResponseBean<List<SoundTypeResBean>>
    {
        return withContext(Dispatchers.IO)
        {
            // soundTypeList, shopList and homeSoundList share PageListReqBean for paging.
            // soundList takes its own SoundListReqBean.
            return@withContext HttpRequest.soundTypeList(reqBean)
        }
    }

    /**
     * 声音列表-分页
     */
    suspend fun soundList(reqBean: SoundListReqBean): ResponseBean<List<SoundListResBean>>
    {
        return withContext(Dispatchers.IO)
        {
            return@withContext HttpRequest.soundList(reqBean)
        }
    }

    /**
     * 获取上传凭证
     */
    suspend fun getUploadToken(reqBean: BaseBean): ResponseBean<GetUploadTokenResBean>
    {
        return withContext(Dispatchers.IO)
        {
            // getUploadToken, getServerTime, checkVersion and myInfo accept any BaseBean. The
            // parameter type adds no call-specific fields.
            return@withContext HttpRequest.getUploadToken(reqBean)
        }
    }

    /**
     * 获取服务器时间
     */
    suspend fun getServerTime(reqBean: BaseBean): ResponseBean<GetServerTimeResBean>
    {
        return withContext(Dispatchers.IO)
        {
            return@withContext HttpRequest.getServerTime(reqBean)
        }
    }

    /**
     * 意见反馈提交
     */
    suspend fun feedBackCommit(reqBean: FeedBackCommitReqBean): ResponseBean<BaseBean>
    {
        return withContext(Dispatchers.IO)
        {
            return@withContext HttpRequest.feedBackCommit(reqBean)
        }
    }

    /**
     * 产品列表
     */
    suspend fun shopList(reqBean: PageListReqBean): ResponseBean<List<ShopListResBean>>
    {
        return withContext(Dispatchers.IO)
        {
            return@withContext HttpRequest.shopList(reqBean)
        }
    }

    /**
     * 首页声音列表
     */
    suspend fun homeSoundList(reqBean: PageListReqBean): ResponseBean<List<SoundListResBean>>
    {
        return withContext(Dispatchers.IO)
        {
            return@withContext HttpRequest.homeSoundList(reqBean)
        }
    }

    /**
     * 创建订单
     */
    suspend fun createOrder(reqBean: OrderReqBean): ResponseBean<OrderResBean>
    {
        return withContext(Dispatchers.IO)
        {
            // Nothing is cached or retried here, so calling createOrder twice sends two requests.
            return@withContext HttpRequest.createOrder(reqBean)
        }
    }

    /**
     * 我的信息
     */
    suspend fun myInfo(reqBean: BaseBean): ResponseBean<LoginResBean.UserInfo>
    {
        return withContext(Dispatchers.IO)
        {
            // The result type is UserInfo, which is nested in LoginResBean rather than being a
            // separate bean.
            return@withContext HttpRequest.myInfo(reqBean)
        }
    }

}
