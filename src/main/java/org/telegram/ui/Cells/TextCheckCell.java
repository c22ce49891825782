/*
 * A 48dp row with a label and a switch on the trailing side. setTextAndCheck fills it on each bind
 * and decides whether a divider line is drawn along the bottom, which also adds one pixel to the
 * measured height.
 */
package org.telegram.ui.Cells;

import android.content.Context;
import android.graphics.Canvas;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

/** A row with a text and a switch; a tap on the row (not the switch) is the list's to handle. */
public class TextCheckCell extends FrameLayout {

    private TextView textView;
    private Switch checkBox;
    private boolean needDivider;

    public TextCheckCell(Context context) {
        super(context);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        // Theme does not list this key, so the text takes Theme's default colour.
        textView.setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"));
        textView.setSingleLine(true);
        textView.setGravity((LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL);
        // The 64dp margin sits on the switch's side so the label stops short of it; RTL swaps the
        // two margins.
        addView(textView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT, Gravity.TOP, LocaleController.isRTL ? 64 : 17, 0, LocaleController.isRTL ? 17 : 64, 0));

        checkBox = new Switch(context);
        // The switch takes no clicks or focus, so a tap does not stop at it and reaches the row,
        // which the list handles.
        checkBox.setClickable(false);
        checkBox.setFocusable(false);
        addView(checkBox, LayoutHelper.createFrame(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, (LocaleController.isRTL ? Gravity.LEFT : Gravity.RIGHT) | Gravity.CENTER_VERTICAL, 14, 0, 14, 0));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The extra pixel for a divider gives the line drawn at getHeight() - 1 its own row below
        // the 48dp.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(48) + (needDivider ? 1 : 0), MeasureSpec.EXACTLY));
    }

    public void setTextAndCheck(String text, boolean checked, boolean divider) {
        textView.setText(text);
        checkBox.setChecked(checked);
        needDivider = divider;
        // A layout skips onDraw until drawing is enabled, so this turns drawing on only when a
        // divider is wanted.
        setWillNotDraw(!divider);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (needDivider) {
            canvas.drawLine(AndroidUtilities.dp(17), getHeight() - 1, getWidth() - AndroidUtilities.dp(17), getHeight() - 1, Theme.dividerPaint);
        }
    }
}
