package org.telegram.util;

import java.util.ArrayList;

/**
 * The app's colour themes. The chosen one's id is the Prefs value "theme".
 */
public class Themes {

	public static class ThemeInfo {
		public final int id;
		public final int actionBarColor;

		ThemeInfo(int id, int actionBarColor) {
			this.id = id;
			this.actionBarColor = actionBarColor;
		}
	}

	private static final int[] COLORS = {0xff527da3, 0xff3f51b5, 0xff009688, 0xff4caf50, 0xffff5722, 0xffe91e63, 0xff9c27b0, 0xff607d8b, 0xff212121};
	private static ArrayList<ThemeInfo> themes;

	public static ArrayList<ThemeInfo> getThemes() {
		if (themes == null) {
			themes = new ArrayList<>();
			for (int i = 0; i < COLORS.length; i++) {
				themes.add(new ThemeInfo(i, COLORS[i]));
			}
		}
		return themes;
	}

	/** An unknown id gives the first theme. */
	public static ThemeInfo getById(int id) {
		for (ThemeInfo theme : getThemes()) {
			if (theme.id == id) {
				return theme;
			}
		}
		return getThemes().get(0);
	}

	public static ThemeInfo getTheme() {
		return getById(Prefs.getValue("theme", 0));
	}
}
