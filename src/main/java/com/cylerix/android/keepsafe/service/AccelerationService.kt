/*
 * Accessibility service that, while the shared enabled flag is on, searches each newly shown
 * window for a stop button and then a confirm button and clicks whichever it finds. Each button is
 * sought first by known view IDs, then by keyword strings from resources, and the first match
 * wins. The flag lives in the companion object, so the code that starts cleaning sets it and the
 * service reads it on every window-state event.
 */
package com.cylerix.android.keepsafe.service

import android.accessibilityservice.AccessibilityService
import android.util.Log
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo

import com.keep.android.antiviruslite.R
import com.pelrivik.android.base.utils.L

/**
 * Clicks the stop and confirm buttons of the active window while automated cleaning is enabled.
 */
class AccelerationService : AccessibilityService() {

    /**
     * Acts only on window-state changes and only while enabled is set by whoever starts the
     * automated cleaning.
     */
    override fun onAccessibilityEvent(event: AccessibilityEvent) {

        val eventType = event.eventType
        val packageName = event.packageName
        Log.i(TAG, "eventType为:$eventType")
        if (eventType == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            //开启了自动化清理事件
            if (!enabled) {
                return
            }
            // rootInActiveWindow can be null, and the event is then skipped without any search.
            val nodeInfo = rootInActiveWindow
            if (nodeInfo != null) {
                autoClean(nodeInfo)
            }
        }
    }

    private fun autoClean(nodeInfo: AccessibilityNodeInfo) {
        Log.i(TAG, "开始自动化清理")

        var stopBtn: AccessibilityNodeInfo? = null

        // A lookup error is caught and printed, so a failed search only skips this click and the
        // service keeps running.
        try {
            stopBtn = findStopButton(nodeInfo)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A node that isn't clickable is not clicked; only the log line is written.
        if (stopBtn != null && stopBtn.isClickable) {
            Log.i(TAG, "结束可以点击")
            stopBtn.performAction(AccessibilityNodeInfo.ACTION_CLICK)
        } else {
            L.log(TAG, "结束不可以点击")
        }

        // The confirm search runs on the same root node right after the stop click, so it finds a
        // confirm button only if that button is already in this tree; a later window-state event
        // runs both searches again.
        var confirmBtn: AccessibilityNodeInfo? = null
        try {
            confirmBtn = findConfirmButton(nodeInfo)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (confirmBtn != null && confirmBtn.isClickable) {
            Log.i(TAG, "确定按钮找到")
            confirmBtn.performAction(AccessibilityNodeInfo.ACTION_CLICK)
            // Pauses 200 ms on the thread delivering events after a confirm click, which holds
            // back handling of the next event.
            Thread.sleep(200)
        } else {
            L.log(TAG, "确定按钮没找到")
        }

    }

    private fun findStopButton(nodeInfo: AccessibilityNodeInfo): AccessibilityNodeInfo? {
        // View IDs are tried before text, so a known Settings button wins over any node whose text
        // matches a keyword.
        var stopKey = listOf("com.android.settings:id/right_button", "com.android.settings:id/button2_negative")
        val stopValue = listOf(getString(R.string.PhoneBoost_keyword_stop1), getString(R.string.PhoneBoost_keyword_stop2))

        for (key in stopKey) {
            val systemAccessNodeInfos = nodeInfo.findAccessibilityNodeInfosByViewId(key)
            if (systemAccessNodeInfos.size > 0) {
                Log.i(TAG, "结束按钮找到,key值为$key")
                return systemAccessNodeInfos[0]
            }
        }
        for (value in stopValue) {
            val systemAccessNodeInfos = nodeInfo.findAccessibilityNodeInfosByText(value)
            // Each keyword is also searched in upper case, for buttons that show their label in
            // capitals; for any one keyword the plain match wins when both exist.
            val upperCaseNodeInfos = nodeInfo.findAccessibilityNodeInfosByText(value.toUpperCase())
            if (systemAccessNodeInfos.size > 0) {
                Log.i(TAG, "结束按钮找到,key值为$value")
                return systemAccessNodeInfos[0]
            }
            if (upperCaseNodeInfos.size > 0) {
                Log.i(TAG, "结束按钮找到大写,key值为${value.toUpperCase()}")
                return upperCaseNodeInfos[0]
            }
        }
        return null
    }

    private fun findConfirmButton(nodeInfo: AccessibilityNodeInfo): AccessibilityNodeInfo? {
        // Only the standard dialog positive-button ID is tried before the keyword texts, and here
        // the texts get no upper-case search.
        var confirmKey = listOf("android:id/button1")
        val confirmValue = listOf(getString(R.string.PhoneBoost_keyword_confirm1), getString(R.string.PhoneBoost_keyword_confirm2))

        for (key in confirmKey) {
            val systemAccessNodeInfos = nodeInfo.findAccessibilityNodeInfosByViewId(key)
            if (systemAccessNodeInfos.size > 0) {
                Log.i(TAG, "确认按钮找到,key值为$key")
                return systemAccessNodeInfos[0]
            }
        }
        for (value in confirmValue) {
            val systemAccessNodeInfos = nodeInfo.findAccessibilityNodeInfosByText(value)
            if (systemAccessNodeInfos.size > 0) {
                Log.i(TAG, "确认按钮找到,key值为$value")
                return systemAccessNodeInfos[0]
            }
        }
        return null
    }

    override fun onInterrupt() {
    }

    companion object {

        private val TAG = AccelerationService::class.java.name
        //是否开启了自动化清理
        var enabled = false
    }
}
