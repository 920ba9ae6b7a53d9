/*
 * Fetches server time and version status through launchRequest into two ResponseLiveData fields,
 * then acts on a version result passed to handleVersionStatus with the current Activity. That
 * method branches on the result's type. It either records HAS_NEW_VERSION in userInfo and
 * finishes, or shows a forced-update dialog, an install prompt for an APK already in the disk
 * cache, or an optional update dialog. Most paths end by setting checkVersionComPlete to true. The
 * forced-update dialog and the install button instead exit the app or hand over to DownloadDialog.
 * Downloads share the FileDownloaderUtils singleton.
 */
package com.lannero.slumber.android.ui

import android.app.Activity
import android.text.TextUtils
import android.view.View
import androidx.core.content.edit
import androidx.lifecycle.MutableLiveData
import com.common.utils.SystemUtils
import com.common.widgets.dialog.DialogUtil
import com.common.widgets.dialog.OnDialogClickListener
import com.lannero.slumber.android.Constant
import com.lannero.slumber.android.MyApp
import com.lannero.slumber.android.ktx.toast
import com.lannero.slumber.android.ktx.userInfo
import com.lannero.slumber.android.model.CheckVersionResBean
import com.lannero.slumber.android.model.GetServerTimeResBean
import com.lannero.slumber.android.net.http.HttpRequestRepository
import com.lannero.slumber.android.ui.base.BaseViewModel
import com.lannero.slumber.android.ui.start.CheckVersionDialog
import com.lannero.slumber.android.ui.start.DownloadDialog
import com.lannero.slumber.android.util.FileDownloaderUtils
import com.lannero.slumber.android.util.FileUtils
import com.lannero.slumber.lib_base.BaseBean
import com.lannero.slumber.lib_base.appContext
import com.lannero.slumber.lib_base.livedata.ResponseLiveData
import java.io.File

class StartViewModel : BaseViewModel() {
    var serverTimeResBean = ResponseLiveData<GetServerTimeResBean>()
    var checkVersionResBean = ResponseLiveData<CheckVersionResBean>()
    /**
     * Set only to true, once the version flow lets the caller continue; nothing here sets it back
     * to false.
     */
    var checkVersionComPlete = MutableLiveData<Boolean>()

    fun getServerTime() {
        launchRequest({
            HttpRequestRepository.getServerTime(BaseBean())
        }, serverTimeResBean)
    }

    fun checkVersion() {
        // 检查版本状态
        launchRequest({
            HttpRequestRepository.checkVersion(BaseBean())
        }, checkVersionResBean)
    }

    /**
     * The dialog cannot be dismissed by back or outside touch, so the user must pick a button.
     * Only the cancel button signals completion.
     */
    fun showInstallDialog(checkVersionResBean: CheckVersionResBean, apkPath: String, context: Activity) {
        DialogUtil.getInstance().builder(context)
            .setMessage("已在wifi环境下为您下载最新版本v" + checkVersionResBean.version + "，是否安装?")
            .setBtnText("取消", "安装")
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .setOnDialogClickListener(object : OnDialogClickListener {
                override fun rightButtonClick(flag: String, message: String) {
                    // Installs the APK at apkPath under the given package name, then exits the
                    // app, so checkVersionComPlete is not set on this path.
                    SystemUtils.install(appContext, apkPath, "com.lannero.slumber.android")
                    MyApp.instance.exitApp()
                }

                override fun leftButtonClick(flag: String) {
                    checkVersionComPlete.value = true
                }
            }).show()
    }

    /**
     * Optional update: the first button starts a visible download, and the second declines. Both
     * dismiss the dialog and signal completion.
     */
    private fun showNewVersionDialog(checkVersionResBean: CheckVersionResBean, context: Activity, isStartPage: Boolean) {
        val checkVersionDialog = CheckVersionDialog(context, "发现新版本V" + checkVersionResBean.version, checkVersionResBean.content,
                "去更新", "暂不更新", checkVersionResBean.type)

        checkVersionDialog.setBtn1OnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                "已在状态栏开始下载".toast()
                checkVersionDialog.dismiss()
                downloadWithNotification(checkVersionResBean.url, checkVersionResBean.version)
                checkVersionComPlete.value = true
            }
        })
        checkVersionDialog.setBtn2OnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                checkVersionDialog.dismiss()
                // Declining still starts a silent download, but only on Wi-Fi and only when called
                // from the start page.
                if (SystemUtils.isWifiConnected(context) && isStartPage)
                    downloadBackground(checkVersionResBean.url, checkVersionResBean.version)
                checkVersionComPlete.value = true
            }

        })
        checkVersionDialog.show()
    }

    /**
     * Forced update: neither button sets checkVersionComPlete, so the caller only moves on if the
     * app keeps running. Updating hands over to DownloadDialog, and the other button exits the
     * app.
     */
    private fun showMustUpdateDialog(checkVersionResBean: CheckVersionResBean, context: Activity) {
        val dialog = CheckVersionDialog(context, "发现新版本V" + checkVersionResBean.version, checkVersionResBean.content,
                "去更新", "退出", checkVersionResBean.type)
        dialog.setBtn1OnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
                DownloadDialog(context, checkVersionResBean).show()
            }
        })
        dialog.setBtn2OnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
                MyApp.instance.exitApp()
            }

        })
        dialog.show()
    }

    private fun downloadBackground(url: String, version: String) {
        // A new silent download starts only when downloadId is 0. Otherwise nothing happens, so
        // the current download is not restarted.
        if (0 == FileDownloaderUtils.getInstance().downloadId)
            FileDownloaderUtils.getInstance().build(url, version).setNotificationEnable(false).startDownload()
    }

    private fun downloadWithNotification(url: String, version: String) {
        // When downloadId is not 0, no second download starts. Notifications are turned on
        // instead, so a silent download becomes visible in the status bar.
        if (0 == FileDownloaderUtils.getInstance().downloadId) {
            FileDownloaderUtils.getInstance().build(url, version).setNotificationEnable(true).startDownload()
        } else
            FileDownloaderUtils.getInstance().setNotificationEnable(true)
    }

    fun handleVersionStatus(checkVersionResBean: CheckVersionResBean, activity: Activity, isStartPage: Boolean) {
        // Expected APK location, for example cache dir /cache and version 2.0 give
        // /cache/PetSociety_2.0.apk.
        val apkNameWithPath = StringBuilder().append(FileUtils.getDiskCacheDir().toString()).append(File.separator).append("PetSociety").append("_").append(checkVersionResBean.version).append(".").append("apk").toString()
        // Types 1 and 2 finish at once. Type 1 clears HAS_NEW_VERSION and type 2 stores the
        // version. Any type outside 1 to 4 does nothing, so checkVersionComPlete is never set.
        when (checkVersionResBean.type) {
            1 -> {
                userInfo.edit { putString(Constant.HAS_NEW_VERSION, "") }
                checkVersionComPlete.value = true
            }

            2 -> {
                userInfo.edit { putString(Constant.HAS_NEW_VERSION, checkVersionResBean.version) }
                checkVersionComPlete.value = true
            }
            // 强制更新
            4 -> {
                showMustUpdateDialog(checkVersionResBean, activity)
            }
            // 安装包已下载则提示安装，否则提示更新或在后台下载
            3 -> {
                userInfo.edit { putString(Constant.HAS_NEW_VERSION, checkVersionResBean.version) }
                if (FileUtils.fileIsExists(apkNameWithPath)) {
                    showInstallDialog(checkVersionResBean, apkNameWithPath, activity)
                } else {
                    val newVersionName = userInfo.getString(Constant.NEW_VERSION_NAME, "")
                    // The first time a version is seen it is stored and the dialog is shown. For
                    // example, the first launch with 2.0 stores 2.0 and shows the dialog, while a
                    // later start-page check with 2.0 skips it. Off the start page, the dialog is
                    // always shown.
                    if (TextUtils.isEmpty(newVersionName) || newVersionName != checkVersionResBean.version)
                        userInfo.edit { putString(Constant.NEW_VERSION_NAME, checkVersionResBean.version) }
                    else if (isStartPage) {
                        if (SystemUtils.isWifiConnected(appContext))
                            downloadBackground(checkVersionResBean.url, checkVersionResBean.version)
                        checkVersionComPlete.value = true
                        // Returns early so the update dialog is skipped on repeat start-page
                        // checks.
                        return
                    }
                    showNewVersionDialog(checkVersionResBean, activity, isStartPage)
                }
            }
        }
    }

}
