package com.cylerix.android.keepsafe.service;

import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAccessibilityNodeInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AccelerationServiceTest.SearchableNodeInfo.class)
public class AccelerationServiceTest {

    /** The node searches the system answers over its accessibility connection, over the tree Robolectric builds. */
    @Implements(AccessibilityNodeInfo.class)
    public static class SearchableNodeInfo extends ShadowAccessibilityNodeInfo {
        @Implementation
        protected List<AccessibilityNodeInfo> findAccessibilityNodeInfosByViewId(String id) {
            // This is an exact match on the resource name. A node without one never matches, since
            // equals(null) is false.
            return find(node -> id.equals(node.getViewIdResourceName()));
        }

        @Implementation
        protected List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String text) {
            // This is a case-insensitive substring match, so a search for "stop" also finds "Force
            // stop".
            return find(node -> node.getText() != null && node.getText().toString().toLowerCase().contains(text.toLowerCase()));
        }

        /**
         * The search goes depth-first over children only. The node a search starts from is never
         * tested itself.
         */
        private List<AccessibilityNodeInfo> find(Predicate<AccessibilityNodeInfo> match) {
            List<AccessibilityNodeInfo> found = new ArrayList<>();
            for (int i = 0; i < getChildCount(); i++) {
                AccessibilityNodeInfo child = getChild(i);
                if (match.test(child)) found.add(child);
                // The cast holds only because the @Config shadows line makes every node's shadow
                // this class.
                found.addAll(((SearchableNodeInfo) Shadow.extract(child)).find(match));
            }
            return found;
        }
    }

    @After
    public void disable() {
        // The flag lives on the companion and outlasts a test, so it is reset to keep later tests
        // from clicking.
        AccelerationService.Companion.setEnabled(false);
    }

    private static AccessibilityNodeInfo button(AccessibilityNodeInfo parent, String id, String text) {
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        node.setViewIdResourceName(id);
        node.setText(text);
        node.setClickable(true);
        shadowOf(parent).addChild(node);
        return node;
    }

    /** The settings app's details window with its force stop button and the confirm dialog's OK. */
    private static List<List<Integer>> clicksOnTheDetailsWindow(boolean enabled) throws Exception {
        AccelerationService.Companion.setEnabled(enabled);
        AccessibilityNodeInfo window = AccessibilityNodeInfo.obtain();
        // Force stop is found by the settings app's view id and OK by its text. The dialog is a
        // separate subtree under the window.
        AccessibilityNodeInfo stop = button(window, "com.android.settings:id/right_button", "Force stop");
        AccessibilityNodeInfo dialog = AccessibilityNodeInfo.obtain();
        shadowOf(window).addChild(dialog);
        AccessibilityNodeInfo ok = button(dialog, null, "OK");

        AccelerationService service = Robolectric.setupService(AccelerationService.class);
        shadowOf(service).setRootInActiveWindow(window);
        // A single window-state event has to drive both clicks.
        service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED));
        // When enabled, each node records exactly one ACTION_CLICK. When not enabled, each records
        // none.
        return List.of(shadowOf(stop).getPerformedActions(), shadowOf(ok).getPerformedActions());
    }

    @Test
    public void whileEnabledItClicksForceStopAndThenTheConfirm() throws Exception {
        List<Integer> click = Collections.singletonList(AccessibilityNodeInfo.ACTION_CLICK);
        assertEquals(List.of(click, click), clicksOnTheDetailsWindow(true));
    }

    @Test
    public void whileNotEnabledItClicksNothing() throws Exception {
        assertEquals(List.of(List.of(), List.of()), clicksOnTheDetailsWindow(false));
    }
}
