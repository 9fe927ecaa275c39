package com.syvitia.android.antivirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * insert() opens antivirus.db with OPEN_READWRITE and no create flag, so it relies on init having
 * created the database with its virus, hash and rule tables.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanEngineTest {
    // Split so that the source file itself is not taken for the test file.
    private static final byte[] EICAR = ("X5O!P%@AP[4\\PZX54(P^)7CC)7}$"
            + "EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*").getBytes(StandardCharsets.US_ASCII);
    private static final byte[] MANIFEST = "<manifest/>".getBytes(StandardCharsets.US_ASCII);
    private static final int DEX = 0x0A786564;
    private static final int ELF = 0x464C457F;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();
    private final ScanEngine engine = new ScanEngine();

    @Before
    public void setUp() {
        assertTrue(engine.init(context, folder.getRoot()));
    }

    @After
    public void tearDown() {
        engine.release();
    }

    @Test
    public void eicarIsFoundAloneAndInAppsButZipsCountOnlyWithAManifest() throws IOException {
        assertEquals(1, engine.scanByMagic(file("eicar.com", EICAR)));
        assertEquals("EICAR-Test-File", engine.getVirusName(1));
        // The file starts like the test file but is not it, so it is no hit.
        assertEquals(0, engine.scanByMagic(file("note.txt", "X5O!P is not the test file".getBytes())));

        assertEquals(1, engine.scanFile(zip("app.apk", "AndroidManifest.xml", MANIFEST, "assets/e.com", EICAR)));
        File plainZip = zip("plain.zip", "e.com", EICAR);
        // Without AndroidManifest.xml the zip is not treated as an app, so the test file inside is
        // not found.
        assertEquals(0, engine.scanByMagic(plainZip));

        File nested = zip("nested.apk", "AndroidManifest.xml", MANIFEST,
                "assets/inner.zip", Files.readAllBytes(plainZip.toPath()));
        // A plain zip nested in an app is scanned as part of it, until setSkipNested turns that
        // off.
        assertEquals(1, engine.scanByMagic(nested));
        engine.setSkipNested(true);
        assertEquals(0, engine.scanByMagic(nested));
    }

    @Test
    public void dexAndElfAreFoundByCrcAndSecondKey() throws IOException {
        byte[] dex = dex(0x12345678, "code");
        byte[] elf = elf("code");
        byte[] otherDex = dex(0x0BADF00D, "other code");
        insert("INSERT INTO virus (id, name) VALUES (?, ?)", 7, "Test.Dex");
        // The first key is the CRC of the whole file. For dex the second key is the checksum that
        // dex() writes at bytes 8–11; for ELF it is the CRC of the first 52 of its 64 bytes.
        insert("INSERT INTO hash (crc, key2, virus_id) VALUES (?, ?, ?)", crc(dex, dex.length), 0x12345678, 7);
        // Virus 8 has no row in virus, yet a hit still returns its id.
        insert("INSERT INTO hash (crc, key2, virus_id) VALUES (?, ?, ?)", crc(elf, elf.length), crc(elf, 52), 8);
        // The right CRC with another second key is no hit.
        insert("INSERT INTO hash (crc, key2, virus_id) VALUES (?, ?, ?)", crc(otherDex, otherDex.length), 0x12345678, 9);

        assertEquals(7, engine.scanByMagic(file("classes.dex", dex)));
        assertEquals("Test.Dex", engine.getVirusName(7));
        assertEquals(8, engine.scanByMagic(file("libx.so", elf)));
        assertEquals(0, engine.scanByMagic(file("other.dex", otherDex)));
        // In an app, the entry's CRC is the first key.
        assertEquals(7, engine.scanFile(zip("dex.apk", "AndroidManifest.xml", MANIFEST, "classes.dex", dex)));
        assertEquals(8, engine.scanFile(zip("elf.apk", "AndroidManifest.xml", MANIFEST, "lib/libx.so", elf)));
    }

    @Test
    public void patternRulesApplyToTheirMagicUnlessSkipped() throws IOException {
        insert("INSERT INTO rule (magic, pattern, virus_id) VALUES (?, ?, ?)", DEX, "EVILDEX".getBytes(), 5);
        insert("INSERT INTO rule (magic, pattern, virus_id) VALUES (?, ?, ?)", ELF, "EVILELF".getBytes(), 6);
        // The partial "EVILDE" early in the body must not hide the full pattern that follows.
        File dex = file("classes.dex", dex(1, "EVILDEVIL EVILDEX"));

        assertEquals(5, engine.scanByMagic(dex));
        assertEquals(6, engine.scanByMagic(file("a.so", elf("EVILELF"))));
        // A rule applies only to files with its magic, so the dex pattern is no hit in an ELF
        // file.
        assertEquals(0, engine.scanByMagic(file("b.so", elf("EVILDEX"))));
        engine.setSkipRules(true);
        assertEquals(0, engine.scanByMagic(dex));
    }

    @Test
    public void patternsAreSoughtInTheBytesReadAcrossBlocks() throws IOException {
        insert("INSERT INTO rule (magic, pattern, virus_id) VALUES (?, ?, ?)", DEX, "EVILDEX".getBytes(), 5);
        insert("INSERT INTO rule (magic, pattern, virus_id) VALUES (?, ?, ?)", ELF, "EVILELF".getBytes(), 6);
        // The pattern starts 3 bytes before the end of the first 4 KB block.
        assertEquals(5, engine.scanByMagic(file("spans.dex", dex(1, "-".repeat(4093 - 12) + "EVILDEX"))));
        // The last block, "EVIL", is followed by no "ELF" in the file.
        assertEquals(0, engine.scanByMagic(file("c.so", (String.format("\u007fELF%-4092s", "ELF") + "EVIL")
                .getBytes(StandardCharsets.US_ASCII))));
    }

    private File file(String name, byte[] content) throws IOException {
        File file = new File(folder.getRoot(), name);
        Files.write(file.toPath(), content);
        return file;
    }

    /** A zip of name and content pairs. */
    private File zip(String name, Object... entries) throws IOException {
        File file = new File(folder.getRoot(), name);
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(file))) {
            // Entries come in name, content pairs. An odd count throws at entries[i + 1], and a
            // wrong type throws at the casts.
            for (int i = 0; i < entries.length; i += 2) {
                zos.putNextEntry(new ZipEntry((String) entries[i]));
                zos.write((byte[]) entries[i + 1]);
                zos.closeEntry();
            }
        }
        return file;
    }

    private static byte[] dex(int checksum, String body) {
        // The header is 8 bytes of magic plus a 4-byte checksum, which makes 12. Sizing by
        // body.length() holds only while the body is single-byte text; otherwise put() overflows.
        return ByteBuffer.allocate(12 + body.length()).order(ByteOrder.LITTLE_ENDIAN)
                .put("dex\n035\0".getBytes()).putInt(checksum).put(body.getBytes()).array();
    }

    private static byte[] elf(String body) {
        // Pads the body to 60 characters, so the file is 64 bytes. A longer body is not cut and
        // makes the file longer.
        return String.format("\u007fELF%-60s", body).getBytes(StandardCharsets.US_ASCII);
    }

    private static int crc(byte[] bytes, int length) {
        CRC32 crc = new CRC32();
        crc.update(bytes, 0, length);
        // Keeps the low 32 bits as a signed int, so a CRC above 0x7FFFFFFF is stored as a negative
        // number.
        return (int) crc.getValue();
    }

    private void insert(String sql, Object... args) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("antivirus.db").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        db.execSQL(sql, args);
        db.close();
    }
}
