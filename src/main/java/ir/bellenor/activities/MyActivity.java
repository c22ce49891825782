/*
 * Acts on the extras of the intent that started it: with isPopup it shows a dialog built from
 * those extras, with isDirect it shows the toast text and opens the package's store page, and with
 * isNotif it opens that page and reports a click. Every flagged branch reports to the ad server,
 * and the popup and direct branches also lower the row's rc in myAds through AdRecordHelper. The
 * popup's picture comes through the static gifMovie and popupImage fields, which must be set
 * before the activity starts and are cleared once read. With no flag set, the activity just
 * finishes.
 */
package ir.bellenor.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import ir.bellenor.utils.AdClickHelper;
import ir.bellenor.utils.AdRecordHelper;

/**
 * Shows what DirectAd, PopupAd and a tapped NotificationAd hand it; PopupAd leaves its image in
 * popupImage or gifMovie.
 */
public class MyActivity extends Activity {

	/**
	 * Read once by showPopup and then set to null, so each image goes with a single popup; a GIF
	 * wins when both fields are set.
	 */
	public static Movie gifMovie;
	public static Bitmap popupImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent in = getIntent();
		String pn = in.getStringExtra("pn");
		String mode = in.getStringExtra("Mode");
		// The popup path returns here because its finish waits for the dialog's dismissal; the
		// other paths fall through to finish at once.
		if (in.getBooleanExtra("isPopup", false)) {
			showPopup(in, pn, mode);
			return;
		}
		if (in.getBooleanExtra("isDirect", false)) {
			Toast.makeText(this, in.getStringExtra("toast"), Toast.LENGTH_LONG).show();
			AdClickHelper.openLink(this, pn, true);
			AdRecordHelper.updateAdRecord(this, pn, "myDirect");
			AdRecordHelper.reportAdEvent(this, in.getStringExtra("hs"), pn, "Direct", mode, false);
		} else if (in.getBooleanExtra("isNotif", false)) {
			AdClickHelper.openLink(this, pn, true);
			AdClickHelper.reportClick(this, pn, "myNotif", mode);
		}
		finish();
	}

	/**
	 * Counts the showing and reports it as a view (click false) as soon as the dialog is shown;
	 * only the positive button reports a click (click true). With nc true the dialog cannot be
	 * cancelled by back or by a touch outside it.
	 */
	private void showPopup(Intent in, final String pn, final String mode) {
		final String hs = in.getStringExtra("hs");
		AlertDialog.Builder b = new AlertDialog.Builder(this)
				.setTitle(in.getStringExtra("title"))
				.setMessage(in.getStringExtra("content"))
				.setCancelable(!in.getBooleanExtra("nc", false))
				.setPositiveButton(in.getStringExtra("positive"), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						AdClickHelper.openLink(MyActivity.this, pn, true);
						AdRecordHelper.reportAdEvent(MyActivity.this, hs, pn, "Popup", mode, true);
					}
				})
				.setNegativeButton(in.getStringExtra("negative"), null)
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					// Any button, or cancelling, dismisses the dialog, and that closes the
					// activity, which shows nothing else.
					public void onDismiss(DialogInterface dialog) {
						finish();
					}
				});
		if (gifMovie != null) {
			b.setView(new GifView(this, gifMovie));
		} else if (popupImage != null) {
			ImageView image = new ImageView(this);
			image.setAdjustViewBounds(true);
			image.setImageBitmap(popupImage);
			b.setView(image);
		}
		// Cleared before show, so a later popup without an image does not reuse this one.
		gifMovie = null;
		popupImage = null;
		b.show();
		AdRecordHelper.updateAdRecord(this, pn, "myPopup");
		AdRecordHelper.reportAdEvent(this, hs, pn, "Popup", mode, false);
	}

	/** Plays a GIF animation at its own size. */
	static class GifView extends View {

		private final Movie movie;
		private long start;

		GifView(Context context, Movie movie) {
			super(context);
			this.movie = movie;
			// Movie draws through a software canvas, so hardware acceleration is turned off for
			// this view.
			setLayerType(LAYER_TYPE_SOFTWARE, null);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Ignores the parent's specs, so a GIF larger than the dialog is not scaled down.
			setMeasuredDimension(movie.width(), movie.height());
		}

		@Override
		protected void onDraw(Canvas canvas) {
			long now = SystemClock.uptimeMillis();
			// start is set on the first frame, so the animation begins at time 0 when first drawn.
			if (start == 0)
				start = now;
			int d = movie.duration();
			// Loops by taking the elapsed time modulo the duration: with d = 1000 ms and 2500 ms
			// elapsed, the frame at 500 ms is shown; a duration of 0 keeps the first frame.
			movie.setTime(d > 0 ? (int) ((now - start) % d) : 0);
			movie.draw(canvas, 0, 0);
			// Asks for another draw at once, so the view redraws continuously while it is shown.
			invalidate();
		}
	}
}
