package com.cylerix.android.keepsafe.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.FileObserver;
import android.os.Looper;

import com.cylerix.android.keepsafe.data.model.RiskFileEntity;
import com.cylerix.android.keepsafe.ui.security.RiskFileActivity;

import com.keep.android.antiviruslite.Samples;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FileObsServiceTest {
    /**
     * Robolectric's FileObserver reports no finished writes, so the kernel's event for the file is
     * handed to the watcher the app started, as inotify would.
     */
    private static void written(File file) throws Exception {
        // The static observers list is read by reflection. Its last entry is taken as the watcher
        // the latest start() added.
        Field field = FileObsService.class.getDeclaredField("observers");
        field.setAccessible(true);
        List<?> observers = (List<?>) field.get(null);
        ((FileObserver) observers.get(observers.size() - 1)).onEvent(FileObserver.CLOSE_WRITE, file.getName());
        // Work the event posts to the main looper, the notification included, runs here before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFlaggedDownloadIsNotifiedAndListedOnceByTheRiskScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File download = new File(Environment.getExternalStorageDirectory(), "Download");
        // mkdirs returns false for an existing folder, so this needs fresh external storage on
        // each run.
        assertTrue(download.mkdirs());
        FileObsService.INSTANCE.start();

        File note = new File(download, "note.txt");
        Files.write(note.toPath(), "nothing to see".getBytes(StandardCharsets.US_ASCII));
        written(note);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A harmless file must raise no notification.
        assertEquals(0, shadowOf(notifications).size());

        File eicar = new File(download, "eicar.com");
        Samples.write(eicar, Samples.EICAR);
        written(eicar);
        // get(0) relies on the harmless file having posted nothing.
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();

        RiskFileActivity screen = Robolectric.buildActivity(RiskFileActivity.class, open).setup().get();
        List<RiskFileEntity> rows = screen.getAdapter().getData();
        assertEquals(1, rows.size());
        assertEquals(eicar.getPath(), rows.get(0).getRiskFile().getPath());
        assertEquals(Samples.EICAR_NAME, rows.get(0).getRiskFile().getVirus());
        // Opening the risk screen takes the pending files, so a second open would not list the
        // download again.
        assertEquals(0, FileObsService.INSTANCE.takeRiskFiles().size());
    }
}
