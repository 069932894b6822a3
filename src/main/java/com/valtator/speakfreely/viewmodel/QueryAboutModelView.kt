/*
 * Fetches tariff rules, account balance, consumption records and recharge records from the
 * backend, and hands each result to the UI through its own SingleLiveEvent. Every request method
 * follows the same path: get the service from RetrofitClient, call one AppApi endpoint, apply
 * Rxutil's exception transformer and then its scheduler transformer, and subscribe with an
 * ApiDisposableObserver. Only onResult is overridden, so an event is written only when a result
 * reaches it. The three methods that take a request bean first serialize it to JSON with Gson. The
 * methods share no state besides the events and can be called in any order.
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
import com.valtator.speakfreely.ui.bean.AllConsumptionDetailBean
import com.valtator.speakfreely.ui.bean.ConsumptionDetailBean
import com.valtator.speakfreely.ui.bean.RechargeDetailBean
import com.valtator.speakfreely.ui.bean.TariffBean
import com.valtator.speakfreely.ui.bean.UserAssetsBean
import com.valtator.speakfreely.ui.bean.request.ConsumptionReqBean
import com.valtator.speakfreely.ui.bean.request.RechargeReqBean
import com.google.gson.Gson

import okhttp3.RequestBody

class QueryAboutModelView(application: Application) : NoViewModel(application) {

    /**
     * Each event below is written by exactly one request method, and observers get results from
     * these events rather than from return values.
     */
    val userAssetsBeanEvent: SingleLiveEvent<UserAssetsBean> = SingleLiveEvent()
    val consumptionDetailBeanEvent: SingleLiveEvent<List<ConsumptionDetailBean>> = SingleLiveEvent()
    val allConsumptionDetailBeanEvent: SingleLiveEvent<AllConsumptionDetailBean> = SingleLiveEvent()
    val reChargeDetailEvent: SingleLiveEvent<RechargeDetailBean> = SingleLiveEvent()
    val billingEvent: SingleLiveEvent<TariffBean> = SingleLiveEvent()

    /**
     * 价格计费规则
     */
    fun getTariff() {
        // getInstance() is asserted non-null with !!, so a null client throws NullPointerException
        // here before any request is made.
        RetrofitClient.getInstance()!!
            .createApi(AppApi::class.java)
            .getTariff()
            .compose(Rxutil.exceptionTransformer())
            .compose(Rxutil.schedulersTransformer())
            .subscribe(object : ApiDisposableObserver<TariffBean>() {

                override fun onResult(o: TariffBean) {
                    // Assigning value replaces any earlier tariff, so observers see only the
                    // latest response.
                    billingEvent.value = o
                }

            })
    }

    /**
     * 查询账户余额
     */
    fun getUserAssets(mac: String) {
        RetrofitClient.getInstance()!!
            .createApi(AppApi::class.java)
            .getUserAssets(mac)
            .compose(Rxutil.exceptionTransformer())
            .compose(Rxutil.schedulersTransformer())
            .subscribe(object : ApiDisposableObserver<UserAssetsBean>() {

                override fun onResult(o: UserAssetsBean) {
                    userAssetsBeanEvent.value = o
                }

            })
    }

    /**
     * 获取消费信息
     */
    fun getConsumptionDetail(bean: ConsumptionReqBean) {
        // Gson turns the bean's fields into a JSON string, and a default Gson instance leaves null
        // fields out.
        val jsonString = Gson().toJson(bean)
        // The JSON text is wrapped in a request body that carries AppConstant.JSON as its media
        // type.
        val body = RequestBody.create(AppConstant.JSON, jsonString)
        RetrofitClient.getInstance()!!
            .createApi(AppApi::class.java)
            .getConsumptionDetail(body)
            .compose(Rxutil.exceptionTransformer())
            .compose(Rxutil.schedulersTransformer())
            .subscribe(object : ApiDisposableObserver<List<ConsumptionDetailBean>>() {

                override fun onResult(o: List<ConsumptionDetailBean>) {
                    consumptionDetailBeanEvent.value = o
                }

            })
    }

    /**
     * 获取消费信息
     */
    fun getAllConsumptionDetails(
        expenseType: Int,
        bean: ConsumptionReqBean
    ) {
        // The body is built the same way as in getConsumptionDetail, but expenseType goes to the
        // endpoint as a separate argument rather than inside the JSON.
        val jsonString = Gson().toJson(bean)
        val body = RequestBody.create(AppConstant.JSON, jsonString)
        RetrofitClient.getInstance()!!
            .createApi(AppApi::class.java)
            .getAllConsumptionDetails(expenseType, body)
            .compose(Rxutil.exceptionTransformer())
            .compose(Rxutil.schedulersTransformer())
            .subscribe(object : ApiDisposableObserver<AllConsumptionDetailBean>() {

                override fun onResult(o: AllConsumptionDetailBean) {
                    allConsumptionDetailBeanEvent.value = o
                }

            })
    }

    /**
     * 获取充值信息
     */
    fun getRechargeDetail(bean: RechargeReqBean) {
        val jsonString = Gson().toJson(bean)
        val body = RequestBody.create(AppConstant.JSON, jsonString)
        RetrofitClient.getInstance()!!
            .createApi(AppApi::class.java)
            .getRechargeDetail(body)
            .compose(Rxutil.exceptionTransformer())
            .compose(Rxutil.schedulersTransformer())
            .subscribe(object : ApiDisposableObserver<RechargeDetailBean>() {

                override fun onResult(o: RechargeDetailBean) {
                    // Recharge records go to reChargeDetailEvent, which is separate from the
                    // consumption events, so the two kinds of observer never receive each other's
                    // data.
                    reChargeDetailEvent.value = o
                }

            })
    }

}
