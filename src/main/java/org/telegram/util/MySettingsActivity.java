/*
 * Builds a settings screen with switches for a Jalali date option, location sharing and hiding
 * typing, plus a theme color picker, all backed by Prefs. onFragmentCreate gives each row its list
 * index and registers for ThemeUpdated. createView then builds a ListView: the inner ListAdapter
 * turns each index into a view type and a cell, and the click listener flips the matching
 * preference and redraws the list. A theme change arrives through didReceivedNotification, which
 * recolors the action bar and redraws the rows. The row indices mean something only after
 * onFragmentCreate has run.
 */
package org.telegram.util;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import ir.smartgroup.videogram.R;

import org.telegram.messenger.ContactsController;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.NotificationCenter.NotificationCenterDelegate;
import org.telegram.ui.ActionBar.ActionBar.ActionBarMenuOnItemClick;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Adapters.BaseFragmentAdapter;
import org.telegram.ui.Cells.HeaderCell;
import org.telegram.ui.Cells.ShadowSectionCell;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.Cells.TextColorCell;
import org.telegram.ui.Cells.TextDetailSettingsCell;
import org.telegram.ui.Cells.TextSettingsCell;
import org.telegram.ui.Components.LayoutHelper;

public class MySettingsActivity extends BaseFragment implements NotificationCenterDelegate {
	/**
	 * List positions of the rows, assigned in onFragmentCreate. A value of -1 marks a hidden row;
	 * it never equals a real position, so the adapter and click branches for that row never run.
	 */
	int SharingLocationRow;
	int HideTypingRow;
	private ListView listView;
	private int generalSectionRow;
	private int chatSectionRow;
	private int themeSectionRow;
	private int tabSectionRow;
	/**
	 * These tab rows are held at -1 by onFragmentCreate, so they are never drawn or clicked.
	 */
	private int defaultTabRow;
	private int tabHeightRow;
	private int chooseTabsRow;

	/**
	 * Shadow separator rows (view type 4), each placed just before its section's header.
	 */
	private int themeSectionRow2;
	private int chatSectionRow2;
	private int tabSectionRow2;

	private int themeColorRow;
	/**
	 * rowCount is the number of rows and is what getCount reports.
	 */
	private int rowCount, jalaliDateRow;
	private ListAdapter listAdapter;

	@Override
	public View createView(Context context) {

		actionBar.setBackButtonImage(R.drawable.ic_settings);
		actionBar.setAllowOverlayTitle(true);
		actionBar.setTitle(LocaleController.getString("MySettings", R.string.MySettings));

		// An item id of -1 is treated as the back button and closes the fragment.
		actionBar.setActionBarMenuOnItemClick(new ActionBarMenuOnItemClick() {
			@Override
			public void onItemClick(final int id) {
				if (id == -1) {
					finishFragment();
				}
			}
		});

		listAdapter = new ListAdapter(context);

		fragmentView = new FrameLayout(context);
		FrameLayout frameLayout = (FrameLayout) fragmentView;
		frameLayout.setBackgroundColor(0xfff0f0f0);

		listView = new ListView(context);
		// Dividers are removed because the ShadowSectionCell rows separate the sections.
		listView.setDivider(null);
		listView.setDividerHeight(0);
		listView.setVerticalScrollBarEnabled(false);
		listView.setDrawSelectorOnTop(true);
		frameLayout.addView(listView, LayoutHelper.createFrame(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		listView.setAdapter(listAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				if (position == jalaliDateRow) {
					// Reads the flag with the same default that getView uses (true) and stores its
					// negation, so an unset key is saved as false on the first tap.
					// notifyDataSetChanged makes getView read the value again, so the checkbox
					// follows the stored value.
					Prefs.setValue("jalali_date", Prefs.getValue("jalali_date", true) ? false : true);
					if (listAdapter != null)
						listAdapter.notifyDataSetChanged();
				}

				else if (position == SharingLocationRow) {
					Prefs.setValue("show_location", Prefs.getValue("show_location", true) ? false : true);
					if (listAdapter != null)
						listAdapter.notifyDataSetChanged();
				}

				else if (position == defaultTabRow) {

				}

				else if (position == tabHeightRow) {

				}

				else if (position == chooseTabsRow) {

				} else if (position == themeColorRow) {
					// Opens a ColorAlert, built from the full theme list, as a dialog owned by
					// this fragment.
					ColorAlert dialog = new ColorAlert(context, Themes.getThemes());
					showDialog(dialog);
				} else if (position == HideTypingRow) {
					// Unlike the other two switches, HideTyping defaults to false, so the first
					// tap on an unset key stores true.
					Prefs.setValue("HideTyping", Prefs.getValue("HideTyping", false) ? false : true);
					if (listAdapter != null)
						listAdapter.notifyDataSetChanged();
				}
			}
		});

		return fragmentView;
	}

	@Override
	public void didReceivedNotification(int id, Object... args) {
		// The row list is redrawn as well so the theme color cell shows the newly applied color.
		if (id == NotificationCenter.ThemeUpdated) {
			if (getActionBar() != null)
				getActionBar().setBackgroundColor(Themes.getTheme().actionBarColor);
			listAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onFragmentCreate() {
		super.onFragmentCreate();
		ContactsController.getInstance().loadPrivacySettings();

		// Indices are handed out in display order: general 0, jalali 1, theme shadow 2, theme
		// header 3, theme color 4, chat shadow 5, chat header 6, HideTyping 7, tab header 8,
		// location 9, giving rowCount 10. The tab rows are not shown and stay -1. Adding a row
		// means inserting it here and in getItemViewType and getView.
		rowCount = 0;
		// Hidden rows get -1 before any index is handed out, so they cannot collide with a shown
		// row.
		tabSectionRow2 = defaultTabRow = tabHeightRow = chooseTabsRow = -1;
		generalSectionRow = rowCount++;
		jalaliDateRow = rowCount++;

		themeSectionRow2 = rowCount++;
		themeSectionRow = rowCount++;
		themeColorRow = rowCount++;

		chatSectionRow2 = rowCount++;
		chatSectionRow = rowCount++;
		HideTypingRow = rowCount++;
		tabSectionRow = rowCount++;

		SharingLocationRow = rowCount++;
		
		// Paired with removeObserver in onFragmentDestroy. Returning true lets the fragment
		// continue being created.
		NotificationCenter.getInstance().addObserver(this, NotificationCenter.ThemeUpdated);

		return true;
	}

	@Override
	public void onFragmentDestroy() {
		super.onFragmentDestroy();
		// Formatters are rebuilt on leaving the screen, because settings may have been changed
		// while it was open.
		LocaleController.getInstance().recreateFormatters();
		NotificationCenter.getInstance().removeObserver(this, NotificationCenter.ThemeUpdated);
		// The observer is removed first, so this ThemeUpdated reaches only other observers and
		// they pick up any theme chosen here.
		NotificationCenter.getInstance().postNotificationName(NotificationCenter.ThemeUpdated);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (listAdapter != null) {
			listAdapter.notifyDataSetChanged();
		}
		// On resume the theme color is applied again and the rows are redrawn, so changes made
		// while the screen was hidden show up.
		getActionBar().setBackgroundColor(Themes.getTheme().actionBarColor);
	}

	/**
	 * Builds each row's cell from its position. View types are 2 for a header, 3 for a switch, 4
	 * for a shadow, 5 for a text setting, 6 for a detail setting and 7 for a color cell. Row
	 * values are read from Prefs and Themes at bind time, not kept in the adapter.
	 */
	private class ListAdapter extends BaseFragmentAdapter {
		private Context mContext;

		public ListAdapter(Context context) {
			mContext = context;
		}

		@Override
		public boolean areAllItemsEnabled() {
			// Returning false makes ListView ask isEnabled for each position, so headers and
			// shadows cannot be tapped.
			return false;
		}

		@Override
		public boolean isEnabled(int i) {
			return (i == jalaliDateRow || i == tabHeightRow || i == chooseTabsRow || i == defaultTabRow
					|| i == SharingLocationRow || i == themeColorRow || i == HideTypingRow);
		}

		@Override
		public int getCount() {
			return rowCount;
		}

		@Override
		public Object getItem(int i) {
			// No item objects exist; getView reads its values straight from Prefs.
			return null;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			// ListView hands back a recycled view only for the same view type, which is why the
			// casts below match the cell that was created.
			int type = getItemViewType(i);
			if (type == 2) {
				if (view == null) {
					view = new HeaderCell(mContext);
					view.setBackgroundColor(Color.WHITE);
				}
				if (i == generalSectionRow) {
					((HeaderCell) view).setText(LocaleController.getString("GeneralSettings", R.string.GeneralSettings));
				} else if (i == tabSectionRow) {
					// the tabs section has no header text
				} else if (i == themeSectionRow) {
					((HeaderCell) view).setText(LocaleController.getString("ThemeSettings", R.string.ThemeSettings));
				} else if (i == chatSectionRow) {
					((HeaderCell) view).setText(LocaleController.getString("ChatSettings", R.string.ChatSettings));
				}
			} else if (type == 3) {
				if (view == null) {
					view = new TextCheckCell(mContext);
					view.setBackgroundColor(Color.WHITE);
				}
				TextCheckCell textCell = (TextCheckCell) view;
				if (i == jalaliDateRow) {
					// The Jalali and location switches default to true here, matching the defaults
					// in the click listener.
					textCell.setTextAndCheck(LocaleController.getString("JalaliDate", R.string.JalaliDate),
							Prefs.getValue("jalali_date", true), true);
				} else if (i == SharingLocationRow) {
					textCell.setTextAndCheck(LocaleController.getString("SharingLocation", R.string.SharingLocation),
							Prefs.getValue("show_location", true), true);
				} else if (i == HideTypingRow) {
					textCell.setTextAndCheck(LocaleController.getString("HideTyping", R.string.HideTyping),
							Prefs.getValue("HideTyping", false), true);
				}
			} else if (type == 4) {
				if (view == null) {
					view = new ShadowSectionCell(mContext);
				}
			} else if (type == 5) {
				if (view == null) {
					view = new TextSettingsCell(mContext);
					view.setBackgroundColor(Color.WHITE);
				}
				TextSettingsCell textCell = (TextSettingsCell) view;
				if (i == defaultTabRow) {
					Prefs.getValue("default_tab", 0);
				} else if (i == tabHeightRow) {
				}
			} else if (type == 6) {
				if (view == null) {
					view = new TextDetailSettingsCell(mContext);
					view.setBackgroundColor(Color.WHITE);
				}
				TextDetailSettingsCell textCell = (TextDetailSettingsCell) view;
			} else if (type == 7) {
				if (view == null) {
					view = new TextColorCell(mContext);
					view.setBackgroundColor(Color.WHITE);
				}
				TextColorCell textCell = (TextColorCell) view;
				if (i == themeColorRow) {

					// The swatch shows the action bar color of the theme whose id is stored under
					// "theme", defaulting to id 0.
					textCell.setTextAndColor(LocaleController.getString("ThemeColor", R.string.ThemeColor),
							Themes.getById(Prefs.getValue("theme", 0)).actionBarColor, true);
				}
			}
			return view;
		}

		@Override
		public int getItemViewType(int i) {
			// Must stay in step with the row assignments in onFragmentCreate and the branches in
			// getView.
			if (i == generalSectionRow || i == tabSectionRow || i == themeSectionRow || i == chatSectionRow) {
				return 2;
			} else if (i == jalaliDateRow || i == SharingLocationRow || i == HideTypingRow) {
				return 3;
			} else if (i == tabSectionRow2 || i == themeSectionRow2 || i == chatSectionRow2) {
				return 4;
			} else if (i == defaultTabRow || i == tabHeightRow) {
				return 5;
			}
			if (i == chooseTabsRow) {
				return 6;
			}
			if (i == themeColorRow) {
				return 7;
			}
			return 0;
		}

		@Override
		public int getViewTypeCount() {
			// The count must be larger than the highest type returned (7), because ListView
			// expects types from 0 to count minus 1.
			return 10;
		}

		@Override
		public boolean isEmpty() {
			// Reports non-empty whatever rowCount is.
			return false;
		}
	}
}
