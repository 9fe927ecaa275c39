package com.cylerix.android.keepsafe.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import com.cylerix.android.keepsafe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BatteryScanViewTest {

    /** Robolectric runs an animator to its end at its first frame, so the bar stands where it started. */
    @Test
    public void onScreenThePhoneImagesSplitAtTheScanBar() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BatteryScanView view = new BatteryScanView(activity);
        activity.setContentView(view);
        // This lets the view's animation run its first frame, after which the clip bounds are set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        View top = view.findViewById(R.id.iv_phone1);
        // The split row is the top image's height plus the scan bar's shift. For example, a 200 px
        // image with a shift of -120 splits at row 80.
        int split = top.getHeight() + Math.round(view.findViewById(R.id.iv_scanning).getTranslationY());
        // The images share that row: the top one keeps the rows above it and the bottom one keeps
        // the rows from it down, so together they cover the phone once.
        assertEquals(new Rect(0, 0, top.getWidth(), split), top.getClipBounds());
        assertEquals(new Rect(0, split, top.getWidth(), top.getHeight()), view.findViewById(R.id.iv_phone2).getClipBounds());
    }
}
