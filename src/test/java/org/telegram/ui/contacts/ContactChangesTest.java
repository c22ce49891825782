/*
 * Tests the contact-change feature end to end. User updates are passed to MessagesController and
 * recorded in ApplicationLoader.dbHelper. The changes screen inside LaunchActivity lists them,
 * newest first. Tests wait on the storage queue, then idle the main looper, before reading the
 * database or the views, because the writes and the notifications that follow them happen off the
 * test thread. Helper tests cover Jalali date formatters, hidden and favourite chats, and
 * BackupImageView's local photo lookup. view() and texts() read rows by child position, so they
 * depend on the exact layout order.
 */
package org.telegram.ui.contacts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.MessagesStorage;
import org.telegram.messenger.NotificationCenter;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBarLayout;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Components.AvatarDrawable;
import org.telegram.ui.Components.BackupImageView;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.ProfileActivity;
import org.telegram.util.Prefs;

@RunWith(RobolectricTestRunner.class)
public class ContactChangesTest {
	private ActivityController<LaunchActivity> launched;
	/**
	 * A shared singleton. Users put here supply the old values that later updates are compared
	 * with.
	 */
	private final MessagesController mc = MessagesController.getInstance();

	@Before
	public void setUp() {
		LocaleController.getInstance().recreateFormatters();
	}

	@After
	public void tearDown() {
		if (launched != null) {
			launched.pause().stop().destroy();
		}
	}

	/**
	 * Caches a user so that an update for this id has a previous name, username and photo to
	 * record against.
	 */
	private void user(int id, String first, String last, String username) {
		TLRPC.User u = new TLRPC.User();
		u.id = id;
		u.first_name = first;
		u.last_name = last;
		u.username = username;
		mc.putUser(u);
	}

	/**
	 * Fills the fields these updates share and hands the update to processUpdate, the way a server
	 * update would arrive.
	 */
	private void update(TLRPC.Update u, int id, String first, String last, String username) {
		u.user_id = id;
		u.first_name = first;
		u.last_name = last;
		u.username = username;
		mc.processUpdate(u);
	}

	/**
	 * Posts a marker after the updates' storage work. This relies on the queue running tasks in
	 * posting order. It then idles the main looper so notifications posted back from storage are
	 * delivered. The latch fails the test after 10 seconds.
	 */
	private static void waitForStorage() throws Exception {
		final CountDownLatch done = new CountDownLatch(1);
		MessagesStorage.getInstance().getStorageQueue().postRunnable(new Runnable() {
			public void run() {
				done.countDown();
			}
		});
		assertTrue(done.await(10, TimeUnit.SECONDS));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Renders each change as type:uid:data, separated by spaces and in the order getChanges
	 * returns them. A change with empty data renders as "5:101:".
	 */
	private static String recorded() {
		StringBuilder s = new StringBuilder();
		for (ContactChangeStorage.ContactChange c : ApplicationLoader.dbHelper.getChanges()) {
			s.append(c.type).append(':').append(c.uid).append(':').append(c.data).append(' ');
		}
		return s.toString().trim();
	}

	private RecyclerListView launch() {
		launched = Robolectric.buildActivity(LaunchActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		// The bottom fragment is the changes screen, and the list is the first child of its
		// content view.
		return (RecyclerListView) ((ViewGroup) view(layout().fragmentsStack.get(0))).getChildAt(0);
	}

	private ActionBarLayout layout() {
		return launched.get().getActionBarLayout();
	}

	private static ViewGroup view(BaseFragment f) {
		// Returns the fragment's content, which is the child after the ActionBar in their shared
		// parent.
		return (ViewGroup) ((ViewGroup) f.getActionBar().getParent()).getChildAt(1);
	}

	/**
	 * Joins the texts of children from to to, both inclusive, with "|". A child that isn't a
	 * TextView throws ClassCastException.
	 */
	private static String texts(ViewGroup g, int from, int to) {
		StringBuilder s = new StringBuilder();
		for (int i = from; i <= to; i++) {
			s.append(i > from ? "|" : "").append(((TextView) g.getChildAt(i)).getText());
		}
		return s.toString();
	}

	@Test
	public void eachKindOfUserUpdateIsRecordedThenApplied() throws Exception {
		// An array so the anonymous observer can change the count.
		final int[] posted = {0};
		NotificationCenter.NotificationCenterDelegate observer = new NotificationCenter.NotificationCenterDelegate() {
			public void didReceivedNotification(int id, Object... args) {
				posted[0]++;
			}
		};
		NotificationCenter.getInstance().addObserver(observer, NotificationCenter.ContactChangesUpdated);
		user(101, "Ann", "Lee", "ann");
		// Only the first name changes here; the next update changes only the username. So each
		// update records one change: type 2 with old and new full names, then type 3 with old and
		// new usernames.
		update(new TLRPC.TL_updateUserName(), 101, "Anna", "Lee", "ann");
		update(new TLRPC.TL_updateUserName(), 101, "Anna", "Lee", "anna");
		TLRPC.TL_updateUserPhoto photo = new TLRPC.TL_updateUserPhoto();
		photo.photo = new TLRPC.UserProfilePhoto();
		photo.photo.photo_small = new TLRPC.FileLocation();
		photo.photo.photo_small.dc_id = 2;
		photo.photo.photo_small.local_id = 5;
		photo.photo.photo_small.secret = 7;
		photo.photo.photo_small.volume_id = 9;
		update(photo, 101, null, null, null);
		update(new TLRPC.TL_updateUserPhone(), 101, null, null, null);
		TLRPC.TL_updateUserBlocked block = new TLRPC.TL_updateUserBlocked();
		block.blocked = true;
		update(block, 101, null, null, null);
		// A new TL_updateUserBlocked has blocked false, so this is the unblock.
		update(new TLRPC.TL_updateUserBlocked(), 101, null, null, null);
		waitForStorage();
		NotificationCenter.getInstance().removeObserver(observer, NotificationCenter.ContactChangesUpdated);

		// Newest first: unblock (5), block (4), phone (6), photo (1) with dc_id, local_id, secret
		// and volume_id joined by {tele}, username (3), then name (2). Six updates give six
		// notifications.
		assertEquals("5:101: 4:101: 6:101: 1:101:2{tele}5{tele}7{tele}9 3:101:ann{tele}anna 2:101:Ann Lee{tele}Anna Lee", recorded());
		assertEquals(6, posted[0]);
		TLRPC.User u = mc.getUser(101);
		assertEquals("Anna Lee anna", u.first_name + " " + u.last_name + " " + u.username);
		// The user now holds the update's own photo object, not a copy.
		assertSame(photo.photo, u.photo);
	}

	@Test
	public void screenListsChangesNewestFirstAndOpeningMarksThemSeen() throws Exception {
		user(201, "Ann", "Lee", "ann");
		update(new TLRPC.TL_updateUserName(), 201, "Anna", "Lee", "ann");
		TLRPC.TL_updateUserBlocked block = new TLRPC.TL_updateUserBlocked();
		block.blocked = true;
		update(block, 201, null, null, null);
		waitForStorage();
		// Fixes every created_at, so the date and weekday columns are known: 2024-03-20 is
		// Farvardin 1, 1403, a Wednesday.
		ApplicationLoader.dbHelper.openDatabase().execSQL("UPDATE contact_changes SET created_at = ?", new Object[]{"2024-03-20 12:00:00"});
		assertEquals(2, ApplicationLoader.dbHelper.countUnseen());

		RecyclerListView list = launch();
		// Opening the screen marks both unseen changes as seen.
		assertEquals(0, ApplicationLoader.dbHelper.countUnseen());
		assertEquals(2, list.getChildCount());
		// Columns 1 to 4 are name, description, date and weekday. The block came last, so it heads
		// the list.
		assertEquals("Anna Lee|was blocked|1403/01/01|چهارشنبه", texts((ViewGroup) list.getChildAt(0), 1, 4));
		assertEquals("Anna Lee|changed the name from Ann Lee to Anna Lee|1403/01/01|چهارشنبه", texts((ViewGroup) list.getChildAt(1), 1, 4));
	}

	@Test
	public void changeArrivingWhileListIsOnScreenShowsFirst() throws Exception {
		user(251, "Ann", "Lee", "ann");
		update(new TLRPC.TL_updateUserPhone(), 251, null, null, null);
		waitForStorage();
		RecyclerListView list = launch();
		// This change arrives while the list is on screen. It should appear at the top and count
		// as seen straight away, so countUnseen stays at 0.
		update(new TLRPC.TL_updateUserName(), 251, "Ann", "Gray", "ann");
		waitForStorage();
		assertEquals(2, list.getChildCount());
		assertEquals("Ann Gray|changed the name from Ann Lee to Ann Gray", texts((ViewGroup) list.getChildAt(0), 1, 2));
		assertEquals(0, ApplicationLoader.dbHelper.countUnseen());
	}

	@Test
	public void rowRevisitedForChangeOfUncachedUserWithUnreadableDateShowsThatChange() throws Exception {
		user(261, "Cy", "Moss", null);
		update(new TLRPC.TL_updateUserPhone(), 261, null, null, null);
		waitForStorage();
		RecyclerListView list = launch();
		// Uid 262 was never cached, so its row has no name. Its created_at holds no time part, so
		// the date and weekday columns come out empty too.
		ApplicationLoader.dbHelper.insertChange(4, 262, "");
		ApplicationLoader.dbHelper.openDatabase().execSQL("UPDATE contact_changes SET created_at = ? WHERE uid = ?", new Object[]{"2024-03-20", 262});
		// A direct insert posts nothing, so the refresh is triggered by hand.
		NotificationCenter.getInstance().postNotificationName(NotificationCenter.ContactChangesUpdated);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("|was blocked||", texts((ViewGroup) list.getChildAt(0), 1, 4));
		assertEquals("Cy Moss|changed the phone number", texts((ViewGroup) list.getChildAt(1), 1, 2));
	}

	@Test
	public void deleteItemAsksThenEmptiesTheList() throws Exception {
		user(301, "Bob", "Stone", null);
		update(new TLRPC.TL_updateUserPhone(), 301, null, null, null);
		waitForStorage();
		RecyclerListView list = launch();
		assertEquals(1, list.getChildCount());

		((ViewGroup) layout().fragmentsStack.get(0).getActionBar().createMenu()).getChildAt(0).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(1, ApplicationLoader.dbHelper.getChanges().size());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, list.getAdapter().getItemCount());
		assertEquals(0, list.getChildCount());
		assertTrue(ApplicationLoader.dbHelper.getChanges().isEmpty());
	}

	@Test
	public void tappingRowOpensProfileAndBackClosesIt() throws Exception {
		user(401, "Bob", "Stone", "bobs");
		update(new TLRPC.TL_updateUserPhone(), 401, null, null, null);
		waitForStorage();
		// Tapping the only row pushes a profile of that user onto the stack.
		launch().getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		BaseFragment profile = layout().fragmentsStack.get(1);
		assertTrue(profile instanceof ProfileActivity);
		assertEquals("Bob Stone", profile.getActionBar().getTitle().toString());
		// The user has no photo, so the avatar shows the AvatarDrawable placeholder.
		assertTrue(((BackupImageView) view(profile).getChildAt(0)).getDrawable() instanceof AvatarDrawable);
		assertEquals("Bob Stone|@bobs", texts(view(profile), 1, 2));
		// The action bar's first child acts as the back button, and clicking it pops the profile.
		profile.getActionBar().getChildAt(0).performClick();
		assertEquals(1, layout().fragmentsStack.size());
	}

	@Test
	public void datesFollowTheJalaliSetting() {
		Date nowruz = new GregorianCalendar(2024, Calendar.MARCH, 20, 12, 0).getTime();
		LocaleController lc = LocaleController.getInstance();
		// setUp recreated the formatters, so the Jalali setting is in effect.
		assertEquals("1403/01/01 چهارشنبه", lc.chatFullDate.format(nowruz) + " " + lc.formatterDay.format(nowruz));
		// Changing the setting only reaches the formatters after recreateFormatters.
		Prefs.setValue("jalali_date", false);
		lc.recreateFormatters();
		assertEquals("2024/03/20 Wednesday", lc.chatFullDate.format(nowruz) + " " + lc.formatterDay.format(nowruz));
		Prefs.setValue("jalali_date", true);
		lc.recreateFormatters();
		assertEquals("1403/01/01", lc.chatFullDate.format(nowruz));
	}

	@Test
	public void hiddenChatsAndFavourites() {
		ContactChangesDatabase db = ApplicationLoader.dbHelper;
		db.addHiddenChat(5);
		// An id beyond the int range checks that chat ids are kept as longs.
		db.addHiddenChat(-1001234567890L);
		db.addFavorite(5);
		db.addFavorite(77);
		assertTrue(db.isHidden(5) && db.isHidden(-1001234567890L) && !db.isHidden(77));
		assertTrue(db.isFavorite(77) && !db.isFavorite(-1001234567890L));
		db.removeHiddenChat(5);
		db.removeFavorite(77);
		assertFalse(db.isHidden(5) || db.isFavorite(77));
		// Each list holds only the ids left after the removals.
		assertEquals(Arrays.asList(-1001234567890L), db.getHiddenChatIds());
		assertEquals(Arrays.asList(5L), db.getFavoriteDialogIds());
	}

	@Test
	public void avatarShowsPlaceholderUnlessPhotoFileIsOnDevice() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		TLRPC.FileLocation loc = new TLRPC.FileLocation();
		loc.volume_id = 9;
		loc.local_id = 5;
		AvatarDrawable placeholder = new AvatarDrawable();
		BackupImageView view = new BackupImageView(c);
		// No file exists for this location yet, so the view keeps showing the given placeholder.
		view.setImage(loc, "50_50", placeholder);
		assertSame(placeholder, view.getDrawable());
		// Writing a PNG at the path localFile gives for this location makes the next setImage
		// decode it into a BitmapDrawable.
		FileOutputStream out = new FileOutputStream(BackupImageView.localFile(c, loc));
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		view.setImage(loc, "50_50", placeholder);
		assertTrue(view.getDrawable() instanceof BitmapDrawable);
	}
}
