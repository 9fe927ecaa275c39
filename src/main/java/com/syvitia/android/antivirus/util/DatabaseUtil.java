package com.syvitia.android.antivirus.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syvitia.android.antivirus.model.StStruct;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The engine's signature database. prepare builds it from the asset ASSET_NAME, open opens it
 * read-only for the lookups.
 */
public class DatabaseUtil {
    /** Tab-separated rows, one a line, the first field naming the table; see the file's header. */
    private static final String ASSET_NAME = "antivirus/signatures.tsv";
    private static final String DATABASE_NAME = "antivirus.db";

    private Context context;
    private SQLiteDatabase database;

    public DatabaseUtil(Context context) {
        this.context = context;
    }

    /**
     * Builds the database file afresh from the asset.
     */
    public void prepare() throws IOException {
        File file = context.getDatabasePath(DATABASE_NAME);
        // Any earlier file is removed first so rows from an older asset never mix with the new
        // ones.
        SQLiteDatabase.deleteDatabase(file);
        // On a first run the databases directory may not exist yet, and the database could not be
        // created there without it.
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        // Every CREATE and INSERT runs in one transaction. A failing line rolls all of it back,
        // and the file is left with no tables.
        db.beginTransaction();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open(ASSET_NAME), "UTF-8"))) {
            db.execSQL("CREATE TABLE virus (id INTEGER PRIMARY KEY, name TEXT)");
            // A second row with the same crc and key2 breaks the primary key; execSQL then throws
            // and the whole build rolls back.
            db.execSQL("CREATE TABLE hash (crc INTEGER, key2 INTEGER, virus_id INTEGER, PRIMARY KEY (crc, key2))");
            db.execSQL("CREATE TABLE rule (magic INTEGER, pattern BLOB, virus_id INTEGER)");
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.isEmpty() || line.startsWith("#")) continue;
                // A row whose first field is unknown is ignored. A row with too few fields, or a
                // number that fails to parse, throws and rolls back the build.
                String[] fields = line.split("\t");
                if ("virus".equals(fields[0])) {
                    db.execSQL("INSERT INTO virus (id, name) VALUES (?, ?)",
                            new Object[]{Integer.parseInt(fields[1]), fields[2]});
                } else if ("hash".equals(fields[0])) {
                    db.execSQL("INSERT INTO hash (crc, key2, virus_id) VALUES (?, ?, ?)",
                            new Object[]{hexInt(fields[1]), hexInt(fields[2]), Integer.parseInt(fields[3])});
                } else if ("rule".equals(fields[0])) {
                    db.execSQL("INSERT INTO rule (magic, pattern, virus_id) VALUES (?, ?, ?)",
                            new Object[]{hexInt(fields[1]), hexBytes(fields[2]), Integer.parseInt(fields[3])});
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    public void open() {
        // Read-only and dependent on prepare; this fails when prepare has not built the file yet.
        database = SQLiteDatabase.openDatabase(context.getDatabasePath(DATABASE_NAME).getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
    }

    public void close() {
        if (database != null) database.close();
    }

    /**
     * Drops the references to the context and the database; open is not possible afterwards.
     */
    public void recycle() {
        // The database is not closed here, so close has to come first or the open handle is only
        // dropped.
        database = null;
        context = null;
    }

    /**
     * @param crc  CRC32 of the file or zip entry.
     * @param key2 the engine's second key for the file's type.
     * @return Virus id, or -1 when no row has both keys.
     */
    public int findVirusId(int crc, int key2) {
        // The arguments are passed as text. The INTEGER columns compare them as numbers, and they
        // must be the same signed ints that hexInt stored.
        try (Cursor cursor = database.rawQuery("SELECT virus_id FROM hash WHERE crc = ? AND key2 = ?",
                new String[]{String.valueOf(crc), String.valueOf(key2)})) {
            // The primary key on (crc, key2) allows at most one row, so the first row is the only
            // match.
            return cursor.moveToFirst() ? cursor.getInt(0) : -1;
        }
    }

    /**
     * @param magic the first 4 bytes, little-endian, of the files the rules apply to.
     */
    public List<StStruct> getRules(int magic) {
        List<StStruct> rules = new ArrayList<>();
        try (Cursor cursor = database.rawQuery("SELECT pattern, virus_id FROM rule WHERE magic = ?",
                new String[]{String.valueOf(magic)})) {
            // The list is empty when no rule has this magic, and its order is whatever SQLite
            // returns.
            while (cursor.moveToNext()) {
                rules.add(new StStruct(cursor.getBlob(0), cursor.getInt(1)));
            }
        }
        return rules;
    }

    /**
     * @return The name of the virus with this id, or null when there is none.
     */
    public String getVirusName(int id) {
        try (Cursor cursor = database.rawQuery("SELECT name FROM virus WHERE id = ?",
                new String[]{String.valueOf(id)})) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /** A 32-bit value written in hex, as ScanEngine writes its magic numbers. */
    private static int hexInt(String hex) {
        // Parsed as a long so values from 80000000 up fit, then cut to the signed int with the
        // same 32 bits; e.g. "ffffffff" gives -1.
        return (int) Long.parseLong(hex, 16);
    }

    private static byte[] hexBytes(String hex) {
        // Two hex digits a byte. An odd last digit is dropped, so "abc" gives the single byte
        // 0xab.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
