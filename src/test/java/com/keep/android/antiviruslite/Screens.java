package com.keep.android.antiviruslite;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test support: the launcher's intent, and waiting on work that other threads post back. */
public final class Screens {

    /** The intent the launcher starts the manifest's MAIN/LAUNCHER activity with. */
    public static Intent launcherIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String activity = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(intent, 0).get(0).activityInfo.name;
        // An explicit class, so the intent starts that activity directly.
        return intent.setClassName(RuntimeEnvironment.getApplication(), activity);
    }

    /** Runs the main looper, clock included, until the condition holds; fails after 20 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 400 rounds of 50 ms, so 20 s at most; the loop stops as soon as the condition holds.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // idleFor only advances the looper's clock; the real sleep gives other threads time to
            // post.
            Thread.sleep(50);
        }
        // Checked once more, so a timeout fails here.
        assertTrue(condition.getAsBoolean());
    }
}
