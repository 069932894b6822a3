/*
 * Shows the app name and installed version, opens the privacy policy or user agreement in a web
 * view, and runs an update check. The page for each link is chosen by the language of the device's
 * first locale. When the check reports an update, a non-cancelable dialog appears. Its confirm
 * button downloads the package into the app's download folder, shows the percentage in the same
 * dialog, and then opens the package with an install intent through the file provider. Download
 * callbacks switch to the UI thread before touching views. The dialog and the target file are kept
 * in fields so those later callbacks can reach them.
 */
package com.valtator.speakfreely.ui

import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.core.os.ConfigurationCompat
import com.blankj.utilcode.util.ToastUtils
import com.valtator.core.base.WebviewActivity
import com.valtator.core.dialog.ConfirmDialogFragment
import com.valtator.lib.upgrade.UpgradeListener
import com.valtator.lib.upgrade.UpgradeManager
import com.valtator.lib.upgrade.utils.DownLoadRetrofitClient
import com.valtator.speakfreely.R
import com.valtator.speakfreely.constant.AppConstant
import java.io.File

/**
 * 关于: 应用名称, 版本, 隐私政策, 用户协议, 检查更新 (下载完成后打开安装)
 */
class AboutActivity : AppCompatActivity(), UpgradeListener {

    /**
     * Set each time an update dialog is built. The progress, error and completion callbacks read
     * it.
     */
    private var updateDialog: ConfirmDialogFragment? = null
    /**
     * Download target remembered for onDownloadCompleted. If it is still null there, completion
     * only dismisses the dialog and installs nothing.
     */
    private var apk: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        findViewById<View>(R.id.iv_back)!!.setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title)!!.setText(R.string.str_about_title)
        findViewById<TextView>(R.id.tv_app_name)!!.setText(R.string.app_name)
        findViewById<TextView>(R.id.tv_version)!!.text =
            getString(R.string.str_version, packageManager.getPackageInfo(packageName, 0).versionName)
        // Read once on creation. Only zh and ja have their own pages; any other language, e.g. fr,
        // gets the English one.
        val language = ConfigurationCompat.getLocales(resources.configuration)[0].language
        findViewById<View>(R.id.cl_privacy_policy)!!.setOnClickListener {
            openWeb(R.string.str_privacy_policy, when (language) {
                "zh" -> AppConstant.PrivacyPolicy
                "ja" -> AppConstant.PrivacyPolicy_ja
                else -> AppConstant.PrivacyPolicy_en
            })
        }
        findViewById<View>(R.id.cl_user_schdule)!!.setOnClickListener {
            openWeb(R.string.str_user_schdule, when (language) {
                "zh" -> AppConstant.UserSchdule
                "ja" -> AppConstant.UserSchdule_ja
                else -> AppConstant.UserSchdule_en
            })
        }
        // This activity is passed both as context and as listener, so results come back to
        // onCheckResult and the download methods below.
        findViewById<View>(R.id.cl_update)!!.setOnClickListener { UpgradeManager.check(this, this) }
    }

    private fun openWeb(title: Int, url: String) {
        val intent = Intent(this, WebviewActivity::class.java)
        intent.putExtra("webview_title", getString(title))
        intent.putExtra("webview_url", url)
        startActivity(intent)
    }

    override fun onCheckResult(resCode: Int, dlUrl: String, version: String) {
        // Any non-zero result code is treated as already up to date, and no dialog is built.
        if (resCode != 0) {
            ToastUtils.showShort(R.string.str_latest_version)
            return
        }
        val dialog = ConfirmDialogFragment.Builder()
            .setLayout(R.layout.dialog_update, this).setCancelable(false).build()
        updateDialog = dialog
        (dialog.getItemView(R.id.text_view_title) as TextView).text =
            getString(R.string.str_version_upgrade, version)
        (dialog.getItemView(R.id.tv_cancel) as TextView).setOnClickListener { dialog.dismiss() }
        val tvSure = dialog.getItemView(R.id.tv_sure) as TextView
        tvSure.setOnClickListener {
            // Disabling confirm keeps a second tap from starting a second download into the same
            // file.
            tvSure.isEnabled = false
            // Shows 0% at once, before the first progress callback arrives.
            onDownloadProgress(0)
            // getExternalFilesDir returns null when external app storage is unavailable, so
            // internal storage is used instead.
            val dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: filesDir
            // The file name is the URL's last path part, e.g. a URL ending in /speak.apk gives
            // speak.apk. A query string would stay in the name.
            val file = File(dir, dlUrl.substringAfterLast('/'))
            apk = file
            DownLoadRetrofitClient.getInstance().downloadFile(dlUrl, dir.path, file.name,
                object : DownLoadRetrofitClient.DownloadCallBack2 {
                    // The downloader calls back on its own thread, so each callback is posted to
                    // the UI thread before touching the dialog.
                    override fun onProgress(progress: Int, current: Long) =
                        runOnUiThread { onDownloadProgress(progress) }

                    override fun onCompleted() = runOnUiThread { onDownloadCompleted() }

                    // The call is qualified because a plain onError here would call this callback
                    // object's own method and recurse.
                    override fun onError(error: String?) = runOnUiThread { this@AboutActivity.onError(error) }
                })
        }
        dialog.show(supportFragmentManager, "update")
    }

    override fun onError(msg: String?) {
        // Both the download callback and the upgrade listener report errors here. The dialog is
        // closed before the message shows.
        updateDialog?.dismiss()
        ToastUtils.showShort(msg)
    }

    /**
     * If there is no dialog or no content view, the update does nothing.
     */
    override fun onDownloadProgress(percent: Int) {
        (updateDialog?.getItemView(R.id.tv_content) as? TextView)?.text = "$percent%"
    }

    override fun onDownloadCompleted() {
        onDownloadProgress(100)
        updateDialog?.dismiss()
        // The authority must match a FileProvider declared for this package with the .fileprovider
        // suffix. getUriForFile throws if the file lies outside that provider's configured paths.
        val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", apk ?: return)
        // The read grant lets the installer open the content URI that this app owns.
        startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
    }
}
