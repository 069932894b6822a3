/*
 * Callbacks for upgrade check results, errors, download progress and completion.
 */
package com.valtator.lib.upgrade;

public interface UpgradeListener {
    void onCheckResult(int resCode, String dlUrl, String version);
    void onError(String msg);
    void onDownloadProgress(int percent);
    void onDownloadCompleted();
}
