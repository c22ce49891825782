/*
 * Draws a filled circle in the largest square that fits its bounds, with the uppercased first
 * characters of the first and last names centred on it. setInfo picks the circle colour from the
 * user's id and the letters from the names, then asks for a redraw.
 */
package org.telegram.ui.Components;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import org.telegram.tgnet.TLRPC;

/** The user's initials on a circle of a colour picked by the user's id. */
public class AvatarDrawable extends Drawable {

    private static final int[] COLORS = {0xffe56555, 0xfff28c48, 0xff8e85ee, 0xff76c84d, 0xff5fbed5, 0xff549cdd, 0xfff2749a};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";

    public AvatarDrawable() {
        paint.setColor(COLORS[0]);
        textPaint.setColor(0xffffffff);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The colour index is the id modulo 7, made positive: id 15 gives 1, and id -9 gives -2 and
     * then 2. Names "ann" and "lee" give "AL"; a missing name adds nothing.
     */
    public void setInfo(TLRPC.User user) {
        // No user gives a blank circle of the first colour.
        paint.setColor(COLORS[user == null ? 0 : Math.abs(user.id % COLORS.length)]);
        text = user == null ? "" : (initial(user.first_name) + initial(user.last_name)).toUpperCase();
        invalidateSelf();
    }

    private static String initial(String name) {
        name = name == null ? "" : name.trim();
        // Takes the whole first code point, so a character outside the basic plane keeps both
        // surrogate halves. Null or blank names give an empty string.
        return name.isEmpty() ? "" : name.substring(0, Character.charCount(name.codePointAt(0)));
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, paint);
        textPaint.setTextSize(radius * 0.8f);
        // Moving the baseline down by half of ascent plus descent centres the glyphs vertically on
        // the circle's centre.
        canvas.drawText(text, bounds.exactCenterX(), bounds.exactCenterY() - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
