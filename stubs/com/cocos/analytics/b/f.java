/* Stand-in for the rest of the Cocos Analytics SDK (not served by a public registry) that the
 * uploader com.cocos.analytics.b.a uses. */
package com.cocos.analytics.b;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cocos.analytics.CAAgent;

import org.json.JSONArray;
import org.json.JSONObject;

/** The store of events waiting for upload, an SQLite database. */
final class f {

    private static SQLiteDatabase db;

    static synchronized void a() {
        try {
            db = SQLiteDatabase.openOrCreateDatabase(
                    CAAgent.sharedInstance().getContext().getDatabasePath("cocos_analytics.db"), null);
            db.execSQL("CREATE TABLE IF NOT EXISTS records (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, content BLOB)");
        } catch (Exception e) {
            com.cocos.analytics.c.b.a(e);
            db = null;
        }
    }

    static synchronized boolean b() {
        return db != null && db.isOpen();
    }

    static synchronized int c() {
        try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM records", null)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    static synchronized void a(String type, byte[] content) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("content", content);
        db.insert("records", null, values);
    }

    /** The stored records, oldest first, each with its id. */
    static synchronized JSONArray d() throws Exception {
        JSONArray records = new JSONArray();
        try (Cursor cursor = db.rawQuery("SELECT id, type, content FROM records ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                records.put(new JSONObject().put("id", cursor.getLong(0)).put("type", cursor.getString(1))
                        .put("content", new String(cursor.getBlob(2), "UTF-8")));
            }
        }
        return records;
    }

    static synchronized void a(long lastId) {
        db.delete("records", "id <= ?", new String[]{String.valueOf(lastId)});
    }
}
