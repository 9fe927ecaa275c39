package com.pelrivik.android.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.cylerix.android.keepsafe.ui.browser.BrowserWebActivity;
import com.cylerix.android.keepsafe.widget.BaseFloatBallView;
import com.pelrivik.android.base.coustom.dialog.BaseDialog;
import com.pelrivik.android.base.coustom.tablayout.TabItem;
import com.pelrivik.android.base.coustom.tablayout.TabLayout;
import com.pelrivik.android.base.coustom.tablayout.TabView;
import com.pelrivik.android.base.coustom.view.CircleProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseWidgetsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aFloatBallRunsBackOnceAndPassesTypedKeysToItsInput() {
        BaseApp.getInstance().init(RuntimeEnvironment.getApplication());
        // An array, so the anonymous class can count; a captured local must be effectively final.
        int[] backs = {0};
        BaseFloatBallView ball = new BaseFloatBallView(context) {
            @Override
            protected int getLayoutResourceId() {
                return R.layout.view_empty;
            }

            @Override
            protected void onBackKeyPressed() {
                backs[0]++;
            }
        };
        EditText input = new EditText(context);
        ball.addView(input);
        // The ball is added through its own window manager and params before any key reaches it.
        ball.windowManager.addView(ball, ball.layoutParams);
        // Lets the window attach, so the input can take focus.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(input.requestFocus());

        // A whole back press is a down and an up, and it must call onBackKeyPressed only once.
        ball.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ball.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Other keys go on to the focused input, which then holds "a".
        ball.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        ball.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));

        assertEquals(1, backs[0]);
        assertEquals("a", input.getText().toString());
    }

    @Test
    public void aDialogWithCancelTextShowsItsCancelButtonWhichDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseDialog.Builder builder = new BaseDialog.Builder(activity);
        builder.setContentLayout(R.layout.dialog_custom_normal);
        builder.setCancelText("Cancel");
        BaseDialog dialog = builder.build();
        dialog.show();

        // The cancel button is found in the builder's content view.
        TextView cancel = builder.getContentView().findViewById(R.id.dialog_btn_cancel);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        assertEquals("Cancel", cancel.getText().toString());
        cancel.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aTabLayoutSelectsTheTabAskedForAndReportsClicks() {
        TabLayout tabs = new TabLayout(context);
        List<TabItem> clicked = new ArrayList<>();
        tabs.setOnTabClickListener(clicked::add);
        for (int i = 0; i < 3; i++) {
            TabView tab = new TabView(context);
            // Each tab carries its item as its tag, and a click must report that same object.
            tab.setTag(new TabItem());
            // The layout itself handles its tabs' clicks.
            tab.setOnClickListener(tabs);
            tabs.addView(tab);
        }

        // Selecting by code reports no click: only the click below adds to the list.
        tabs.setCurrentTab(1);
        tabs.getChildAt(2).performClick();

        // The click on tab 2 reports it but leaves tab 1 selected.
        assertTrue(tabs.getChildAt(1).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());
        assertEquals(1, clicked.size());
        assertSame(tabs.getChildAt(2).getTag(), clicked.get(0));
    }

    @Test
    public void aCircleProgressBarDrawsWithTheColorsStrokeAndTextSetInCode() {
        CircleProgressBar bar = new CircleProgressBar(context);
        bar.setStyle(2);
        bar.setProgressStartColor(Color.RED);
        bar.setProgressEndColor(Color.BLUE);
        bar.setShader(1);
        bar.layout(0, 0, 200, 200);
        bar.setProgressStrokeWidth(20);
        bar.setProgressStrokeWidth(20);
        bar.setProgressTextColor(Color.GREEN);
        bar.setProgressTextSize(40);
        bar.setProgress(50);

        // Under Robolectric's legacy canvas, draws are recorded, so the calls can be read back
        // below.
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        bar.draw(canvas);
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);

        ShadowCanvas.ArcPaintHistoryEvent ring = drawn.getDrawnArc(0);
        // The oval is inset by half the stroke: 20 / 2 = 10 on each side of 200, so it runs from
        // 10 to 190.
        assertEquals(new RectF(10, 10, 190, 190), ring.oval);
        assertEquals(20, ring.paint.getStrokeWidth(), 0);
        assertEquals(20, drawn.getDrawnArc(1).paint.getStrokeWidth(), 0);
        ShadowCanvas.TextHistoryEvent text = drawn.getDrawnTextEvent(0);
        assertEquals("50", text.text);
        assertEquals(Color.GREEN, text.paint.getColor());
        assertEquals(40, text.paint.getTextSize(), 0);
    }

    @Test
    public void aPhoneLinkTappedTwiceInTheBrowserOpensTheDialerTwice() {
        Intent page = new Intent(context, BrowserWebActivity.class)
                .putExtra("extrs_title", "Help")
                .putExtra("extrs_url", "https://example.com/help");
        BrowserWebActivity browser = Robolectric.buildActivity(BrowserWebActivity.class, page).setup().get();
        WebView webView = browser.findViewById(com.cylerix.android.keepsafe.R.id.browser_webview);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        for (int tap = 0; tap < 2; tap++) {
            // Returning true keeps the WebView from loading the tel: link; a dial activity is
            // started instead.
            assertTrue(client.shouldOverrideUrlLoading(webView, "tel:5550100"));
            // getNextStartedActivity removes the intent it returns, so the second tap must start
            // an activity of its own.
            Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Uri.parse("tel:5550100"), dial.getData());
        }
    }
}
