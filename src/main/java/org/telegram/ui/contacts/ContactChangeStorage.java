/*
 * Records one contact change without blocking the UI thread. saveChange inserts the row on the
 * messages storage queue, then posts ContactChangesUpdated back on the UI thread. ContactChange
 * holds one row as it is read back for display.
 */
package org.telegram.ui.contacts;

import java.util.Date;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.MessagesStorage;
import org.telegram.messenger.NotificationCenter;

public class ContactChangeStorage {
    /**
     * Type codes run 1 photo, 2 name, 3 username, 4 blocked, 5 unblocked, 6 phone; data holds any
     * values packed for that type.
     */
    public static class ContactChange {
        public int id;
        public int type;
        public int uid;
        public String data;
        public Date date;
    }

    public static void saveChange(final int type, final int uid, final String data) {
        MessagesStorage.getInstance().getStorageQueue().postRunnable(new Runnable() {
            @Override
            public void run() {
                ApplicationLoader.dbHelper.insertChange(type, uid, data);
                AndroidUtilities.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        NotificationCenter.getInstance().postNotificationName(NotificationCenter.ContactChangesUpdated);
                    }
                });
            }
        });
    }
}
