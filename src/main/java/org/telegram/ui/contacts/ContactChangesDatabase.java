/*
 * Stores contact changes, plus hidden chat and favorite dialog ids, in the SQLite tables created
 * by ContactsDatabaseHelper. Each method opens the writable database, runs one query or write, and
 * closes it again. Every method but openDatabase is synchronized on the instance, so calls from
 * the storage queue and the UI thread run one at a time. contact_changes rows get seen = 1 through
 * markAllSeen, and getChanges turns rows into ContactChange objects, newest first.
 */
package org.telegram.ui.contacts;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

public class ContactChangesDatabase extends ContactsDatabaseHelper {

    public ContactChangesDatabase(Context context) {
        super(context);
    }

    public SQLiteDatabase openDatabase() {
        return getWritableDatabase();
    }

    /**
     * Only type, uid and data are set; id, created_at (the insert time) and seen = 0 come from the
     * column defaults.
     */
    public synchronized void insertChange(int type, int uid, String data) {
        SQLiteDatabase db = openDatabase();
        ContentValues cv = new ContentValues();
        cv.put("type", type);
        cv.put("uid", uid);
        cv.put("data", data);
        db.insert("contact_changes", null, cv);
        db.close();
    }

    /**
     * Returns true when at least one favorite_tabs row has this dialog id. Any exception is
     * printed, and the result is then false.
     */
    public synchronized boolean isFavorite(long dialogId) {
        boolean is_favorite = false;
        try {
            SQLiteDatabase db = openDatabase();
            Cursor cursor = db.rawQuery("Select * FROM favorite_tabs WHERE dialog_id = " + dialogId, null);
            if (cursor == null) {
                db.close();
                is_favorite = false;
            } else if (cursor.getCount() > 0) {
                cursor.close();
                db.close();
                is_favorite = true;
            } else {
                cursor.close();
                db.close();
                is_favorite = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return is_favorite;
    }

    public synchronized ArrayList<Long> getFavoriteDialogIds() {
        SQLiteDatabase db = openDatabase();
        ArrayList<Long> dialogIds = new ArrayList();
        // Returns ids in the table's row order; addFavorite inserts a new row on each call, so an
        // id added twice appears twice.
        Cursor cursor = db.rawQuery("select * from favorite_tabs", null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    long did = cursor.getLong(cursor.getColumnIndex("dialog_id"));
                    dialogIds.add(did);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        db.close();
        return dialogIds;
    }

    public synchronized void addFavorite(long dialog_id) {
        SQLiteDatabase db = openDatabase();
        ContentValues cv = new ContentValues();
        cv.put("dialog_id", dialog_id);
        db.insert("favorite_tabs", null, cv);
        db.close();
    }

    public synchronized int countUnseen() {
        SQLiteDatabase db = openDatabase();
        int count = 0;
        // Counts the rows never marked seen; getCount gives the number of rows the query returns.
        Cursor cursor = db.rawQuery("select seen from contact_changes WHERE seen = 0", null);
        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }
        db.close();
        return count;
    }

    public synchronized void removeFavorite(long dialog_id) {
        SQLiteDatabase db = openDatabase();
        db.delete("favorite_tabs", "dialog_id = " + dialog_id, null);
        db.close();
    }

    public synchronized void markAllSeen() {
        SQLiteDatabase db = openDatabase();
        ContentValues cv = new ContentValues();
        cv.put("seen", 1);
        // The null where clause updates every row, including rows already seen.
        db.update("contact_changes", cv, null, null);
        db.close();
    }

    public synchronized void addHiddenChat(long dialog_id) {
        SQLiteDatabase db = openDatabase();
        ContentValues cv = new ContentValues();
        cv.put("dialog_id", dialog_id);
        db.insert("hidden_chats", null, cv);
        db.close();
    }

    /**
     * Runs the same lookup as isFavorite against hidden_chats and returns the result boxed.
     */
    public synchronized Boolean isHidden(long dialog_id) {
        Boolean is_hidden = false;

        try {
            SQLiteDatabase db = openDatabase();
            Cursor cursor = db.rawQuery("Select * FROM hidden_chats WHERE dialog_id = " + dialog_id, null);
            if (cursor == null) {
                db.close();
                is_hidden = false;
            } else if (cursor.getCount() > 0) {
                cursor.close();
                db.close();
                is_hidden = true;
            } else {
                cursor.close();
                db.close();
                is_hidden = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return is_hidden;
    }

    public synchronized ArrayList<ContactChangeStorage.ContactChange> getChanges() {
        SQLiteDatabase db = openDatabase();
        ArrayList<ContactChangeStorage.ContactChange> changes = new ArrayList();
        // Highest id first, which puts the most recently inserted row at the top.
        Cursor cursor = db.rawQuery("select * from contact_changes ORDER BY id DESC", null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    ContactChangeStorage.ContactChange change = new ContactChangeStorage.ContactChange();
                    change.id = cursor.getInt(cursor.getColumnIndex("id"));
                    change.type = cursor.getInt(cursor.getColumnIndex("type"));
                    change.uid = cursor.getInt(cursor.getColumnIndex("uid"));
                    // If the column is missing, data stays null and the view cannot split name or
                    // username rows.
                    if (cursor.getColumnIndex("data") != -1) {
                        change.data = cursor.getString(cursor.getColumnIndex("data"));
                    }
                    // SQLite's CURRENT_TIMESTAMP default writes UTC text in the form yyyy-MM-dd
                    // HH:mm:ss, so the parser is set to UTC to read it back as the right instant.
                    SimpleDateFormat simpleDateFormatUTC = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    simpleDateFormatUTC.setTimeZone(TimeZone.getTimeZone("UTC"));
                    try {
                        change.date = simpleDateFormatUTC.parse(cursor.getString(cursor.getColumnIndex("created_at")));
                    } catch (ParseException e) {
                        // An unparsable created_at leaves date null, and the row then shows no
                        // date.
                        e.printStackTrace();
                    }

                    changes.add(change);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        db.close();
        return changes;
    }

    public synchronized void clearChanges() {
        SQLiteDatabase db = openDatabase();
        // The where clause matches every row, so the whole table is emptied.
        db.delete("contact_changes", "1 = 1", null);
        db.close();
    }

    public synchronized void removeHiddenChat(long dialog_id) {
        SQLiteDatabase db = openDatabase();
        // Deletes every row with that dialog id, so duplicates added by addHiddenChat are all
        // removed.
        db.delete("hidden_chats", "dialog_id=" + dialog_id, null);
        db.close();
    }

    public synchronized ArrayList<Long> getHiddenChatIds() {
        SQLiteDatabase db = openDatabase();
        ArrayList<Long> dialogIds = new ArrayList();
        Cursor cursor = db.rawQuery("select * from hidden_chats", null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    long did = cursor.getLong(cursor.getColumnIndex("dialog_id"));
                    dialogIds.add(did);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        db.close();
        return dialogIds;
    }
}
