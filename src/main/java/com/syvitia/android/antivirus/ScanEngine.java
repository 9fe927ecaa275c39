package com.syvitia.android.antivirus;

import android.content.Context;

import com.syvitia.android.antivirus.model.StStruct;
import com.syvitia.android.antivirus.util.BMByteSearch;
import com.syvitia.android.antivirus.util.DatabaseUtil;
import com.syvitia.android.antivirus.util.IOUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unite scan engine.
 **/
public class ScanEngine {

    /**
     * Apps are detected by this entry name in scanFile.
     */
    private static String manifestName = "AndroidManifest.xml";
    /**
     * Nested archives are followed at most this many levels deep, so an archive that holds
     * itself, or a very deep chain of them, does not recurse without end.
     */
    private static final int MAX_NESTING = 8;
    private File tempDir;

    private List<StStruct> signatureRules;
    private List<StStruct> crcRules;
    private DatabaseUtil database;

    private boolean skipRules = false;
    private boolean skipNested = false;

    public void setSkipRules(boolean skip) {
        skipRules = skip;
    }

    public void setSkipNested(boolean skip) {
        skipNested = skip;
    }

    /**
     * Initial databases and temporary directory.
     *
     * @param context Use to initialize rule database.
     * @param dir     Base directory for temporary files; a default one is used if null.
     * @return True on success. False on failure.
     */
    public boolean init(Context context, File dir) {
        try {
            database = new DatabaseUtil(context);
            database.prepare();
            database.open();
            if (null == dir) {
                dir = IOUtil.getBaseDir(context);
                if (dir == null) {
                    dir = context.getFilesDir();
                }
            }
            // Nested archives are extracted under this directory during scans.
            tempDir = new File(dir, "keepAntivirus/temp");
            // mkdirs failure is not checked, so init still returns true.
            tempDir.mkdirs();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Recycle resources.
     */
    public void release() {
        if (signatureRules != null) signatureRules.clear();
        if (crcRules != null) crcRules.clear();
        // init must have succeeded first; otherwise database is null and this call throws.
        database.close();
        database.recycle();
    }

    /**
     * Get virus name by virus id.
     *
     * @param id virus id
     * @return Virus name.
     */
    public String getVirusName(int id) {
        return database.getVirusName(id);
    }

    /**
     * True if the file opens as a zip archive that contains AndroidManifest.xml.
     */
    private static boolean hasManifest(File file) {
        boolean valid = false;
        ZipFile zipFile = null;
        try {
            // Any file that fails to open as a zip counts as having no manifest.
            zipFile = new ZipFile(file);
            ZipEntry zipEntry = zipFile.getEntry(manifestName);
            if (zipEntry != null) valid = true;
        } catch (Exception ignore) {
        } finally {
            closeQuietly(zipFile);
        }
        return valid;
    }

    /**
     * Check the crc of the first 68 bytes against a known header crc.
     */
    private int scanHeaderCrc(BufferedInputStream bis) {
        int virusId = 0;
        try {
            byte[] buf = new byte[68];
            // A short read leaves the rest of the buffer as zeros, and the CRC is computed over
            // all 68 bytes regardless.
            bis.read(buf, 0, buf.length);
            CRC32 extCRC32 = new CRC32();
            extCRC32.update(buf);
            if (extCRC32.getValue() == 0x6851CF3CL) virusId = 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Closes the caller's stream, so the caller must not read from it after this call.
        closeQuietly(bis);
        return virusId;
    }

    /**
     * Check a stream against the database and the signature rules.
     */
    private int scanWithSignatures(BufferedInputStream bis, int crc) {
        loadRules();
        int virusId = 0;
        try {
            byte[] buf = new byte[12];
            // Mark and reset let matchRules read the stream again from the start, header included.
            bis.mark(buf.length);
            bis.read(buf, 0, buf.length);
            bis.reset();
            // The 32-bit little-endian value at offset 8 is used as the second database key.
            int key2 = readIntLE(buf, 8);
            virusId = matchRules(bis, signatureRules, crc, key2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        closeQuietly(bis);
        return virusId;
    }

    private void loadRules() {
        if (skipRules) return;
        // Rules load lazily once per engine and are cleared in release.
        if (signatureRules == null) {
            signatureRules = database.getRules(0x0A786564);
        }
        if (crcRules == null) {
            crcRules = database.getRules(0x464C457F);
        }
    }

    /**
     * Use BM match algorithm to check signatures .
     *
     * @param bis        stream of file will be checked.
     * @param stRuleList use this list to check.
     * @param crc        crc for check.
     * @param key2       second value for the database lookup.
     * @return Virus id found, return 0 in case of matching nothing.
     */
    private int matchRules(InputStream bis, List<StStruct> stRuleList, int crc, int key2) throws IOException {
        // The database lookup runs first; a hit skips pattern matching, and -1 means no match.
        int id = database.findVirusId(crc, key2);
        if (id != -1) return id;

        if (!skipRules && stRuleList != null && stRuleList.size() > 0) {
            byte[] buffer = new byte[1024 * 4];
            byte[] previous = new byte[0];
            int readNum = 0;
            int n;

            // read at most 27 blocks
            while ((n = bis.read(buffer, 0, buffer.length)) != -1 && readNum++ < 27) {
                // Only the n bytes read are searched, after the block before them, so a pattern
                // that spans the two is found too.
                byte[] window = Arrays.copyOf(previous, previous.length + n);
                System.arraycopy(buffer, 0, window, previous.length, n);
                for (StStruct stStruct : stRuleList) {
                    if (containsPattern(window, stStruct.getPattern())) {
                        return stStruct.getVirusId();
                    }
                }
                previous = Arrays.copyOf(buffer, n);
            }
        }
        return 0;
    }

    /**
     * Use BM match algorithm search a pattern in buf.
     *
     * @param buf     stream data.
     * @param pattern match pattern.
     * @return True if pattern matched. False for nothing matched.
     */
    private static boolean containsPattern(byte[] buf, byte[] pattern) {
        BMByteSearch search = new BMByteSearch(pattern);
        return search.indexOf(buf) != -1;
    }

    /**
     * Check a stream using the crc of its first 52 bytes and the crc rules.
     */
    private int scanWithCrcRules(BufferedInputStream bis, int crc) {
        loadRules();
        int virusId = 0;
        try {
            // Reads the first 52 bytes; their CRC becomes the second database key.
            byte[] buf = new byte[64 - 12];
            bis.mark(buf.length);
            bis.read(buf, 0, buf.length);
            bis.reset();
            CRC32 crc32 = new CRC32();
            crc32.update(buf);
            virusId = matchRules(bis, crcRules, crc, (int) crc32.getValue());
        } catch (Exception e) {
            e.printStackTrace();
        }
        closeQuietly(bis);
        return virusId;
    }

    /**
     * Scans each entry by its 4-byte magic and returns the first nonzero virus id. It recurses
     * into nested zips, at most MAX_NESTING levels deep, unless skipNested is set.
     */
    private int scanZipFile(File file, int depth) {
        int virusId = 0;
        ZipFile zipFile = null;
        BufferedInputStream bis = null;
        try {
            byte[] readBuf = new byte[4];
            zipFile = new ZipFile(file);

            for (Enumeration entries = zipFile.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                if (entry.isDirectory()) continue;

                bis = new BufferedInputStream(zipFile.getInputStream(entry));

                // read magic number
                bis.mark(readBuf.length);
                bis.read(readBuf, 0, readBuf.length);
                bis.reset();
                // Entries shorter than 4 bytes leave zeros in readBuf, so they match no magic.
                int magic = readIntLE(readBuf, 0);

                if (magic == 0x04034b50 && skipNested == false && depth < MAX_NESTING) {  // zip
                    File subZipFile = null;
                    try {
                        // nested archive: extract to a temp file and scan it recursively
                        subZipFile = extractEntry(bis, new File(entry.getName()).getName());
                        // The entry stream is already consumed by the extraction, so it is closed
                        // before the recursive scan.
                        closeQuietly(bis);
                        virusId = scanZipFile(subZipFile, depth + 1);
                        // The temp file is deleted only if the scan does not throw.
                        deleteRecursively(subZipFile);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    if (virusId > 0) {
                        return virusId;
                    }
                } else if (magic == 0x0A786564) {
                    virusId = scanWithSignatures(bis, (int) entry.getCrc());
                    if (virusId > 0) {
                        return virusId;
                    }
                } else if (magic == 0x464C457F) {
                    virusId = scanWithCrcRules(bis, (int) entry.getCrc());
                    if (virusId > 0) {
                        return virusId;
                    }
                } else if (magic == 0x214F3558) {
                    // check header crc.
                    virusId = scanHeaderCrc(bis);
                    if (virusId > 0) {
                        return virusId;
                    }
                }
                closeQuietly(bis);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(bis);
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return virusId;
    }

    /**
     * Scan a zip archive that contains AndroidManifest.xml.
     *
     * @param file The file will be scanned.
     * @return 0 if file is ok, or else is virus id.
     */
    public int scanFile(File file) {
        // Only zip files that contain AndroidManifest.xml are scanned; anything else returns 0.
        if (file != null && file.exists() && hasManifest(file)) {
            return scanZipFile(file, 0);
        }
        return 0;
    }

    /**
     * General bin file scan interface.
     *
     * @param file The file will be scanned.
     * @return 0 if file is ok, or else is virus id.
     */
    public int scanByMagic(File file) {
        int virusId = 0;
        BufferedInputStream bis = null;
        try {
            byte[] buf = new byte[4];
            bis = new BufferedInputStream(new FileInputStream(file));

            // mark/reset feature to get magic number.
            bis.mark(buf.length);
            bis.read(buf, 0, buf.length);
            bis.reset();

            // Dispatch values are the first 4 bytes read little-endian.
            int magic = readIntLE(buf, 0);

            if (magic == 0x04034b50) { // zip
                closeQuietly(bis);
                // Setting bis to null stops the finally block from closing the stream a second
                // time.
                bis = null;
                return scanFile(file);
            } else if (magic == 0x0A786564) {
                // The whole-file CRC is the first database key. A separate read is needed because
                // bis has to stay at offset 0.
                CRC32 crc = computeCRC(file);
                if (crc != null) {
                    virusId = scanWithSignatures(bis, (int) crc.getValue());
                }
                return virusId;
            } else if (magic == 0x464C457F) {
                CRC32 crc = computeCRC(file);
                if (crc != null) {
                    virusId = scanWithCrcRules(bis, (int) crc.getValue());
                }
                return virusId;
            } else if (magic == 0x214F3558) {
                return scanHeaderCrc(bis);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(bis);
        }
        return virusId;
    }

    /**
     * Little Endian.
     */
    private static int readIntLE(byte[] bytes, int index) {
        // Example: bytes 50 4B 03 04 give 0x04034b50. Needs index + 3 to be inside the array.
        return ((((bytes[index + 3] & 0xff) << 24)
                | ((bytes[index + 2] & 0xff) << 16)
                | ((bytes[index + 1] & 0xff) << 8)
                | ((bytes[index + 0] & 0xff) << 0)));
    }

    /**
     * Buffered read entry to temp file from is.
     */
    private File extractEntry(InputStream is, String name) {
        File out = null;
        BufferedOutputStream bos = null;
        try {
            // Dots are replaced and a millisecond timestamp is added, so repeated entry names do
            // not collide within the temp dir.
            name = name.replace(".", "_");
            out = new File(tempDir, name + "_" + System.currentTimeMillis());
            out.getParentFile().mkdirs();

            byte[] buffer = new byte[1024 * 4];
            int n;
            bos = new BufferedOutputStream(new FileOutputStream(out), buffer.length);
            while ((n = is.read(buffer, 0, buffer.length)) != -1) {
                bos.write(buffer, 0, n);
            }
            bos.flush();
            return out;
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            closeQuietly(bos);
        }
        // Returns a partly written file when the copy fails, or null if the failure happens before
        // the file is created.
        return out;
    }

    /**
     * Delete a File or a Directory.
     */
    private void deleteRecursively(File file) {
        try {
            if (file.isDirectory()) {
                File[] childs = file.listFiles();
                // listFiles may return null on an I/O error; the catch then stops the deletion.
                for (File child : childs) {
                    deleteRecursively(child);
                }
            }
            file.delete();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * @param file file to read.
     * @return crc of the whole file, or null on error.
     */
    private static CRC32 computeCRC(File file) {
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(new FileInputStream(file));

            byte[] data = new byte[1024 * 4];
            int n;
            CRC32 crc32 = new CRC32();
            while ((n = bis.read(data, 0, data.length)) != -1) {
                crc32.update(data, 0, n);
            }
            return crc32;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(bis);
        }
        return null;
    }

    private static void closeQuietly(Closeable stream) {
        try {
            if (null != stream) {
                stream.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
