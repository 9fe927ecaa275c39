package com.cylerix.android.keepsafe.service;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.cylerix.android.keepsafe.ui.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateNotificationClickReceiverTest {

    /** Sends the click the way the notification would, to the receiver the manifest declares. */
    private static Intent click(Integer type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, UpdateNotificationClickReceiver.class);
        // With a null type no extra is sent at all, and the receiver's default must lead home.
        if (type != null) intent.putExtra("extra_update_type", type);
        app.sendBroadcast(intent);
        // The broadcast is delivered on the main looper. Idling runs onReceive before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void anUpdateClickOpensHomeOnItsOwnTaskWithOrWithoutAType() {
        for (Integer type : new Integer[]{1, null}) {
            Intent home = click(type);
            assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
            // The flags must be exactly these two; any extra flag fails. Type 2 takes the store
            // branch instead, tested below.
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());
        }
    }

    @Test
    public void anAppUpdateClickOpensTheAppsStorePage() {
        Intent store = click(2);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + RuntimeEnvironment.getApplication().getPackageName(),
                store.getDataString());
    }
}
