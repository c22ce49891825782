/*
 * Resolves a file-page link into text fetched from its host. In the background it splits the link
 * at "/file/" into a base URL and a file id, POSTs to the base's GenerateDownloadLink endpoint,
 * then uses the reply as a URL to GET. On the UI thread, onPostExecute looks for "start:" in that
 * text and saves what follows under "mContent" in the default SharedPreferences. A failed step
 * yields an empty result, which leaves the saved value as it was. Both requests send the
 * User-Agent stored under "user_agent", with a fixed fallback.
 */
package org.telegram.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class PicoTask extends AsyncTask<String, Integer, String> {
	SharedPreferences prefs;
	Context context;
	String pref_name;

	public PicoTask(Context context, String pref_name) {
		this.context = context;
		this.pref_name = pref_name;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Sends a POST with no body and browser-like headers, and returns the response text. It
	 * returns "" when there is no entity, and also when any exception occurs, after printing the
	 * stack trace.
	 */
	private String postRequest(String url) {

		String jsString = "";
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(url);

		try {
			httppost.setHeader("X-Requested-With", "XMLHttpRequest");
			httppost.setHeader("Content-type", "application/x-www-form-urlencoded");
			httppost.setHeader("User-Agent", prefs.getString("user_agent", "Mozilla/5.0 (Windows; U; Windows NT 5.1; en-US; rv:1.9) Gecko"));
			httppost.setHeader("Referer", url);
			httppost.setHeader("X-Requested-With", "XMLHttpRequest");
			httppost.setHeader("Connection", "Keep-Alive");
			httppost.setHeader("Accept-Language", "en-US,en");
			httppost.setHeader("Accept", "text/html,application/xhtml+xml,application/xml");

			HttpResponse response = httpclient.execute(httppost);
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				InputStream instream = entity.getContent();
				jsString = convertStreamToString(instream);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return jsString;
	}

	/**
	 * Reads the stream as UTF-8 lines and adds "\n" after each, so non-empty text ends with a
	 * newline. The stream is closed even if reading throws, and a null stream gives "".
	 */
	private String convertStreamToString(InputStream is) throws IOException {
		if (is != null) {
			StringBuilder sb = new StringBuilder();
			String line;

			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
				while ((line = reader.readLine()) != null) {
					sb.append(line).append("\n");
				}
			} finally {
				is.close();
			}
			return sb.toString();
		} else {
			return "";
		}
	}

	@Override
	protected String doInBackground(String... params) {
		String mContent = "";
		try {
			mContent = "";
			String mLink = params[0];
			String mScriptUrl = mLink.substring(0, mLink.indexOf("/file/") + 6);
			String mHash = mLink.substring(mLink.indexOf("/file/") + 6);
			mHash = mHash.substring(0, mHash.indexOf("/"));
			// The body of this reply is used as the URL for the second request.
			String mFirstPrg = postRequest(mScriptUrl + "GenerateDownloadLink?fileId=" + mHash);
			if (mFirstPrg.equals("")) {
				mContent = "";
			} else {
				StringBuilder mCurrList = new StringBuilder();
				URL url = new URL(mFirstPrg);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				// The connect attempt is abandoned after 5000 ms.
				conn.setConnectTimeout(5000);
				conn.setRequestMethod("GET");
				conn.setRequestProperty("Accept",
						"image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
				conn.setRequestProperty("Accept-Language", "en-US,en");
				conn.setRequestProperty("Referer", params[0]);
				conn.setRequestProperty("Charset", "UTF-8");
				conn.setRequestProperty("User-Agent", prefs.getString("user_agent", "Mozilla/5.0 (Windows; U; Windows NT 5.1; en-US; rv:1.9) Gecko"));
				conn.setRequestProperty("Connection", "Keep-Alive");
				// Only a 200 response is read; any other status gives "".
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
					String inputLine;
					while ((inputLine = in.readLine()) != null) {
						// Each line gets a leading newline, and trim then removes the one at the
						// very start.
						mCurrList.append("\n").append(inputLine);
					}
					mContent = mCurrList.toString().trim();

					in.close();

				} else {
					mContent = "";
				}

			}
		} catch (Exception ex) {
			// Covers a malformed link or URL and any network failure.
			mContent = "";
		}
		return mContent;
	}

	@Override
	protected void onPostExecute(String mResult) {
		super.onPostExecute(mResult);
		try {

			// The stored value is replaced only when the marker is found; otherwise the earlier
			// "mContent" stays.
			if (mResult.contains("start:")) {
				// The +7 skips the six characters of "start:" plus one more.
				int mPosit = mResult.indexOf("start:") + 7;
				String mContent = mResult.substring(mPosit).trim();
				prefs.edit().putString("mContent", mContent).commit();

			}

		} catch (Exception ex) {
		}
	}

}
