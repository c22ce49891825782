package org.telegram.ui.Cells;

import android.content.Context;
import android.widget.FrameLayout;

/** A settings row of a text over a detail; the settings screen builds it only for rows it never shows. */
public class TextDetailSettingsCell extends FrameLayout {

    public TextDetailSettingsCell(Context context) {
        super(context);
    }
}
