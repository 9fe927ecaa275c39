/*
 * Wraps the system Wi-Fi service to read the current connection and to check whether a network
 * name is among the saved configurations. The service and a cached connection info are fetched
 * once at construction. refreshWifiInfo re-reads that info, and getSsid builds on it.
 */
package com.cylerix.android.keepsafe.util

import android.content.Context
import android.net.wifi.ScanResult
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import com.pelrivik.android.base.utils.ObjectUtils

// Wifi 管理类
class WifiAdmin(context: Context?) {

    companion object {}

    // 扫描出的网络连接列表
    private var scanResults: List<ScanResult> = ArrayList()
    private var filteredScanResults: List<ScanResult> = ArrayList()

    private var wifiManager: WifiManager? = null
    private var wifiInfo: WifiInfo? = null

    init {
        try {
            // With a null context, casting null to the non-null WifiManager throws, and the catch
            // swallows it. Both fields then stay null, so refreshWifiInfo returns null,
            // isNetworkConfigured returns false and getSsid returns an empty string.
            wifiManager = context?.getSystemService(Context.WIFI_SERVICE) as WifiManager
            wifiInfo = wifiManager?.connectionInfo
        } catch (e: SecurityException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    fun refreshWifiInfo(): WifiInfo? {
        wifiInfo = wifiManager?.connectionInfo
        return wifiInfo
    }


    // 查看以前是否也配置过这个网络
    fun isNetworkConfigured(SSID: String): Boolean {
        if (ObjectUtils.isEmpty(SSID)) {
            return false
        }

        if (wifiManager == null) {
            return false
        }

        wifiManager?.configuredNetworks?.let { wifiConfigurationList ->
            val connectSSID = if (!SSID.startsWith("\"")) "\"$SSID\"" else SSID
            for (wifiConfiguration in wifiConfigurationList) {
                if (connectSSID == wifiConfiguration.SSID) {
                    return true
                }
            }
        }

        return false
    }



    fun getSsid(): String {
        // Removes every double quote from the name, so "Home" becomes Home. With no service or no
        // info it yields an empty string.
        return refreshWifiInfo()?.ssid?.replace("\"".toRegex(), "") ?: ""
    }
}
