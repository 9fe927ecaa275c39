package com.keep.android.antiviruslite;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.robolectric.Shadows.shadowOf;

/** Test data: the EICAR test file, and user apps installed from APKs that hold it or not. */
public final class Samples {
    /**
     * The doubled backslash is Java's escape for one backslash in the bytes. US-ASCII keeps one
     * byte per character.
     */
    public static final byte[] EICAR = ("X5O!P%@AP[4\\PZX54(P^)7CC)7}$"
            + "EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*").getBytes(StandardCharsets.US_ASCII);
    /** The name the signature data gives the EICAR test file. */
    public static final String EICAR_NAME = "EICAR-Test-File";

    public static File write(File file, byte[] content) throws IOException {
        // The result is not checked; if the folders cannot be made, the stream below throws.
        file.getParentFile().mkdirs();
        // This replaces any existing file.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        return file;
    }

    /**
     * Installs a user app whose APK, dir/~~&lt;random&gt;/&lt;pkg&gt;-&lt;random&gt;/base.apk as on a device since
     * Android 11 (the random parts may hold a "-"), is a zip holding AndroidManifest.xml and, when
     * infected, the EICAR test file; it asks for the permissions given.
     */
    public static File installApp(File dir, String packageName, String label, boolean infected, String... permissions) throws IOException {
        // These fixed names take the place of the random parts, and each holds a "-" so that case
        // is always covered.
        return installApk(new File(dir, "~~q5-Xa0==/" + packageName + "-Zk-8w==/base.apk"), packageName, label, infected, permissions);
    }

    /** As installApp, with the APK at the path given. */
    public static File installApk(File apk, String packageName, String label, boolean infected, String... permissions) throws IOException {
        apk.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(new byte[]{3, 0, 8, 0});
            if (infected) {
                // The EICAR bytes sit inside a zip entry, not at the top of the file, so a scan
                // has to read into the zip to find them.
                zip.putNextEntry(new ZipEntry("assets/eicar.com"));
                zip.write(EICAR);
            }
        }
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // sourceDir ties the installed package to the zip written above.
        info.applicationInfo.sourceDir = apk.getAbsolutePath();
        info.applicationInfo.nonLocalizedLabel = label;
        info.requestedPermissions = permissions;
        // From here on, Robolectric's package manager lists the package as an installed app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        return apk;
    }
}
