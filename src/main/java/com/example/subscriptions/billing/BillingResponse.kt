package com.example.subscriptions.billing

import com.android.billingclient.api.BillingClient.BillingResponseCode

/**
 * This class is used as a return repackager from Billing Library so that we return OK instead of
 * response code 0.
 */
@JvmInline
private value class BillingResponse(val code: Int) {
    val isOk get() = code == BillingResponseCode.OK
    val canFailGracefully
        get() = code == BillingResponseCode.ITEM_ALREADY_OWNED
    val isRecoverableError
        get() = code in setOf(BillingResponseCode.ERROR, BillingResponseCode.SERVICE_DISCONNECTED)
    val isNonrecoverableError
        get() = code in setOf(
            BillingResponseCode.SERVICE_UNAVAILABLE,
            BillingResponseCode.BILLING_UNAVAILABLE,
            BillingResponseCode.DEVELOPER_ERROR,
        )
    val isTerribleFailure
        get() = code in setOf(
            BillingResponseCode.ITEM_UNAVAILABLE,
            BillingResponseCode.FEATURE_NOT_SUPPORTED,
            BillingResponseCode.ITEM_NOT_OWNED,
            BillingResponseCode.USER_CANCELED,
        )
}
