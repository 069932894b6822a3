/*
 * Declares the Retrofit endpoints the app calls: payment codes, orders, goods, user assets,
 * consumption and recharge records, Google Pay notification and tariffs. Every call returns an
 * RxJava Observable of an ApiBaseBean wrapping the typed payload. The POST calls take a ready-made
 * RequestBody, so callers build and serialize the request content themselves.
 */
package com.valtator.speakfreely.constant

import com.valtator.core.bean.ApiBaseBean
import com.valtator.speakfreely.ui.bean.AllConsumptionDetailBean
import com.valtator.speakfreely.ui.bean.ConsumptionDetailBean
import com.valtator.speakfreely.ui.bean.GoodsBean
import com.valtator.speakfreely.ui.bean.OrderInfoBean
import com.valtator.speakfreely.ui.bean.PayCodeBean
import com.valtator.speakfreely.ui.bean.RechargeDetailBean
import com.valtator.speakfreely.ui.bean.TariffBean
import com.valtator.speakfreely.ui.bean.UserAssetsBean
import io.reactivex.rxjava3.core.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface AppApi {
    @GET(AppConstant.GetPayCode)
    fun getPayCode(): Observable<ApiBaseBean<PayCodeBean>>

    @POST(AppConstant.PlaceAnOrder)
    fun placeOrder(@Body body: RequestBody?): Observable<ApiBaseBean<Int>>

    @POST(AppConstant.SubmitOrder)
    fun submitOrder(@Body body: RequestBody?): Observable<ApiBaseBean<OrderInfoBean>>

    @GET(AppConstant.GetGoodsDetail)
    fun getGoodsDetail(): Observable<ApiBaseBean<MutableList<GoodsBean>>>

    @GET(AppConstant.GetUserAssets)
    fun getUserAssets(@Path(value = "mac") mac: String?): Observable<ApiBaseBean<UserAssetsBean>>

    /**
     * expenseType fills the {expenseType} path segment, and the rest of the request travels in the
     * body.
     */
    @POST(AppConstant.GetAllConsumptionDetails)
    fun getAllConsumptionDetails(@Path(value = "expenseType") expenseType: Int, @Body body: RequestBody?): Observable<ApiBaseBean<AllConsumptionDetailBean>>

    @POST(AppConstant.GetConsumptionDetail)
    fun getConsumptionDetail(@Body body: RequestBody?): Observable<ApiBaseBean<MutableList<ConsumptionDetailBean>>>

    @POST(AppConstant.GetRechargeDetail)
    fun getRechargeDetail(@Body body: RequestBody?): Observable<ApiBaseBean<RechargeDetailBean>>

    @POST(AppConstant.GooglePayNotify)
    fun googlePayNotify(@Body body: RequestBody?): Observable<ApiBaseBean<String>>

    @GET(AppConstant.GetTariff)
    fun getTariff(): Observable<ApiBaseBean<TariffBean>>

}
