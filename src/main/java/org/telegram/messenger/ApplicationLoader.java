/*
 * Sets the static application context and the contact-changes database when the process starts,
 * before any activity, so other classes can reach them without a Context.
 */
package org.telegram.messenger;

import android.app.Application;
import android.content.Context;

import org.telegram.ui.contacts.ContactChangesDatabase;

public class ApplicationLoader extends Application {
    public static volatile Context applicationContext;
    public static ContactChangesDatabase dbHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = getApplicationContext();
        dbHelper = new ContactChangesDatabase(applicationContext);
    }
}
