/*
 * Shows a splash screen that either moves on to MainActivity after a short delay or first asks the
 * user to accept the user agreement and privacy policy. The choice depends on the boolean
 * "isAgree" kept in SPUtils. Accepting stores true there, so later launches take the delayed path.
 * The delayed step is a single Runnable posted on imgIcon and removed again in onDestroy. The
 * consent dialog's text is built from plain strings and two clickable spans, and each span opens
 * WebviewActivity with a title and a page picked from the device language.
 */
package com.valtator.speakfreely.ui

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SPUtils
import com.valtator.core.base.WebviewActivity
import com.valtator.core.dialog.ConfirmDialogFragment
import com.valtator.nqcore.base.BaseActivity
import com.valtator.nqcore.utils.NoViewModel
import com.valtator.speakfreely.R
import com.valtator.speakfreely.databinding.ActivityWelcomeBinding
import java.util.Locale

/**
 * @Desc : 引导页
 */
class WelcomeActivity : BaseActivity<NoViewModel, ActivityWelcomeBinding>() {

    /**
     * One shared instance is needed so that the same object posted in initView can be removed in
     * onDestroy; finishing afterwards keeps Back from returning to this splash.
     */
    private val openMain = Runnable {
        startActivity(MainActivity::class.java)
        finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_welcome
    }

    override fun initView(savedInstanceState: Bundle?) {
        //false:表示第一次打开app  true：表示以打开过app
        if (SPUtils.getInstance().getBoolean("isAgree", false)) {
            // Only a user who has already agreed reaches this; MainActivity opens after 1200 ms.
            mViewBinding.imgIcon.postDelayed(openMain, 1200)
        }else{
            showAgree()
        }
    }

    override fun initData() {
    }

    override fun onDestroy() {
        // Without this removal, leaving within the 1.2 s delay would still open MainActivity after
        // this activity is destroyed.
        mViewBinding.imgIcon.removeCallbacks(openMain)
        super.onDestroy()
    }

    private fun showAgree() {
        // API 24 and above read the first configured locale, and older versions use the default
        // Locale; the value is captured once here and reused by both link click handlers.
        val locale: Locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            resources.configuration.locales[0]
        } else {
            Locale.getDefault()
        }
        // Because cancelable is false, Back and outside taps cannot close the dialog, so only the
        // agree and disagree handlers below dismiss it.
        val dialog = ConfirmDialogFragment.Builder()
            .setLayout(R.layout.dialog_agree, this.getInstance())
            .setCancelable(false)
            .setFullScreen(true)
            .build()

        val btnAgree = dialog.getItemView(R.id.btn_agree) as Button
        val tvDisagree = dialog.getItemView(R.id.tv_disagree) as TextView
        val tvContent = dialog.getItemView(R.id.tv_content) as TextView
        //同意
        btnAgree.setOnClickListener {
            // The flag is written before leaving so the next launch skips the dialog.
            SPUtils.getInstance().put("isAgree", true)
            startActivity(MainActivity::class.java)
            finish()
            dialog.dismiss()
        }
        //不同意
        tvDisagree.setOnClickListener {
            // Declining stores nothing, so the dialog appears again on every launch until the user
            // agrees.
            dialog.dismiss()
            finish()
        }
        // The final text is assembled in order: intro string, agreement link, the "and" string,
        // then privacy link.
        val ss = SpannableStringBuilder(getString(R.string.str_agree1))
        //用户使用协议
        val userAgreement = getString(R.string.str_user_schdule)
        val sAgreeSure1 = SpannableString(userAgreement)
        // The span covers the whole agreement string from 0 to its length; exclusive-exclusive
        // keeps the text appended after it from joining the link.
        sAgreeSure1.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val title = getString(R.string.str_user_schdule)
                val intent = Intent(getInstance(), WebviewActivity::class.java)
                val language = locale.language
                // Only "zh" and "ja" get their own pages; any other language code, for example
                // "fr" or "de", falls through to the English page.
                val url = if (language == "zh") {
                    // 国内版用户协议的网址
                    "https://legal.example/SpeakFreelysrc/" + "SpeakFreely-userAgreement-zh.html"
                } else if (language == "ja") {
                    // 日版用户协议的网址
                    "https://legal.example/SpeakFreelysrc/" + "SpeakFreely-userAgreement-ja.html"
                } else {
                    // 海外版用户协议的网址
                    "https://legal.example/SpeakFreelysrc/" + "SpeakFreely-userAgreement-en.html"
                }
                // Title and page address are passed under the keys "webview_title" and
                // "webview_url".
                intent.putExtra("webview_title", title)
                intent.putExtra("webview_url", url)
                startActivity(intent)
            }

            // Links are drawn in main_color without the default underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(getInstance(), R.color.main_color)
                ds.isUnderlineText = false
            }
        }, 0, userAgreement.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.append(sAgreeSure1)
        val sAnd = SpannableStringBuilder(getString(R.string.str_agree_and)) // eg: 和
        ss.append(sAnd)
        //《隐私政策》
        val privacyPolicy = getString(R.string.str_privacy_policy)
        val sAgreeSure2 = SpannableString(privacyPolicy)
        // Same span setup and language rule as the agreement link, but pointing at the privacy
        // policy pages.
        sAgreeSure2.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val title = getString(R.string.str_privacy_policy)
                val intent = Intent(getInstance(), WebviewActivity::class.java)
                val language = locale.language
                val url = if (language == "zh") {
                    // 国内版隐私政策的网址
                    "https://legal.example/SpeakFreelysrc/" + "SpeakFreely-privacy-policy-zh.html"
                } else if (language == "ja") {
                    // 日版隐私政策的网址
                    "https://legal.example/SpeakFreelysrc/" + "SpeakFreely-privacy-policy-ja.html"
                } else {
                    // 海外版隐私政策的网址
                    "https://legal.example/SpeakFreelysrc/" + "SpeakFreely-privacy-policy-en.html"
                }
                intent.putExtra("webview_title", title)
                intent.putExtra("webview_url", url)
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(getInstance(), R.color.main_color);
                ds.isUnderlineText = false
            }
        }, 0, privacyPolicy.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.append(sAgreeSure2)
        // Without LinkMovementMethod the ClickableSpan taps would not be delivered and the links
        // would not react.
        tvContent.movementMethod = LinkMovementMethod.getInstance()
        tvContent.setText(ss)
        dialog.show(supportFragmentManager, "agree")
    }
}
