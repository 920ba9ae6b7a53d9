/*
 * Sets up the process on start: stores the instance and app context, initialises the downloader,
 * tracks open activities and watches internet networks. A network callback and the activity
 * tracker share the connected flag, and both post true to netConnect. The callback posts when the
 * first network appears after none, and the tracker posts when the first activity is created while
 * a network is up. finishAll and exitApp close screens through the tracked list.
 */
package com.lannero.slumber.android

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Bundle
import android.os.Process
import com.lannero.slumber.android.util.netConnect
import com.lannero.slumber.lib_base.appContext
import com.liulishuo.filedownloader.FileDownloader
import com.qiniu.android.common.FixedZone
import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.UploadManager

class MyApp : Application() {

    companion object {
        lateinit var instance: MyApp
        /** Made on the first upload, so the slumber.server setting is read then. */
        val mUploadManager: UploadManager by lazy { createUploadManager() }

        /**
         * With the slumber.server property set, uploads go to that host over plain http.
         */
        private fun createUploadManager(): UploadManager {
            val server = System.getProperty("slumber.server")
            if (server.isNullOrEmpty()) return UploadManager()
            val host = server.substringAfter("://").trimEnd('/')
            val config = Configuration.Builder()
                .zone(FixedZone(arrayOf(host)))
                .useHttps(false)
                .build()
            return UploadManager(config)
        }
    }

    private val activities = mutableListOf<Activity>()
    private var connected = false

    override fun onCreate() {
        super.onCreate()
        instance = this
        appContext = this
        FileDownloader.setup(this)
        registerActivityLifecycleCallbacks(ActivityTracker())
        watchNetwork()
    }

    fun finishAll() {
        // Loops over a copy, so a destroy callback that removes from activities cannot disturb the
        // iteration; activities already finishing are skipped.
        activities.toList().forEach {
            if (!it.isFinishing) it.finish()
        }
    }

    fun exitApp() {
        finishAll()
        Process.killProcess(Process.myPid())
    }

    /**
     * Posts netConnect true whenever a network comes back (each start of the app posts it too).
     */
    private fun watchNetwork() {
        val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return
        // Holds every internet network seen and not yet lost, so losing one of two (say Wi-Fi
        // while mobile data stays up) leaves connected true, and nothing is posted when the lost
        // one returns.
        val networks = mutableSetOf<Network>()
        // Seeded from the active network, so the onAvailable calls for networks already up at
        // registration find connected true and do not post; the first screen posts instead.
        connected = manager.activeNetwork != null
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        manager.registerNetworkCallback(request, object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                networks.add(network)
                // Only a change from no network to some network posts.
                if (!connected) {
                    connected = true
                    netConnect.postValue(true)
                }
            }

            override fun onLost(network: Network) {
                networks.remove(network)
                if (networks.isEmpty()) connected = false
            }
        })
    }

    private inner class ActivityTracker : ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            // The app's first screen starts it: with a network up, its pages load fresh data.
            if (activities.isEmpty() && connected) netConnect.postValue(true)
            // Added after the check, so only the first activity created sees an empty list.
            activities.add(activity)
        }

        override fun onActivityDestroyed(activity: Activity) {
            activities.remove(activity)
        }

        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    }
}
