/*
 * Posts a system notification ad taken from the first eligible row of the myNotif table in the
 * myAds database. The constructor loads the row's fields into this object and checks
 * AdRecordHelper.canShowAd before calling start. start records the ad right away, then runs a
 * worker thread that downloads the optional large icon and big picture, sleeps for the row's
 * duration, builds and posts the notification, and finally reports the event. The worker thread
 * reads fields set by loadNotification and writes the two bitmaps, which buildNotification and
 * showNotification then use.
 */
package ir.bellenor;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import ir.bellenor.activities.MyActivity;
import ir.bellenor.utils.AdRecordHelper;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;

import org.telegram.messenger.R;

public class NotificationAd {

    private Context appContext;

    /**
     * All of these come from same-named or abbreviated columns of the myNotif row. The three
     * colours are hex strings without a leading '#'.
     */
    private String packageName, imageUrl, chatHash, ticker, title, content,
            backgroundColor, titleColor, contentColor, hashString, pictureUrl;

    /**
     * icon picks the small icon: 1 and 2 select the two cafe drawables, and any other value
     * selects the system reminder icon. The sizes are passed to setTextSize in the custom layout.
     */
    private int duration, icon, titleSize, contentSize;

    private boolean useDefaults, useVibrate, ongoing;

    /**
     * The worker thread fills these bitmaps before showing the notification. Each stays null when
     * its URL is empty or its download fails.
     */
    private Bitmap largeIcon = null;
    private Bitmap bigPicture = null;

    private String mode;

    public NotificationAd(Context context, String mode) {
        appContext = context;
        this.mode = mode;
        loadNotification(mode);
        if (packageName.equals("") || !AdRecordHelper.canShowAd(appContext, packageName))
            return;
        start();
    }

    /**
     * Returns null on any failure, such as a bad URL, a network error or an undecodable image,
     * because every exception is caught. BitmapFactory also yields null for data it cannot decode.
     */
    private Bitmap downloadBitmap(String link) {
        Bitmap bitmap = null;
        try {
            InputStream in = new URL(link).openStream();
            BufferedInputStream bis = new BufferedInputStream(in);
            bitmap = BitmapFactory.decodeStream(bis);
            if (in != null)
                in.close();
            if (bis != null)
                bis.close();

        } catch (Exception e) {
            bitmap = null;
        }
        return bitmap;
    }

    private void showNotification(Context context) {

        // Notification ids come from a counter kept in the default preferences and starting at
        // 1000. The first ad therefore gets id 1001, and each later ad gets the next number, so
        // earlier notifications are not replaced.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(appContext);
        int not_id = sp.getInt("notif_id", 1000);
        not_id++;
        // commit writes synchronously. That is acceptable here because this runs on the worker
        // thread.
        sp.edit().putInt("notif_id", not_id).commit();

        NotificationCompat.Builder mBuilder = buildNotification(context, not_id);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification newNotification = mBuilder.build();
        // A non-empty backgroundColor switches to the custom layout. Colours are stored as hex
        // without '#', e.g. "FF0000" becomes "#FF0000". An unparsable colour throws out to
        // start's catch, and then nothing is shown or reported.
        if (!backgroundColor.equals("")) {
            RemoteViews contentView = new RemoteViews(appContext.getPackageName(), R.layout.notification_layout);
            contentView.setTextViewText(R.id.title, title);
            contentView.setImageViewBitmap(R.id.image, largeIcon);
            contentView.setTextViewText(R.id.content, content);
            contentView.setInt(R.id.lNotif, "setBackgroundColor", Color.parseColor("#" + backgroundColor));
            contentView.setInt(R.id.title, "setTextColor", Color.parseColor("#" + titleColor));
            contentView.setInt(R.id.content, "setTextColor", Color.parseColor("#" + contentColor));
            // The sizes are whole numbers from the row, widened to float for setTextSize.
            contentView.setFloat(R.id.title, "setTextSize", titleSize);
            contentView.setFloat(R.id.content, "setTextSize", contentSize);
            newNotification.contentView = contentView;
        }

        mNotificationManager.notify(not_id, newNotification);
    }

    private NotificationCompat.Builder buildNotification(Context context, int not_id) {

        // Lights are always on. Sound and vibration are added from the hsd and hsv flags, so both
        // set gives DEFAULT_LIGHTS|DEFAULT_SOUND|DEFAULT_VIBRATE.
        int defaults = Notification.DEFAULT_LIGHTS;

        if (useDefaults)
            defaults |= Notification.DEFAULT_SOUND;

        if (useVibrate)
            defaults |= Notification.DEFAULT_VIBRATE;

        int icons = android.R.drawable.ic_popup_reminder;

        if (this.icon == 1)
            icons = R.drawable.ic_cafe;
        else if (this.icon == 2)
            icons = R.drawable.ic_cafe2;

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);

        // Tapping the notification opens MyActivity with the package, chat hash, mode and an
        // isNotif marker.
        Intent dialogIntent = new Intent(context, MyActivity.class);
        dialogIntent.putExtra("pn", packageName);
        dialogIntent.putExtra("hc", chatHash);
        dialogIntent.putExtra("isNotif", true);
        dialogIntent.putExtra("Mode" , mode);

        // The request code is this notification's id, so FLAG_UPDATE_CURRENT never replaces the
        // extras of an earlier notification's intent.
        PendingIntent pi = PendingIntent.getActivity(appContext, not_id, dialogIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The expanded picture style is used only when the picture download succeeded, with
        // content shown as the summary line.
        if (bigPicture != null) {
            NotificationCompat.BigPictureStyle s = new NotificationCompat.BigPictureStyle().bigPicture(bigPicture);
            s.setSummaryText(content);
            mBuilder.setStyle(s);
        }

        // Auto-cancel removes the notification when it is tapped. When ongoing is set from the hso
        // column, the user cannot swipe it away.
        mBuilder.setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(icons)
                .setTicker(ticker)
                .setContentTitle(title)
                .setContentText(content)
                .setDefaults(defaults)
                .setOngoing(ongoing)
                .setContentIntent(pi);

        // The large icon is set only for the standard layout. The custom layout in
        // showNotification puts the same bitmap into its own image view.
        if (backgroundColor.equals(""))
            mBuilder.setLargeIcon(largeIcon);

        return mBuilder;
    }

    private void loadNotification(String mode) {
        try {
            packageName = "";
            SQLiteDatabase myDatabase = appContext.openOrCreateDatabase("myAds", Context.MODE_PRIVATE, null);

            // Same query pattern as the other ad types: the mode names a flag column, and the
            // lowest id with rc>0 wins.
            String sql = mode.equals("") ? "select * from myNotif  where  rc>0 ORDER BY id" : "select * from myNotif  where " + mode + "=1 and rc>0 ORDER BY id";
            Cursor resultSet = myDatabase.rawQuery(sql, null);
            if (resultSet.moveToFirst()) {
                packageName = resultSet.getString(resultSet.getColumnIndex("pn"));
                imageUrl = resultSet.getString(resultSet.getColumnIndex("imgUrl"));
                duration = resultSet.getInt(resultSet.getColumnIndex("duration"));
                ticker = resultSet.getString(resultSet.getColumnIndex("ticker"));
                title = resultSet.getString(resultSet.getColumnIndex("title"));
                content = resultSet.getString(resultSet.getColumnIndex("content"));

                backgroundColor = resultSet.getString(resultSet.getColumnIndex("c_backgroundColor"));
                titleColor = resultSet.getString(resultSet.getColumnIndex("c_titleColor"));
                contentColor = resultSet.getString(resultSet.getColumnIndex("c_contentColor"));
                titleSize = resultSet.getInt(resultSet.getColumnIndex("c_titleSize"));
                contentSize = resultSet.getInt(resultSet.getColumnIndex("c_contentSize"));

                // These flags are stored as integers, and only exactly 1 counts as true.
                useDefaults = resultSet.getInt(resultSet.getColumnIndex("hsd")) == 1;
                useVibrate = resultSet.getInt(resultSet.getColumnIndex("hsv")) == 1;
                ongoing = resultSet.getInt(resultSet.getColumnIndex("hso")) == 1;
                icon = resultSet.getInt(resultSet.getColumnIndex("hsc"));

                chatHash = resultSet.getString(resultSet.getColumnIndex("hc"));
                hashString = resultSet.getString(resultSet.getColumnIndex("hs"));
                pictureUrl = resultSet.getString(resultSet.getColumnIndex("picUrl"));
            }

            if (resultSet != null)
                resultSet.close();

            if (myDatabase != null)
                myDatabase.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void start() {
        // The ad is recorded before the delay and the downloads, so it counts as recorded even if
        // posting later fails. Each call to start repeats the whole sequence.
        AdRecordHelper.updateAdRecord(appContext, packageName, "myNotif");
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An empty string means no image. An exception anywhere in this block ends the
                    // thread silently, with no notification and no report.
                    if (!imageUrl.equals(""))
                        largeIcon = downloadBitmap(imageUrl);

                    if (!pictureUrl.equals(""))
                        bigPicture = downloadBitmap(pictureUrl);

                    // The sleep starts after both downloads, so the real delay is the download
                    // time plus duration seconds.
                    Thread.sleep(duration * 1000);
                    showNotification(appContext);
                    // The event is reported only after notify returned without throwing.
                    AdRecordHelper.reportAdEvent(appContext, hashString, packageName, "Notif", mode , false);
                } catch (Exception e) {
                }
            }
        });
        t.start();
    }
}
