/*
 * Small helpers shared by the UI: dp conversion, posting to the main thread, simple tag markup and
 * cached asset typefaces. dp and getTypeface read ApplicationLoader.applicationContext, so they
 * need the application's onCreate to have run first.
 */
package org.telegram.messenger;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;

import java.util.HashMap;

public class AndroidUtilities {
    private static final HashMap<String, Typeface> typefaceCache = new HashMap<>();

    public static int dp(float value) {
        // Rounds up: at density 1.5, dp(15) gives 22.5 and returns 23.
        return (int) Math.ceil(ApplicationLoader.applicationContext.getResources().getDisplayMetrics().density * value);
    }

    public static void runOnUIThread(Runnable runnable) {
        // Makes a new Handler per call; the runnable runs later on the main thread, even when
        // posted from it.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Turns "<br>" into a line break and text between "<b>" and "</b>" into bold.
     */
    public static SpannableStringBuilder replaceTags(String str) {
        // Worked case: "a <b>b</b> c" has <b> deleted at 2, "</b>" then found at 3, and the span
        // 2..3 bolds "b". A <b> with no closing tag is removed and the rest stays plain.
        SpannableStringBuilder builder = new SpannableStringBuilder(str.replace("<br>", "\n"));
        int start;
        while ((start = builder.toString().indexOf("<b>")) != -1) {
            builder.delete(start, start + 3);
            int end = builder.toString().indexOf("</b>");
            if (end == -1) {
                break;
            }
            builder.delete(end, end + 4);
            builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * The font chosen in the fonts list ("font" in "mainconfig") replaces the given one while a choice is saved.
     */
    public static Typeface getTypeface(String assetPath) {
        return getTypeface(assetPath, false);
    }

    /**
     * With exact set, exactly the given asset is loaded, whatever font is chosen.
     */
    public static Typeface getTypeface(String assetPath, boolean exact) {
        if (!exact) {
            // Read on every call, so a new choice applies to every typeface asked for after it.
            String font = ApplicationLoader.applicationContext.getSharedPreferences("mainconfig", Context.MODE_PRIVATE).getString("font", null);
            if (font != null) {
                assetPath = "fonts/" + font;
            }
        }
        // Keyed by the final path, so the chosen font and an exact one are cached apart; a failed
        // load returns null and is not cached, so it is tried again next time.
        synchronized (typefaceCache) {
            Typeface typeface = typefaceCache.get(assetPath);
            if (typeface == null) {
                try {
                    typeface = Typeface.createFromAsset(ApplicationLoader.applicationContext.getAssets(), assetPath);
                } catch (Exception e) {
                    return null;
                }
                typefaceCache.put(assetPath, typeface);
            }
            return typeface;
        }
    }
}
