/*
 * Holds the shared divider paint, set up once when the class loads, and a lookup from a colour key
 * to a colour.
 */
package org.telegram.ui.ActionBar;

import android.graphics.Paint;

public class Theme {

    public static final Paint dividerPaint = new Paint();

    static {
        dividerPaint.setColor(0xffd9d9d9);
        dividerPaint.setStrokeWidth(1);
    }

    public static int getColor(String key) {
        switch (key) {
            case "windowBackgroundWhite":
                return 0xffffffff;
            case "windowBackgroundWhiteGrayText":
                return 0xff8a8a8a;
            // Any key not listed here, such as windowBackgroundWhiteBlackText, gets this colour.
            default:
                return 0xff212121;
        }
    }
}
