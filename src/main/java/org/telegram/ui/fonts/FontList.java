/*
 * Fixed catalogue of selectable fonts, each pairing a numeric id, a display name and a font file
 * name found under fonts/. The list is built on the first getFonts() call and cached in a static
 * field, so every later call returns that same list instance.
 */
package org.telegram.ui.fonts;

import java.util.ArrayList;

public class FontList {

    /**
     * fileName is the value FontItem saves as the chosen font and uses to load the typeface for
     * its row.
     */
    public static class FontInfo {
        public String name;
        public String fileName;
        public int id;

        public FontInfo(int id, String name, String fileName) {
            this.id = id;
            this.name = name;
            this.fileName = fileName;
        }
    }

    private static ArrayList<FontInfo> fonts = null;

    /**
     * All callers share the one cached list, so any change a caller makes to it is seen by every
     * later call.
     */
    public static ArrayList<FontInfo> getFonts() {
        if (fonts != null) {
            return fonts;
        }

        fonts = new ArrayList<>();
        // Entries are added in id order starting at zero, so each entry's id equals its index in
        // the list.
        fonts.add(new FontInfo(0, "\u067e\u06cc\u0634 \u0641\u0631\u0636", "rmedium.ttf"));
        fonts.add(new FontInfo(1, "\u0627\u0641\u0633\u0627\u0646\u0647", "afsaneh.ttf"));
        fonts.add(new FontInfo(2, "\u062f\u0633\u062a \u0646\u0648\u06cc\u0633", "dastnevis.ttf"));
        fonts.add(new FontInfo(3, "\u062f\u0631\u0648\u06cc\u062f \u0646\u0633\u062e", "droid-naskh.ttf"));
        fonts.add(new FontInfo(4, "\u0627\u06cc\u0631\u0627\u0646 \u0633\u0646\u0633 ", "iran-sans.ttf"));
        fonts.add(new FontInfo(5, "\u0627\u06cc\u0631\u0627\u0646 \u0633\u0646\u0633", "iran-sans1.ttf"));
        fonts.add(new FontInfo(6, "\u0627\u06cc\u0631\u0627\u0646 \u0633\u0646\u0633", "iran-sans2.ttf"));
        fonts.add(new FontInfo(7, "\u0627\u06cc\u0631\u0627\u0646 \u0633\u0646\u0633", "iran-sans3.ttf"));
        fonts.add(new FontInfo(8, "\u0627\u06cc\u0631\u0627\u0646 \u0633\u0646\u0633", "iran-sans4.ttf"));
        fonts.add(new FontInfo(9, "\u06a9\u0648\u062f\u06a9", "koodak.ttf"));
        fonts.add(new FontInfo(10, "\u0645\u0631\u0648\u0627\u0631\u06cc\u062f", "morvarid.ttf"));
        fonts.add(new FontInfo(11, "\u0646\u0648\u062a\u0648 \u0646\u0633\u062e", "noto-naskh.ttf"));
        fonts.add(new FontInfo(12, "\u062a\u06cc\u062a\u0631", "titr.ttf"));
        fonts.add(new FontInfo(13, "\u062a\u0631\u0627\u0641\u06cc\u06a9", "traffic.ttf"));
        fonts.add(new FontInfo(14, "\u062a\u0631\u0627\u0641\u06cc\u06a9 \u0636\u062e\u06cc\u0645", "traffic-bold.ttf"));
        fonts.add(new FontInfo(15, "\u06cc\u06a9\u0627\u0646", "yekan.ttf"));

        return fonts;
    }
}
