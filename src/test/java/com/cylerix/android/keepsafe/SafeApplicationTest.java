package com.cylerix.android.keepsafe;

import android.app.Application;

import com.cylerix.android.keepsafe.data.local.helper.SecurityScanDaoHelper;
import com.cylerix.android.keepsafe.data.model.SecurityScan;
import com.cylerix.android.keepsafe.util.LanguageUtil;
import com.cylerix.android.keepsafe.util.LocalManageUtil;
import com.keep.android.antiviruslite.R;
import com.pelrivik.android.base.BaseApp;
import com.pelrivik.android.base.utils.SPHelper;
import com.syvitia.android.ad.IGGAds;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SafeApplicationTest {

    @Test
    public void theAppStartSetsUpTheBaseTheDatabaseAndTheAdSdk() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof SafeApplication);
        assertSame(app, BaseApp.getInstance().getApplication());
        // Lockdown shows the startup both set the RxJava error handler and locked the plugins
        // against later changes.
        assertTrue(RxJavaPlugins.isLockdown());
        assertNotNull(RxJavaPlugins.getErrorHandler());

        SecurityScanDaoHelper scans = new SecurityScanDaoHelper();
        // A round trip through the database that startup opened.
        assertTrue(scans.insertScanApp(new SecurityScan("com.example", "Example", "42")));
        assertEquals("Example", scans.query("com.example", "42").getAppName());

        // The ad SDK must be set up with the server URL from resources.
        assertEquals(app.getString(R.string.ad_server_url), IGGAds.getIGGAds().getAdHeadParam().getUrl());
    }

    @Test
    @Config(qualifiers = "zh-rTW")
    public void aFirstStartTakesTheSystemLanguageWithItsCountry() {
        Locale locale = RuntimeEnvironment.getApplication().getResources().getConfiguration().getLocales().get(0);
        assertEquals(new Locale("zh", "TW"), locale);
        // The index that a first start saves for zh-TW.
        assertEquals(3, LanguageUtil.getInstance().getSavedLanguage());
    }

    @Test
    public void laterStartsKeepTheSavedLanguage() {
        LanguageUtil.getInstance().saveLanguage(6);
        LanguageUtil.getInstance().setLocale(Locale.JAPAN);
        // The saved choice 6 wins over the Japan locale just set, and gives German.
        assertEquals(new Locale("de"), LocalManageUtil.getSelectedLocale());
        assertEquals(6, SPHelper.getInstance().getInt("user_language", 0));
    }
}
