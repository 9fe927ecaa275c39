package com.cylerix.android.keepsafe.data.local.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cylerix.android.keepsafe.data.local.DaoMaster;
import com.cylerix.android.keepsafe.data.local.DaoSession;
import com.cylerix.android.keepsafe.data.local.NotificationCleanAppDao;
import com.cylerix.android.keepsafe.data.model.GameModel;
import com.cylerix.android.keepsafe.data.model.InformationProtectionApp;
import com.cylerix.android.keepsafe.data.model.InformationProtectionNotification;
import com.cylerix.android.keepsafe.data.model.NotificationCleanApp;
import com.cylerix.android.keepsafe.data.model.NotificationInfo;

import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DaoHelpersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs before each test so every helper finds the database manager ready.
        DaoManager.getInstance().init(context);
    }

    @Test
    public void notificationsAreCountedGroupedAndDeletedWithTheirIcons() throws Exception {
        NotificationDaoHelper helper = new NotificationDaoHelper();
        File icon = File.createTempFile("icon", ".png");
        helper.insertNotification(new NotificationInfo(null, "a", null, false, 9));
        helper.insertNotification(new NotificationInfo(null, "b", null, false, 7));
        helper.insertNotification(new NotificationInfo(null, "a", icon.getPath(), false, 5));
        helper.insertNotification(new NotificationInfo(null, "c", null, true, 3));

        // Three rows have the flag false, and only those count as new; "c" has it true.
        assertEquals(3, helper.queryNewCount());
        assertEquals(2, helper.queryNoteCountByPkg("a", false));
        assertEquals(Arrays.asList("a", "b"), helper.distinctNewsPkg());
        // The "a" rows have times 9 and 5, and the first returned is the one with 5.
        assertEquals(5, helper.queryNotesByPkg("a", false).get(0).getTime());
        assertEquals("c", helper.queryFirstInfo(true).getPackageName());
        assertEquals("c", helper.distinctList().get(0).getPackageName());

        // The row with time 5 holds the icon path, so deleting it also deletes the icon file.
        assertTrue(helper.deleteOneById(helper.queryNotesByPkg("a", false).get(0).getId()));
        assertFalse(icon.exists());
        // An unknown id gives false and does not throw.
        assertFalse(helper.deleteOneById(-1L));
        // Only the "a" row with time 9 is left.
        assertEquals(1, helper.queryNoteCountByPkg("a"));
    }

    @Test
    public void protectionNotificationsFollowTheSameRules() {
        InformationProtectionNotificationDaoHelper helper = new InformationProtectionNotificationDaoHelper();
        helper.insertNotification(new InformationProtectionNotification(null, "b", null, false, 7));
        helper.insertNotification(new InformationProtectionNotification(null, "a", null, false, 9));
        helper.insertNotification(new InformationProtectionNotification(null, "c", null, true, 3));

        assertEquals(2, helper.queryNewCount());
        // The order is a, b even though b was inserted first.
        assertEquals(Arrays.asList("a", "b"), helper.distinctNewsPkg());
        // Among the unflagged rows, b with time 7 comes first, not a with time 9.
        assertEquals("b", helper.queryFirstInfo(false).getPackageName());
        assertEquals(1, helper.queryNotesByPkg("c", true).size());
        helper.clearAllNote();
        assertFalse(helper.hasMsg());
    }

    @Test
    public void gamesAreOrderedByOpenTimeAndRemovedByPackage() {
        GameDaoHelper helper = new GameDaoHelper();
        helper.insertGameModel(new GameModel("late", "Late", 20L, null));
        helper.insertGameModel(new GameModel("early", "Early", 10L, null));
        // late's open time goes from 20 to 5, below early's 10, and late then comes first.
        helper.updateOpenTime("late", 5L);

        assertEquals("late", helper.getAll().get(0).getPackageName());
        assertTrue(helper.hasGame("early"));
        helper.deleteLocalApp("early");
        assertFalse(helper.hasGame("early"));
        assertNull(helper.queryForPackageName("early"));
        assertEquals(1, helper.getCount());
    }

    @Test
    public void appsAreFoundSwitchedAndRemovedByPackage() {
        NotificationCleanAppDaoHelper cleanApps = new NotificationCleanAppDaoHelper(context);
        cleanApps.insert(new NotificationCleanApp("p", "P", false));
        // The true passed here reads back through isNotified.
        cleanApps.updateOff("p", true);
        assertTrue(cleanApps.query("p").isNotified());
        cleanApps.remove("p");
        assertNull(cleanApps.query("p"));

        InformationProtectionAppDaoHelper protectedApps = new InformationProtectionAppDaoHelper(context);
        protectedApps.insert(new InformationProtectionApp(null, "q"));
        assertEquals("q", protectedApps.query("q").getPackageName());
        protectedApps.remove("q");
        assertTrue(protectedApps.loadAll().isEmpty());
    }

    @Test
    public void anUpgradeKeepsTheStoredRowsAndCreatesEveryTable() {
        // A database of an earlier version, one table short.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        // The false arguments create and drop the tables without the IF (NOT) EXISTS clause.
        DaoMaster.createAllTables(new StandardDatabase(db), false);
        NotificationCleanAppDao.dropTable(new StandardDatabase(db), false);
        new DaoMaster(db).newSession().getGameModelDao().insert(new GameModel("g", "G", 1L, null));

        // The upgrade from 1 to 2 must keep the game row and re-create the table dropped above.
        new MyGreenDaoDbHelper(context, "upgrade.db").onUpgrade(db, 1, 2);

        DaoSession session = new DaoMaster(db).newSession();
        assertEquals("g", session.getGameModelDao().loadAll().get(0).getPackageName());
        session.getNotificationCleanAppDao().insert(new NotificationCleanApp("p", "P", false));
        assertEquals(1, session.getNotificationCleanAppDao().count());
    }
}
