package org.telegram.messenger;

import android.text.TextUtils;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.telegram.calendar.PersianCalendar;
import org.telegram.util.Prefs;

public class LocaleController {
    public static boolean isRTL = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    private static LocaleController Instance;

    public DateFormatter chatFullDate;
    public DateFormatter formatterDay;

    /**
     * Formats a date as the full date or as the day of the week, in the Solar Hijri calendar when jalali is set and in
     * the Gregorian calendar otherwise.
     */
    public static class DateFormatter {
        private final boolean jalali;
        private final boolean day;

        DateFormatter(boolean jalali, boolean day) {
            this.jalali = jalali;
            this.day = day;
        }

        public String format(Date date) {
            if (!jalali) {
                return new SimpleDateFormat(day ? "EEEE" : "yyyy/MM/dd", Locale.getDefault()).format(date);
            }
            PersianCalendar calendar = new PersianCalendar(date);
            return day ? calendar.getWeekDayName() : String.format(Locale.US, "%d/%02d/%02d", calendar.getYear(), calendar.getMonth(), calendar.getDay());
        }
    }

    public static synchronized LocaleController getInstance() {
        if (Instance == null) {
            Instance = new LocaleController();
        }
        return Instance;
    }

    public LocaleController() {
        recreateFormatters();
    }

    /**
     * Reads the "jalali_date" setting again (on by default) and rebuilds the formatters with it.
     */
    public void recreateFormatters() {
        boolean jalali = Prefs.getValue("jalali_date", true);
        chatFullDate = new DateFormatter(jalali, false);
        formatterDay = new DateFormatter(jalali, true);
    }

    public static String getString(String key, int res) {
        return ApplicationLoader.applicationContext.getString(res);
    }

    public static String formatString(String key, int res, Object... args) {
        return String.format(getString(key, res), args);
    }
}
