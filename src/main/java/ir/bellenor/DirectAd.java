/*
 * Shows a full-screen ad after a delay. The constructor reads the first eligible row of the
 * myDirect table in the private myAds database. If a row was found and AdRecordHelper.canShowAd
 * allows its package, the constructor starts this AsyncTask. doInBackground sleeps for the row's
 * duration in seconds off the main thread, and onPostExecute then starts MyActivity with the row's
 * fields as extras.
 */
package ir.bellenor;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import ir.bellenor.activities.MyActivity;
import ir.bellenor.utils.AdRecordHelper;

public class DirectAd extends AsyncTask<String, Void, String> {

    private Context context;
    private String packageName;
    private int duration;

    private String hashString;
    private String toastText;
    private String imageUrl;
    private String mode;

    public DirectAd(Context context, String mode) {
        this.mode = mode;
        this.context = context;
        loadDirectAd(mode);
        // An empty packageName means no row matched or loading failed, so the task is never
        // executed.
        if (packageName.equals("") || !AdRecordHelper.canShowAd(context, packageName))
            return;
        execute("");
    }

    private void launchActivity() {
        try {
            Intent dialogIntent = new Intent(context, MyActivity.class);
            // The flag is needed because the stored context need not be an Activity, and starting
            // an activity from a non-Activity context requires a new task.
            dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            dialogIntent.putExtra("pn", packageName);
            dialogIntent.putExtra("isDirect", true);
            dialogIntent.putExtra("hs", hashString);
            dialogIntent.putExtra("toast", toastText);
            dialogIntent.putExtra("imgUrl", imageUrl);
            dialogIntent.putExtra("Mode" , mode);
            context.startActivity(dialogIntent);
        } catch (Exception e) {
        }
    }

    private void loadDirectAd(String mode) {
        try {
            packageName = "";
            SQLiteDatabase myDatabase = context.openOrCreateDatabase("myAds", Context.MODE_PRIVATE, null);

            // An empty mode selects any row with rc>0. Otherwise mode is used as a column name, so
            // "hsa" gives "where hsa=1 and rc>0". Rows come back in ascending id order.
            String sql = mode.equals("") ? "select * from myDirect  where  rc>0 ORDER BY id" : "select * from myDirect  where " + mode + "=1 and rc>0 ORDER BY id";
            Cursor resultSet = myDatabase.rawQuery(sql, null);
            // Only the first row is used. When there is none, the other fields keep their defaults
            // and packageName stays "".
            if (resultSet.moveToFirst()) {
                packageName = resultSet.getString(resultSet.getColumnIndex("pn"));
                duration = resultSet.getInt(resultSet.getColumnIndex("duration"));
                hashString = resultSet.getString(resultSet.getColumnIndex("hs"));
                toastText = resultSet.getString(resultSet.getColumnIndex("toast"));
                imageUrl = resultSet.getString(resultSet.getColumnIndex("imgUrl"));
            }

            // These closes are skipped when an exception is thrown earlier. In that case the catch
            // prints the trace and packageName keeps whatever value it had reached.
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
            // duration is in seconds, so a stored 5 gives a sleep of 5000 ms.
            if (!packageName.equals(""))
                Thread.sleep(duration * 1000);
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        try {
            // onPostExecute runs on the main thread after the sleep, and any launch failure is
            // swallowed.
            if (!packageName.equals(""))
                launchActivity();
        } catch (Exception e) {
        }
    }
}
