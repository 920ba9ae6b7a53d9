/*
 * Each request method wraps its arguments in a request bean and passes a repository call, together
 * with the matching ResponseLiveData field, to the inherited launchRequest. Observers read the
 * results from those fields. The three calls are independent and share no state beyond these
 * fields.
 */
package com.lannero.slumber.android.ui.mine

import com.lannero.slumber.android.model.LoginResBean
import com.lannero.slumber.android.model.OrderReqBean
import com.lannero.slumber.android.model.OrderResBean
import com.lannero.slumber.android.model.PageListReqBean
import com.lannero.slumber.android.model.ShopListResBean
import com.lannero.slumber.android.net.http.HttpRequestRepository
import com.lannero.slumber.android.ui.base.BaseViewModel
import com.lannero.slumber.lib_base.BaseBean
import com.lannero.slumber.lib_base.livedata.ResponseLiveData

class ShopListViewModel : BaseViewModel() {

    var shopListResBean: ResponseLiveData<List<ShopListResBean>> = ResponseLiveData()
    var orderResBean: ResponseLiveData<OrderResBean> = ResponseLiveData()
    var userInfoResBean: ResponseLiveData<LoginResBean.UserInfo> = ResponseLiveData()

    fun shopList(page: Int, limit: Int) {
        val bean = PageListReqBean(page, limit)
        launchRequest({ HttpRequestRepository.shopList(bean) }, shopListResBean)
    }

    fun createOrder(goods_number: String) {
        val bean = OrderReqBean(goods_number)
        launchRequest({ HttpRequestRepository.createOrder(bean) }, orderResBean)
    }

    fun myInfo() {
        // myInfo takes no parameters, so it sends an empty BaseBean.
        launchRequest({ HttpRequestRepository.myInfo(BaseBean()) }, userInfoResBean)
    }

}
