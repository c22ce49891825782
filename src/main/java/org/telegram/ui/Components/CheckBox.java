package org.telegram.ui.Components;

import android.content.Context;
import android.widget.ImageView;

/** The round check mark (the image resId) put over an avatar to mark it chosen. */
public class CheckBox extends ImageView {

    public CheckBox(Context context, int resId) {
        super(context);
        setImageResource(resId);
    }
}
