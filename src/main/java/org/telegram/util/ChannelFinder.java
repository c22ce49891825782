/*
 * Builds a fragment screen that lists recommended channels read from the "mySug" table of the
 * app's private "myAds" SQLite database. createView sets up the action bar with a back button, a
 * vertical LinearLayout that consumes touches, and a ListView whose ProductsAdapter is wrapped in
 * a swing-in animation adapter. Each table row becomes a ProductHolder, and an empty table yields
 * a single sample entry instead.
 */
package org.telegram.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingRightInAnimationAdapter;

import ir.smartgroup.videogram.R;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Components.LayoutHelper;

public class ChannelFinder extends BaseFragment{

	private ListView listView;
	private TextView checkTextView;

	@Override
	public View createView(Context context) {
		actionBar.setBackButtonImage(R.drawable.ic_ab_back);
		actionBar.setAllowOverlayTitle(true);
		actionBar.setTitle(LocaleController.getString("tl_recommendedchannel", R.string.tl_recommendedchannel));
		actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
			@Override
			public void onItemClick(int id) {
				// Item id -1 closes the screen. Other ids are ignored, since no menu items are
				// added here.
				if (id == -1) {
					finishFragment();
				}
			}
		});

		fragmentView = new LinearLayout(context);
		LinearLayout linearLayout = (LinearLayout) fragmentView;
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		// Returning true consumes every touch that reaches the root layout, so it is not passed on
		// beyond this screen.
		fragmentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		fragmentView.setBackgroundColor(Color.rgb(230, 230, 230));

		listView = new ListView(context);
		listView
				.setPadding(0, 0, 0, 0);
		try {
			ProductsAdapter adapter = new ProductsAdapter(context);
			SwingRightInAnimationAdapter animationAdapter = new SwingRightInAnimationAdapter(
					adapter);
			// Links the animation adapter to the list it animates before it becomes that list's
			// adapter.
			animationAdapter.setAbsListView(listView);
			listView.setAdapter(animationAdapter);
			// A null parent activity or any database error ends up in the catch below, which
			// leaves the list with whatever rows were added before the failure.
			SQLiteDatabase myDB = getParentActivity().openOrCreateDatabase(
					"myAds", Context.MODE_PRIVATE, null);
			// Rows come back in ascending id order, which becomes the display order.
			Cursor cursor = myDB.rawQuery("SELECT * from mySug  ORDER BY id ",
					null);

			int count = cursor.getCount();
			// Show a default entry when no suggestions are stored
			if (count == 0)
				adapter.add(new ProductHolder(0,
						"https://telegram.me/sample_channel", "SampleChannel",
						"channel", "", "", false, ""));
			// Positions run from 0 to count-1, and any row the cursor cannot move to is skipped.
			for (int i = 0; i < count; i++) {
				if (cursor.moveToPosition(i)) {
					int productID = cursor.getInt(cursor.getColumnIndex("id"));
					String pn = cursor.getString(cursor.getColumnIndex("pn"));
					String title = cursor.getString(cursor
							.getColumnIndex("title"));
					String content = cursor.getString(cursor
							.getColumnIndex("content"));
					String imgUrl = cursor.getString(cursor
							.getColumnIndex("imgUrl"));
					String iconUrl = cursor.getString(cursor
							.getColumnIndex("iconUrl"));
					// hc is stored as an integer, and only 1 counts as true, so 0 or 2 both give
					// false.
					boolean hc = cursor.getInt(cursor.getColumnIndex("hc")) == 1;
					String btnTitle = cursor.getString(cursor
							.getColumnIndex("btnTitle"));
					adapter.add(new ProductHolder(productID, pn, title, content,
							imgUrl, iconUrl, hc, btnTitle));
				}
			}
			cursor.close();
			myDB.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		linearLayout.addView(listView, LayoutHelper.createLinear(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 3, 3, 3,
				0));

		checkTextView = new TextView(context);
		checkTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		// Gravity follows LocaleController.isRTL, so right-to-left locales align text to the
		// right.
		checkTextView
				.setGravity(LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT);

		TextView textView = new TextView(context);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		textView.setTextColor(0xff6d6d72);
		textView.setGravity(LocaleController.isRTL ? Gravity.RIGHT
				: Gravity.LEFT);
		textView.setText(AndroidUtilities.replaceTags(LocaleController
				.getString("UsernameHelp", R.string.UsernameHelp)));

		// GONE hides the view and also takes it out of layout space.
		checkTextView.setVisibility(View.GONE);

		return fragmentView;
	}
}
