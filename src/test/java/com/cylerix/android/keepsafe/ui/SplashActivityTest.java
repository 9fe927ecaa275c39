package com.cylerix.android.keepsafe.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.cylerix.android.keepsafe.R;
import com.cylerix.android.keepsafe.ui.browser.BrowserWebActivity;
import com.cylerix.android.keepsafe.ui.home.MainActivity;
import com.pelrivik.android.base.utils.SPHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static com.keep.android.antiviruslite.Screens.launcherIntent;
import static com.keep.android.antiviruslite.Screens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private SplashActivity launch(Intent intent) {
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    private TextView privacyText(SplashActivity splash) throws InterruptedException {
        // The privacy view appears only after the splash's own delay, so it is polled for rather
        // than read at once.
        waitFor(() -> splash.findViewById(R.id.txt_privacy_policy) != null);
        return splash.findViewById(R.id.txt_privacy_policy);
    }

    @Test
    public void firstRunShowsThePrivacyViewAndStartLeadsHomeWhateverTheAnswer() throws Exception {
        SplashActivity splash = launch(launcherIntent());
        TextView text = privacyText(splash);
        String privacy = splash.getString(com.keep.android.antiviruslite.R.string.PrivatePolicy);
        String terms = splash.getString(com.keep.android.antiviruslite.R.string.TermsOfService);
        assertTrue(text.getText().toString().contains(privacy) && text.getText().toString().contains(terms));

        // Start stores the agreement and then asks for storage.
        splash.findViewById(R.id.start_btn).performClick();

        assertTrue(SPHelper.getInstance().getBoolean("is_agreed_privacy_policy", false));
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                request.requestedPermissions);
        // Both permissions are denied and the user still goes home, so the answer does not gate
        // MainActivity.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAgreedUserReachesHomeAfterTheWait() throws Exception {
        // With the agreement already stored, no privacy view shows and the splash finishes by
        // itself after its wait.
        SPHelper.getInstance().putBoolean("is_agreed_privacy_policy", true);
        SplashActivity splash = launch(launcherIntent());

        waitFor(splash::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachLinkInThePrivacyTextOpensItsPage() throws Exception {
        SplashActivity splash = launch(launcherIntent());
        TextView text = privacyText(splash);
        Spanned spanned = (Spanned) text.getText();
        // There must be exactly two links, one per name.
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals(2, links.length);

        for (ClickableSpan link : links) {
            String name = spanned.subSequence(spanned.getSpanStart(link), spanned.getSpanEnd(link)).toString();
            link.onClick(text);
            Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // "extrs_title" and "extrs_url" are the keys BrowserWebActivity reads. The spelling
            // must match on both sides.
            assertEquals(name, page.getStringExtra("extrs_title"));

            ActivityController<BrowserWebActivity> browser = Robolectric.buildActivity(BrowserWebActivity.class, page).setup();
            WebView webView = browser.get().findViewById(R.id.browser_webview);
            assertEquals(page.getStringExtra("extrs_url"), shadowOf(webView).getLastLoadedUrl());
            // Back finishes the browser rather than stepping back through the WebView's history.
            browser.get().onBackPressed();
            assertTrue(browser.get().isFinishing());
        }
    }

    @Test
    public void thePrivacyTextLinksCoverExactlyTheTwoNames() throws Exception {
        SplashActivity splash = launch(launcherIntent());
        Spanned spanned = (Spanned) privacyText(splash).getText();
        String content = spanned.toString();
        for (String name : new String[]{
                splash.getString(com.keep.android.antiviruslite.R.string.PrivatePolicy),
                splash.getString(com.keep.android.antiviruslite.R.string.TermsOfService)}) {
            // indexOf finds the first occurrence, so each name must appear once, with its span
            // starting and ending exactly on it.
            ClickableSpan[] links = spanned.getSpans(content.indexOf(name), content.indexOf(name) + name.length(), ClickableSpan.class);
            assertEquals(1, links.length);
            assertEquals(content.indexOf(name), spanned.getSpanStart(links[0]));
            assertEquals(content.indexOf(name) + name.length(), spanned.getSpanEnd(links[0]));
        }
    }

    @Test
    public void onlyALauncherStartCountsALaunch() {
        launch(launcherIntent());
        // Only the launcher intent counts. A plain explicit start of SplashActivity leaves the
        // count at 1.
        assertEquals(1, SPHelper.getInstance().getLong("LAUNCH_COUNT", 0));
        launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        assertEquals(1, SPHelper.getInstance().getLong("LAUNCH_COUNT", 0));
    }

    @Test
    public void aUsLocaleDefaultsToFahrenheitAndAStoredUnitStays() {
        launch(launcherIntent());
        // Robolectric's default locale is en-US, which yields Fahrenheit on first run.
        assertEquals("Temperature_F", SPHelper.getInstance().getString("Temperature_setting", null));

        // A stored unit is kept on later launches and never replaced by the locale default.
        SPHelper.getInstance().putString("Temperature_setting", "Temperature_C");
        launch(launcherIntent());
        assertEquals("Temperature_C", SPHelper.getInstance().getString("Temperature_setting", null));
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void otherLocalesDefaultToCelsius() {
        launch(launcherIntent());
        // The setting is written on launch whatever the locale.
        assertNotNull(SPHelper.getInstance().getString("Temperature_setting", null));
        assertEquals("Temperature_C", SPHelper.getInstance().getString("Temperature_setting", null));
    }
}
