/*
 * Runs five backend calls and republishes each decoded response through its own event field, which
 * the view observes. Each method gets the RetrofitClient singleton and builds the AppApi service
 * from it. It routes the call through the exception transformer and then the scheduler
 * transformer, and subscribes an ApiDisposableObserver whose onResult writes the result to the
 * matching event. Three methods first turn a request object into JSON with Gson. The calls share
 * no state beyond their output events, so they can run in any order.
 */
package com.valtator.speakfreely.viewmodel

import android.app.Application

import com.valtator.core.net.http.ApiDisposableObserver
import com.valtator.nqcore.net.Rxutil
import com.valtator.nqcore.net.SingleLiveEvent
import com.valtator.nqcore.net.http.RetrofitClient
import com.valtator.nqcore.utils.NoViewModel
import com.valtator.speakfreely.constant.AppApi
import com.valtator.speakfreely.constant.AppConstant
import com.valtator.speakfreely.ui.bean.GoodsBean
import com.valtator.speakfreely.ui.bean.OrderInfoBean
import com.valtator.speakfreely.ui.bean.PayCodeBean
import com.valtator.speakfreely.ui.bean.request.GoogleNotifyReqBean
import com.valtator.speakfreely.ui.bean.request.PlaceOrderBean
import com.valtator.speakfreely.ui.bean.request.SubmitOrderBean
import com.google.gson.Gson

import okhttp3.RequestBody

/**
 * Each event field receives a value only from the onResult of the one method that fills it.
 */
class RechargeViewModel(application: Application) : NoViewModel(application) {

    /**
     * 支付码
     */
    val payCodeEvent: SingleLiveEvent<PayCodeBean> = SingleLiveEvent()

    /**
     * 商品信息
     */
    val goodsBeansEvent: SingleLiveEvent<List<GoodsBean>> = SingleLiveEvent()

    /**
     * 生成订单
     */
    val submitOrderEvent: SingleLiveEvent<OrderInfoBean> = SingleLiveEvent()

    /**
     * 下单结果
     */
    val placeOrderEvent: SingleLiveEvent<Int> = SingleLiveEvent()

    /**
     * google支付通知
     */
    val googlePayNotifyEvent: SingleLiveEvent<String> = SingleLiveEvent()

    /**
     * 获取支付码
     */
    fun getPayCode() {
        // The !! throws a NullPointerException if getInstance returns null, before any request is
        // built.
        RetrofitClient.getInstance()!!
            .createApi(AppApi::class.java)
            .getPayCode()
            .compose(Rxutil.exceptionTransformer())
            .compose(Rxutil.schedulersTransformer())
            .subscribe(object : ApiDisposableObserver<PayCodeBean>() {

                // Only onResult is overridden, so nothing in this class writes payCodeEvent when
                // the request fails.
                override fun onResult(o: PayCodeBean) {
                    payCodeEvent.value = o
                }

            })
    }

    /**
     * 获取商品信息列表
     */
    fun getGoodsDetail() {
        RetrofitClient.getInstance()!!
            .createApi(AppApi::class.java)
            .getGoodsDetail()
            .compose(Rxutil.exceptionTransformer())
            .compose(Rxutil.schedulersTransformer())
            .subscribe(object : ApiDisposableObserver<List<GoodsBean>>() {

                // The whole list is forwarded as received, so an empty list is still published as
                // an event.
                override fun onResult(o: List<GoodsBean>) {
                    goodsBeansEvent.value = o
                }

            })
    }

    /**
     * 下单
     */
    fun placeAnOrder(placeOrderBean: PlaceOrderBean) {
        // Gson serialises the bean's fields into a JSON object string, and the request body sends
        // that string with AppConstant.JSON as its media type.
        val jsonString = Gson().toJson(placeOrderBean)
        val body = RequestBody.create(AppConstant.JSON, jsonString)
        RetrofitClient.getInstance()!!
            .createApi(AppApi::class.java)
            .placeOrder(body)
            .compose(Rxutil.exceptionTransformer())
            .compose(Rxutil.schedulersTransformer())
            .subscribe(object : ApiDisposableObserver<Int>() {

                // The integer reply is passed on unchanged, and this class gives its value no
                // meaning.
                override fun onResult(o: Int) {
                    placeOrderEvent.value = o
                }

            })
    }

    /**
     * 生成订单
     */
    fun submitOrder(orderBean: SubmitOrderBean) {
        // This builds the body the same way placeAnOrder does, but from a SubmitOrderBean.
        val jsonString = Gson().toJson(orderBean)
        val body = RequestBody.create(AppConstant.JSON, jsonString)
        RetrofitClient.getInstance()!!
            .createApi(AppApi::class.java)
            .submitOrder(body)
            .compose(Rxutil.exceptionTransformer())
            .compose(Rxutil.schedulersTransformer())
            .subscribe(object : ApiDisposableObserver<OrderInfoBean>() {

                // The decoded order info goes to the view through submitOrderEvent.
                override fun onResult(o: OrderInfoBean) {
                    submitOrderEvent.value = o
                }

            })
    }

    /**
     * google支付通知
     */
    fun googlePayNotify(googleNotifyReqBean: GoogleNotifyReqBean) {
        // The body is built as in placeAnOrder, from the notification bean.
        val jsonString = Gson().toJson(googleNotifyReqBean)
        val body = RequestBody.create(AppConstant.JSON, jsonString)
        RetrofitClient.getInstance()!!
            .createApi(AppApi::class.java)
            .googlePayNotify(body)
            .compose(Rxutil.exceptionTransformer())
            .compose(Rxutil.schedulersTransformer())
            .subscribe(object : ApiDisposableObserver<String>() {

                // The raw string response is published without parsing.
                override fun onResult(o: String) {
                    googlePayNotifyEvent.value = o
                }

            })
    }

}
