package ir.bellenor.main;

import android.content.Context;
import android.os.AsyncTask;

import ir.bellenor.DirectAd;
import ir.bellenor.NotificationAd;
import ir.bellenor.PopupAd;

/**
 * Offers the ads stored for a mode ("hsa" at start, "hea" on leaving). The notification runs its own
 * thread; DirectAd and PopupAd start AsyncTasks in their constructors, so they are made on the main
 * thread.
 */
public class MyAd extends AsyncTask<String, Void, String> {

	private Context context;

	public MyAd(Context context) {
		this.context = context;
	}

	@Override
	protected String doInBackground(String... params) {
		new NotificationAd(context, params[0]);
		return params[0];
	}

	@Override
	protected void onPostExecute(String mode) {
		new DirectAd(context, mode);
		new PopupAd(context, mode);
	}
}
