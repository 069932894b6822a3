/*
 * Wraps one shared Google Play BillingClient that buys one-time in-app products and then consumes
 * them. init stores the Activity, builds a client with this object as its purchase listener and
 * starts the connection. Once setup succeeds, owned purchases are queried and each one is
 * consumed, and each successful consume hands its token to mCallBack. querySkuDetails looks up
 * products and opens the purchase screen for the first match, and a successful purchase update
 * repeats the query-and-consume pass. init must run before the other methods because billingClient
 * is lateinit, and unInit ends the connection.
 */
package com.valtator.speakfreely.util

import android.app.Activity
import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.valtator.pensdk.util.EasyLog

/**
 * Handles every billing callback itself, so each client request passes this instance as its
 * listener.
 */
class GooglePayUtil  : BillingClientStateListener, PurchasesUpdatedListener ,PurchasesResponseListener, ConsumeResponseListener,ProductDetailsResponseListener {
    private val TAG="GooglePayUtil"
    /**
     * Assigned only in initGoooglePay; reading it before the first init throws, and unInit does
     * not clear it.
     */
    private lateinit var billingClient:BillingClient

    private var mContext:Activity?=null
    /**
     * Only gates getGoogleClient; the other methods check billingClient.isReady instead.
     */
    private var initFlag=false
    companion object {
        /**
         * Created lazily once under a lock, so every caller shares the same client, Activity and
         * callback.
         */
        val instance: GooglePayUtil by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            GooglePayUtil()
        }
    }

    fun getGoogleClient():BillingClient?{
        // Returns null before init or after unInit, even though billingClient may still hold the
        // old client.
        if(!initFlag){
            EasyLog.DEFAULT.e("not init...")
            return null
        }
        return billingClient
    }
    fun init(context:Activity){
        mContext=context
        // mContext must be set first because initGoooglePay reads it with !!.
        initGoooglePay()
        initFlag=true
    }
    fun unInit(){
        initFlag=false
        mContext=null
        // Skipped while a connection is still pending, so that client is left open; a later init
        // builds a new client in any case.
        if (billingClient.isReady) {
            EasyLog.DEFAULT.i("BillingClient can only be used once -- closing connection")
            // BillingClient can only be used once.
            // After calling endConnection(), we must create a new BillingClient.

            billingClient.endConnection()
        }
    }
    private fun initGoooglePay(){
        billingClient = BillingClient.newBuilder(mContext!!)
            .setListener(this)
            .enablePendingPurchases()
            .build()
        // The outcome arrives asynchronously in onBillingSetupFinished or
        // onBillingServiceDisconnected.
        billingClient.startConnection(this)
    }
    override fun onBillingServiceDisconnected() {
        EasyLog.DEFAULT.i("disconnected")
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val response = BillingResponse(billingResult.responseCode)
        if (response.isOk) {
            EasyLog.DEFAULT.i("connected")
            // Consumes any purchases left over from earlier sessions as soon as the connection is
            // up.
            queryPurchasesAsync()
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        Log.d(TAG, String.format("onPurchasesUpdated: %s %s", responseCode, debugMessage))
        when (responseCode) {
            BillingResponseCode.OK -> {
                Log.i(TAG, "onPurchasesUpdated: BillingClient.BillingResponseCode.OK")

                // The purchases passed in are not used directly; the new query feeds
                // onQueryPurchasesResponse, which consumes them.
                queryPurchasesAsync();
            }
            BillingResponseCode.USER_CANCELED -> {
                Log.i(TAG, "onPurchasesUpdated: User canceled the purchase")
            }
            BillingResponseCode.ITEM_ALREADY_OWNED -> {
                Log.i(TAG, "onPurchasesUpdated: The user already owns this item")
            }
            BillingResponseCode.DEVELOPER_ERROR -> {
                Log.e(
                    TAG, "onPurchasesUpdated: Developer error means that Google Play " +
                            "does not recognize the configuration. If you are just getting started, " +
                            "make sure you have configured the application correctly in the " +
                            "Google Play Console. The SKU product ID must match and the APK you " +
                            "are using must be signed with release keys."
                )
            }
        }
    }
    @JvmInline
    private value class BillingResponse(val code: Int) {
        /**
         * Only isOk and isTerribleFailure are read, both in onProductDetailsResponse, and they
         * test the raw Int code from the billing result.
         */
        val isOk: Boolean get() = code == 0

        /** Whether the operation failed to take place, even if it maybe should have. */
        val canFailGracefully: Boolean get() = code == 7

        /** Whether the error is technically recoverable. */
        val isRecoverableError: Boolean get() = code in setOf(6, -1)

        /** Whether the error couldn't be recovered from. */
        val isNonrecoverableError: Boolean get() = code in setOf(2, 3, 5)

        val isTerribleFailure: Boolean get() = code in setOf(4, -2, 8, 1)
    }
    fun queryPurchasesAsync(){
        // Returns without any callback when not connected, so a caller waiting on
        // onQueryPurchasesResponse hears nothing.
        if(!billingClient.isReady){
            Log.e(TAG,"not ready")
            return
        }
        billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build(),this)
    }
    fun consumePurchaseAsync(purchase: Purchase){
        if(!billingClient.isReady){
            Log.e(TAG,"not ready")
            return
        }
        Log.d(TAG, "comsumePurchase BillingClient.ProductType.INAPP ")
         val consumeParams =
             ConsumeParams.newBuilder()
                 .setPurchaseToken(purchase.purchaseToken)
                 .build()
        billingClient.consumeAsync(consumeParams,this);
    }
    fun querySkuDetails(list:List<String>){
        Log.d(
            TAG, "querySkuDetails")
        val params = SkuDetailsParams.newBuilder()
        params.setSkusList(list).setType(BillingClient.SkuType.INAPP)
        // The result code is not checked; a null or empty list reaches payNow as null, which only
        // logs.
        billingClient.querySkuDetailsAsync(params.build()) { billingResult, skuDetailsList ->
            EasyLog.DEFAULT.e(skuDetailsList?.size)
            payNow(skuDetailsList?.firstOrNull())
        }
    }
    fun payNow(skuDetails: SkuDetails?){
       if(skuDetails==null){
           EasyLog.DEFAULT.e("skuDetails == null")
           return
       }

        val buli=
        BillingFlowParams.newBuilder()
            .setSkuDetails(skuDetails)
            .build();
        // Throws if unInit has already cleared mContext.
        billingClient.launchBillingFlow(mContext!!,buli)
    }

    /**
     * Set by the caller to receive consumed purchase tokens; while it is null, successes are only
     * logged.
     */
    var mCallBack:ConsumeCallBack?=null
    override fun onProductDetailsResponse(
        billingResult: BillingResult,
        productDetailsList: MutableList<ProductDetails>
    ) {
        val response: BillingResponse =
            BillingResponse(billingResult.responseCode)
        val debugMessage = billingResult.debugMessage
        // Chooses the log level: a code in the isTerribleFailure set goes to Log.wtf, and any
        // other non-OK code goes to Log.e.
        if (response.isOk) {
            EasyLog.DEFAULT.e(productDetailsList )
        } else if (response.isTerribleFailure) {
            Log.wtf(TAG, "onProductDetailsResponse: ${response.code} $debugMessage")
        } else {
            Log.e(TAG, "onProductDetailsResponse: ${response.code} $debugMessage")
        }
    }

    override fun onQueryPurchasesResponse(p0: BillingResult, p1: MutableList<Purchase>) {
           // The result code is ignored; each listed purchase gets its own consume request, and an
           // empty list does nothing.
           if(p1.size>0){
               for (p in p1){
                   consumePurchaseAsync(p)
               }
           }
    }

    override fun onConsumeResponse(billingResult: BillingResult, p1: String) {
        if (billingResult.responseCode == BillingResponseCode.OK) {
            // Handle the success of the consume operation.
            // 消耗成功，可以在这里做相应的处理。
            EasyLog.DEFAULT.i("消耗成功！p1=$p1")
            // Failed consumes never reach the callback, so it hears only successes, once per
            // purchase token.
            mCallBack?.onConsumeResponse(p1)
        }
    }
    interface ConsumeCallBack{
        fun onConsumeResponse(token:String)
    }
}
