/*
 * Shows a dialog-style ad, optionally with an image or an animated GIF, after a delay. The
 * constructor reads the first eligible row of the myPopup table in the myAds database; the row's
 * hsa or hea flag can then replace the mode that is passed on. If canShowAd allows the package,
 * the task runs: doInBackground sleeps for duration seconds, then downloads the image into static
 * fields of MyActivity. onPostExecute then launches MyActivity with the texts, button labels and
 * flags as extras, and MyActivity reads the downloaded image from those static fields.
 */
package ir.bellenor;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Movie;
import android.os.AsyncTask;

import ir.bellenor.activities.MyActivity;
import ir.bellenor.utils.AdRecordHelper;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class PopupAd extends AsyncTask<String, Void, String> {

    private Context appContext;
    private String packageName;
    private String imageUrl;
    private int duration;

    /**
     * type is read from the row and passed to MyActivity unchanged in the "type" extra.
     */
    private int type;

    private String title;
    private String content;
    private String positiveText;
    private String negativeText;
    private String chatHash;
    private String hashString;

    /**
     * Set from the nc column being exactly 1, and sent as the "nc" extra.
     */
    private boolean noCancel;
    private String mode;

    public PopupAd(Context context, String mode) {
        appContext = context;
        this.mode = mode;
        loadPopup(mode);
        if (packageName.equals("") || !AdRecordHelper.canShowAd(context, packageName))
            return;
        execute("");
    }

    private void launchPopup() {
        try {
            Intent dialogIntent = new Intent(appContext, MyActivity.class);
            dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            dialogIntent.putExtra("pn", packageName);
            dialogIntent.putExtra("Mode" , mode);
            dialogIntent.putExtra("isPopup", true);
            dialogIntent.putExtra("title", title);
            dialogIntent.putExtra("type", type);
            dialogIntent.putExtra("content", content);
            dialogIntent.putExtra("positive", positiveText);
            dialogIntent.putExtra("negative", negativeText);
            dialogIntent.putExtra("hc", chatHash);
            dialogIntent.putExtra("hs", hashString);
            dialogIntent.putExtra("nc", noCancel);

            appContext.startActivity(dialogIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads in 1024-byte chunks until read returns -1. A 2500-byte stream takes three reads of
     * 1024, 1024 and 452 bytes.
     */
    private static byte[] readAllBytes(InputStream inputStream) {
        final int bufLen = 1024;
        byte[] buf = new byte[bufLen];
        int readLen;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(bufLen);

        try {
            while ((readLen = inputStream.read(buf, 0, bufLen)) >= 0)
                outputStream.write(buf, 0, readLen);
        } catch (IOException e) {
        }
        // on a read error, whatever was read so far is returned
        return outputStream.toByteArray();

    }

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

    /**
     * Movie needs the whole file in memory, so the stream is read fully first. Any exception makes
     * the method return null.
     */
    private Movie downloadMovie(String link) {
        Movie video = null;
        try {

            InputStream in = new URL(link).openStream();
            byte[] bytes = readAllBytes(in);
            video = Movie.decodeByteArray(bytes, 0, bytes.length);
            if (in != null)
                in.close();

        } catch (Exception e) {
            video = null;
        }
        return video;
    }

    private void loadPopup(String mode) {
        try {
            packageName = "";
            SQLiteDatabase myDatabase = appContext.openOrCreateDatabase("myAds", Context.MODE_PRIVATE, null);

            // An empty mode matches any row with rc>0. Otherwise the mode names a flag column that
            // must equal 1. The lowest id comes first.
            String sql = mode.equals("") ? "select * from myPopup  where  rc>0 ORDER BY id" : "select * from myPopup  where " + mode + "=1 and rc>0 ORDER BY id";
            Cursor resultSet = myDatabase.rawQuery(sql, null);
            if (resultSet.moveToFirst()) {
                packageName = resultSet.getString(resultSet.getColumnIndex("pn"));
                imageUrl = resultSet.getString(resultSet.getColumnIndex("imgUrl"));
                duration = resultSet.getInt(resultSet.getColumnIndex("duration"));
                type = resultSet.getInt(resultSet.getColumnIndex("type"));
                title = resultSet.getString(resultSet.getColumnIndex("title"));
                content = resultSet.getString(resultSet.getColumnIndex("content"));
                positiveText = resultSet.getString(resultSet.getColumnIndex("positive"));
                negativeText = resultSet.getString(resultSet.getColumnIndex("negative"));
                chatHash = resultSet.getString(resultSet.getColumnIndex("hc"));
                hashString = resultSet.getString(resultSet.getColumnIndex("hs"));
                noCancel = resultSet.getInt(resultSet.getColumnIndex("nc")) == 1;
                boolean hsa = resultSet.getInt(resultSet.getColumnIndex("hsa")) == 1;
                boolean hea = resultSet.getInt(resultSet.getColumnIndex("hea")) == 1;
                // hea is checked after hsa, so a row with both flags set ends with mode "hea". The
                // override changes only what is passed to MyActivity and reported later, not the
                // query that already ran.
                if (hsa)
                    this.mode = "hsa";
                if (hea)
                    this.mode = "hea";

            }

            if (resultSet != null)
                resultSet.close();

            if (myDatabase != null)
                myDatabase.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String doInBackground(String... arg0) {
        try {
            if (!packageName.equals("")) {
                // The sleep comes before the download, so the popup appears after duration seconds
                // plus the download time.
                Thread.sleep(duration * 1000);
                if (!imageUrl.equals("")) {
                    // Any URL containing ".gif" anywhere, such as ".../a.gif?x=1", takes the
                    // animated path and fills gifMovie; other URLs fill popupImage.
                    if (imageUrl.contains(".gif"))
                        MyActivity.gifMovie = downloadMovie(imageUrl);
                    else
                        MyActivity.popupImage = downloadBitmap(imageUrl);
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        try {
            // The popup is launched even if the image download failed. In that case the static
            // field it was meant to fill is null.
            if (!packageName.equals(""))
                launchPopup();
        } catch (Exception e) {
        }
    }
}
