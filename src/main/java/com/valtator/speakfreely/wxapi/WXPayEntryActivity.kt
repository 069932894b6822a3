package com.valtator.speakfreely.wxapi

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.valtator.speakfreely.R
import com.valtator.speakfreely.ui.bean.WxDataBean

/**
 * 微信支付: 发起 "ChargeRespBean" (WxDataBean 的 JSON) 的支付, 把微信的 errCode 作为 "result" 返回
 */
class WXPayEntryActivity : AppCompatActivity(), IWXAPIEventHandler {

    private lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_entry)
        val bean = intent.getStringExtra("ChargeRespBean")?.let { Gson().fromJson(it, WxDataBean::class.java) }
        api = WXAPIFactory.createWXAPI(this, bean?.appid)
        if (api.handleIntent(intent, this)) return // 微信返回的支付结果
        if (bean == null) return payResult(-4)
        api.registerApp(bean.appid)
        val req = PayReq()
        req.appId = bean.appid
        req.partnerId = bean.partnerId
        req.prepayId = bean.prepayId
        req.nonceStr = bean.noncestr
        req.timeStamp = bean.timestamp
        req.packageValue = bean.packageValue
        req.sign = bean.sign
        // 未安装微信等原因发送失败: 按支付失败 (-4) 返回
        if (!api.sendReq(req)) payResult(-4)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {}

    override fun onResp(resp: BaseResp) = payResult(resp.errCode)

    private fun payResult(code: Int) {
        setResult(RESULT_OK, Intent().putExtra("result", code))
        finish()
    }
}
