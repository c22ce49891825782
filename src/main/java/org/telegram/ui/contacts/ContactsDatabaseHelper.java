/*
 * Creates the local SQLite database named DB at version 3 with three tables: contact_changes,
 * hidden_chats and favorite_tabs. Each table has an integer id primary key and a creation
 * timestamp.
 */
package org.telegram.ui.contacts;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ContactsDatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "DB";
    private static final int DB_VER = 3;

    public ContactsDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VER);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // New rows get the current UTC time in created_at and seen = 0, which insertChange and
        // countUnseen rely on.
        sqLiteDatabase.execSQL("CREATE TABLE contact_changes (id INTEGER PRIMARY KEY, type INTEGER, uid INTEGER, data TEXT, created_at DATETIME DEFAULT CURRENT_TIMESTAMP," + "seen INTEGER DEFAULT 0)");
        sqLiteDatabase.execSQL("CREATE TABLE hidden_chats (id INTEGER PRIMARY KEY, dialog_id INTEGER, created_at DATETIME DEFAULT CURRENT_TIMESTAMP)");
        sqLiteDatabase.execSQL("CREATE TABLE favorite_tabs (id INTEGER PRIMARY KEY, dialog_id INTEGER, created_at DATETIME DEFAULT CURRENT_TIMESTAMP)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
