/*
 * Row for one selectable font. It draws the font's display name in that same typeface, and a tap
 * saves the font's file name as the chosen font, then schedules a relaunch and ends the process so
 * the new font is loaded.
 */
package org.telegram.ui.fonts;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import android.support.v7.widget.RecyclerView;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.LaunchActivity;

public class FontItem extends AdapterItem {
    private FontList.FontInfo fontInfo;

    public FontItem(Activity activity, FontList.FontInfo fontInfo) {
        super(activity);
        this.fontInfo = fontInfo;
        this.enabled = true;
    }

    @Override
    public View createView(View view) {
        FontCell fontCell = new FontCell(this.context);
        fontCell.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
        return fontCell;
    }

    // saves the chosen font and restarts the app so it takes effect
    @Override
    public void onItemClick(int position) {
        SharedPreferences preferences = ApplicationLoader.applicationContext.getSharedPreferences("mainconfig", Context.MODE_PRIVATE);
        // commit() writes to disk before returning, so the value is stored before System.exit
        // below ends the process.
        preferences.edit().putString("font", fontInfo.fileName).commit();

        AlarmManager mgr = (AlarmManager) ApplicationLoader.applicationContext.getSystemService(Context.ALARM_SERVICE);
        // The alarm starts LaunchActivity one second from now; FLAG_CANCEL_CURRENT replaces any
        // pending intent left with the same request code by an earlier tap.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, PendingIntent.getActivity(ApplicationLoader.applicationContext, 123765, new Intent(ApplicationLoader.applicationContext, LaunchActivity.class), PendingIntent.FLAG_CANCEL_CURRENT));
        System.exit(0);
    }

    @Override
    public void bindView(RecyclerView.ViewHolder holder) {
        FontCell cell = ((FontCell) holder.itemView);
        cell.setText(fontInfo.name, true);
        // The typeface comes from the fonts/ folder by this entry's file name, so each row
        // previews its own font.
        cell.textView.setTypeface(AndroidUtilities.getTypeface("fonts/" + fontInfo.fileName, true));

    }
}
