/*
 * Handles a tap on the update notification: it reports a click event, reads the stored user, then
 * opens the main screen or the app store page for this package, depending on the update type sent
 * in the intent.
 */
package com.cylerix.android.keepsafe.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cylerix.android.keepsafe.statistics.UpEventUtil;
import com.cylerix.android.keepsafe.ui.home.MainActivity;
import com.pelrivik.android.base.common.UserModel;
import com.pelrivik.android.base.utils.CommonUtil;
import com.pelrivik.android.base.utils.SPHelper;

/**
 * 更新通知点击
 */

public class UpdateNotificationClickReceiver extends BroadcastReceiver {

    public static void checkLoggedInUser() {
        UserModel userModel = SPHelper.getInstance().getObject("user_bean_key", UserModel.class);
        if (userModel != null && !TextUtils.isEmpty(userModel.user_id)) {
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        UpEventUtil.reportEventWithContext("Notificationbar_Update_Click", context);
        checkLoggedInUser();
        // A missing extra counts as 1. A value of 1 opens MainActivity, 2 opens the store listing,
        // and any other value only reports the click.
        int type = intent.getIntExtra("extra_update_type", 1);
        if (type == 1) {
            Intent appIntent = new Intent(context, MainActivity.class);
            // NEW_TASK is needed because the receiver's context is not an activity. CLEAR_TOP
            // drops activities above an existing MainActivity.
            appIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(appIntent);
        } else if (type == 2) {
            CommonUtil.openAppStore(context, context.getPackageName());
        }
    }
}
