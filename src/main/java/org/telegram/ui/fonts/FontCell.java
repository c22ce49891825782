/*
 * Single-line list row showing a label that is ellipsized at the end and aligned to the locale's
 * reading direction, with an optional one-pixel divider along its bottom edge and a hidden image
 * slot on the opposite side.
 */
package org.telegram.ui.fonts;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

public class FontCell extends FrameLayout {

    public TextView textView;
    private ImageView imageView;
    private boolean drawDivider;

    public FontCell(Context context) {
        super(context);

        textView = new TextView(context);
        textView.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));

        textView.setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"));

        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setLines(1);
        textView.setMaxLines(1);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity((LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL);

        addView(textView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP, 17, 0, 17, 0));

        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setVisibility(INVISIBLE);
        addView(imageView, LayoutHelper.createFrame(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, (LocaleController.isRTL ? Gravity.LEFT : Gravity.RIGHT) | Gravity.CENTER_VERTICAL, 17, 0, 17, 0));
    }

    /**
     * The divider flag and the draw flag change together: with setWillNotDraw(true) onDraw is
     * skipped entirely, so no divider is painted. Each call also hides the image again.
     */
    public void setText(String text, boolean divider) {
        textView.setText(text);
        imageView.setVisibility(INVISIBLE);
        drawDivider = divider;
        setWillNotDraw(!divider);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawDivider) {
            canvas.drawLine(getPaddingLeft(), getHeight() - 1, getWidth() - getPaddingRight(), getHeight() - 1, Theme.dividerPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is fixed at 48dp plus one pixel when a divider is drawn, so the line at
        // getHeight() - 1 falls below the 48dp text area; width takes whatever size the parent
        // offers.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (drawDivider ? 1 : 0) + AndroidUtilities.dp(48));

        // The 34dp covers the 17dp left and right margins given to the text view; for example, a
        // 360px width with no padding at density 1 leaves 326px.
        int availableWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - AndroidUtilities.dp(34);

        // The image is measured only when visible, at most half the text width; only the
        // constructor and setText change its visibility, and both make it invisible.
        if (imageView.getVisibility() == VISIBLE) {
            imageView.measure(MeasureSpec.makeMeasureSpec(availableWidth / 2, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }

        textView.measure(MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

}
