/*
 * Holds one scanned Wi-Fi network's name, authentication capabilities, signal level and a type
 * code.
 */
package com.cylerix.android.keepsafe.data

import com.pelrivik.android.base.BaseLocalModel

data class WifiInfo(
        var ssid: String,
        var capabilities: String,//认证方式
        var level: Int,  //信号强度
        var type: Int
) : BaseLocalModel()
