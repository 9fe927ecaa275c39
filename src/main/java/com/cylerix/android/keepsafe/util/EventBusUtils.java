/*
 * Thin wrappers over the default EventBus that log each call. register skips a subscriber that is
 * already registered, because EventBus throws when the same subscriber registers twice.
 */
package com.cylerix.android.keepsafe.util;

import android.util.Log;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtils {
    /**
     * 注册事件。注册本类接受广播事件
     */
    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            Log.e("EventBusUtils","register: 注册成功");
            EventBus.getDefault().register(subscriber);
        } else {
            Log.e("EventBusUtils","register: 注册失败");
        }
    }

    /**
     * 取消注册事件。取消本类接受广播事件。
     */
    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    /**
     * 发送广播
     * @param event 要发送的对象
     */
    public static void post(Object event) {
        // A null event throws here from toString, before anything is posted.
        Log.d("EventBusUtils",event.toString());
        EventBus.getDefault().post(event);
    }
}
