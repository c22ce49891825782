/*
 * A 48dp row with a label and a 24dp colour swatch on the trailing side. setTextAndColor sets both
 * on each bind and decides whether a bottom divider is drawn, which adds one pixel of height.
 */
package org.telegram.ui.Cells;

import android.content.Context;
import android.graphics.Canvas;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

/** A row with a text and a swatch of a colour. */
public class TextColorCell extends FrameLayout {

    private TextView textView;
    private View colorView;
    private boolean needDivider;

    public TextColorCell(Context context) {
        super(context);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        textView.setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"));
        textView.setSingleLine(true);
        textView.setGravity((LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL);
        // The 64dp margin on the swatch's side keeps the label clear of it; RTL swaps the margins.
        addView(textView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT, Gravity.TOP, LocaleController.isRTL ? 64 : 17, 0, LocaleController.isRTL ? 17 : 64, 0));

        colorView = new View(context);
        addView(colorView, LayoutHelper.createFrame(24, 24, (LocaleController.isRTL ? Gravity.LEFT : Gravity.RIGHT) | Gravity.CENTER_VERTICAL, 17, 0, 17, 0));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a divider the row is 48dp plus one pixel, the pixel that onDraw's line at
        // getHeight() - 1 fills.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(48) + (needDivider ? 1 : 0), MeasureSpec.EXACTLY));
    }

    public void setTextAndColor(String text, int color, boolean divider) {
        textView.setText(text);
        // The swatch is a plain view whose background is the given ARGB colour.
        colorView.setBackgroundColor(color);
        needDivider = divider;
        // Turns on onDraw only for rows with a divider, since the layout skips drawing by default.
        setWillNotDraw(!divider);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (needDivider) {
            canvas.drawLine(AndroidUtilities.dp(17), getHeight() - 1, getWidth() - AndroidUtilities.dp(17), getHeight() - 1, Theme.dividerPaint);
        }
    }
}
