package org.telegram.ui.Cells;

import android.content.Context;
import android.widget.FrameLayout;

/** A settings row of a text and its value; the settings screen builds it only for rows it never shows. */
public class TextSettingsCell extends FrameLayout {

    public TextSettingsCell(Context context) {
        super(context);
    }
}
