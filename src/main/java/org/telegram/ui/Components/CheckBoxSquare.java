package org.telegram.ui.Components;

import android.content.Context;

/** A square check box; alert is true when it stands in a dialog, which changes nothing here. */
public class CheckBoxSquare extends android.widget.CheckBox {

    public CheckBoxSquare(Context context, boolean alert) {
        super(context);
    }

    public void setDisabled(boolean disabled) {
        setEnabled(!disabled);
    }
}
