package com.cylerix.android.keepsafe.ui.security;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylerix.android.keepsafe.service.RiskFile;
import com.keep.android.antiviruslite.R;
import com.pelrivik.android.base.utils.SPHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static com.keep.android.antiviruslite.Samples.EICAR;
import static com.keep.android.antiviruslite.Samples.EICAR_NAME;
import static com.keep.android.antiviruslite.Samples.write;
import static com.keep.android.antiviruslite.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The scan's results, as the full scan opens them. */
@RunWith(RobolectricTestRunner.class)
public class RiskFileActivityTest {
    private File eicar;

    private RiskFileActivity open(RiskFile... found) throws Exception {
        // The sample is rewritten on each open so the file row refers to a real file on disk.
        eicar = write(new File(Environment.getExternalStorageDirectory(), "Download/eicar.com"), EICAR);
        Activity scan = Robolectric.buildActivity(Activity.class).setup().get();
        // Starting through the companion makes the intent carry the list as the full scan sends
        // it.
        RiskFileActivity.Companion.start(scan, new ArrayList<>(Arrays.asList(found)));
        Intent intent = shadowOf(scan).getNextStartedActivity();
        RiskFileActivity results = Robolectric.buildActivity(RiskFileActivity.class, intent).setup().get();
        // findViewHolderForAdapterPosition returns null for rows not laid out, so the main looper
        // is idled before row() is used.
        shadowOf(Looper.getMainLooper()).idle();
        return results;
    }

    private static View row(RiskFileActivity results, int position) {
        RecyclerView list = results.findViewById(R.id.rv_file);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private RiskFileActivity openAppAndFile() throws Exception {
        // fileType 1 is an app, whose path is its package name, and 0 is a file. The app row comes
        // first.
        return open(new RiskFile(false, "com.example.infected", "Infected", EICAR_NAME, 1),
                new RiskFile(true, new File(Environment.getExternalStorageDirectory(), "Download/eicar.com").getAbsolutePath(), "eicar.com", EICAR_NAME, 0));
    }

    @Test
    public void eachRowShowsItsThreatAndActsOnItsAppOrFile() throws Exception {
        SPHelper.getInstance().putLong("scan_file_count", 15);
        RiskFileActivity results = openAppAndFile();

        View app = row(results, 0);
        assertEquals("Infected", text(app, com.syvitia.android.lib.R.id.tv_title));
        assertTrue(text(app, R.id.tv_bom).endsWith(EICAR_NAME));
        View file = row(results, 1);
        assertEquals("eicar.com", text(file, com.syvitia.android.lib.R.id.tv_title));
        assertTrue(text(file, R.id.tv_desc).endsWith(EICAR_NAME));
        // The row after the two risk rows shows the count stored under scan_file_count.
        assertTrue(text(row(results, 2), R.id.tv_count).startsWith("15"));

        app.findViewById(R.id.tv_repair).performClick();
        Intent[] started = new Intent[1];
        // Repair may start other activities first, so started intents are drained until an
        // ACTION_DELETE one appears.
        waitFor(() -> {
            if (started[0] == null || !Intent.ACTION_DELETE.equals(started[0].getAction())) {
                started[0] = shadowOf(results).getNextStartedActivity();
            }
            return started[0] != null && Intent.ACTION_DELETE.equals(started[0].getAction());
        });
        Intent uninstall = started[0];
        assertEquals(Uri.parse("package:com.example.infected"), uninstall.getData());

        file.findViewById(R.id.tv_delete).performClick();
        // Delete removes the file from disk and its row from the data at once, leaving the app
        // row.
        assertFalse(eicar.exists());
        assertEquals(1, results.getAdapter().getData().size());
    }

    @Test
    public void withNoRowsTheAllClearShows() throws Exception {
        RiskFileActivity results = open();
        // With no risks, position 0 holds the all-clear row.
        assertEquals(View.VISIBLE, row(results, 0).findViewById(R.id.vgOK).getVisibility());
    }

    @Test
    public void anUninstalledAppLeavesTheList() throws Exception {
        RiskFileActivity results = openAppAndFile();
        Intent replaced = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.infected"))
                .putExtra(Intent.EXTRA_REPLACING, true);
        RuntimeEnvironment.getApplication().sendBroadcast(replaced);
        // The sleep gives a mishandled broadcast time to act before the count is checked.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, results.getAdapter().getData().size());

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.infected")));
        waitFor(() -> results.getAdapter().getData().size() == 1);
        // Only the file row remains.
        assertEquals(0, results.getAdapter().getData().get(0).getRiskFile().getFileType());
    }
}
