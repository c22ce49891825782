/*
 * Turns a file page URL containing "/file/" into a download link and saves part of the answer in
 * the default shared preferences. The host prefix and file id are cut from the page URL, posted to
 * that host's GenerateDownloadLink endpoint, and the link it returns is then fetched with a GET.
 * execute runs doInBackground, resolveDownloadLink, postRequest and readStream off the UI thread,
 * then onPostExecute hands the text to storeResult, which writes it under preferenceKey. The
 * preferences object is shared by both steps: it supplies the "user_agent" header and receives the
 * result.
 */
package ir.bellenor.utils;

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

public class DownloadLinkTask extends AsyncTask {
	
	String preferenceKey;
    Context context;
    SharedPreferences preferences;

	public DownloadLinkTask(Context context, String preferenceKey) {
		this.context = context;
		this.preferenceKey = preferenceKey;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Reads the whole stream as UTF-8 and appends "\n" after every line, the last one included; a
	 * null stream gives "". The stream is closed in the finally block even when reading throws.
	 */
	private String readStream(InputStream is) throws IOException {
		String buffer = "";
		if (is != null) {
            StringBuilder sb = new StringBuilder();
            String line;
            try {
                BufferedReader reader =
					new BufferedReader(new InputStreamReader(is, "UTF-8"));
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append("\n");
                }
            } finally {
                is.close();
            }
            buffer = sb.toString();
		}
		return buffer;
	}

    /**
     * Sends a POST with no body and returns the response body, or "" when there is no entity or
     * any exception occurs, so the caller treats "" as failure.
     */
    private String postRequest(String url){
        String sr="";
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(url);
        try {
            httppost.setHeader("X-Requested-With", "XMLHttpRequest");
            httppost.setHeader("Content-type", "application/x-www-form-urlencoded");
            // Uses the "user_agent" preference, falling back to the fixed desktop string when it
            // is unset.
            httppost.setHeader("User-Agent", preferences.getString("user_agent", "Mozilla/5.0 (Windows; U; Windows NT 5.1; en-US; rv:1.9) Gecko"));
            httppost.setHeader("Referer", url);
            httppost.setHeader("X-Requested-With", "XMLHttpRequest");
            httppost.setHeader("Connection", "Keep-Alive");
            httppost.setHeader("Accept-Language", "en-US,en");
            httppost.setHeader("Accept", "text/html,application/xhtml+xml,application/xml");
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                sr=readStream(entity.getContent());
            }
        }catch(Exception e){
            e.printStackTrace();
            return "";
        }
        return sr;
    }
    
	protected String resolveDownloadLink(String... params) {
        String dllink;
		try {
		dllink="";
        String mainhost =params[0].substring(0,params[0].indexOf("/file/")+6);
        String next=params[0].substring(params[0].indexOf("/file/")+6);
        String fileid=next.substring(0,next.indexOf("/"));

        dllink=postRequest(mainhost+"GenerateDownloadLink?fileId="+fileid);
        if (dllink.equals("")){
            return "";
        }

		URL url = new URL(dllink);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5000);
		conn.setRequestMethod("GET");
		conn.setRequestProperty(
				"Accept",
				"image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
		conn.setRequestProperty("Accept-Language", "en-US,en");
		// The Referer is the original page URL, not the generated link.
		conn.setRequestProperty("Referer", params[0]);
		conn.setRequestProperty("Charset", "UTF-8");
		conn.setRequestProperty(
				"User-Agent",
				preferences.getString("user_agent",
                        "Mozilla/5.0 (Windows; U; Windows NT 5.1; en-US; rv:1.9) Gecko"));
		conn.setRequestProperty("Connection", "Keep-Alive");

		// Only a 200 response yields a result; any other code returns "".
		int code = conn.getResponseCode();
		if (code == 200) {
			BufferedReader in;
			in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String inputLine;

			// Lines are appended to dllink, which still holds the link from the POST, so the
			// returned text is that link followed by the GET body; storeResult later searches this
			// combined text for "start:".
			while ((inputLine = in.readLine()) != null)
				dllink += "\n" + inputLine;
            dllink = dllink.trim();
			in.close();
			return dllink;
		}
		return "";
		} catch (Exception e) {
			return "";
		}
	}


	@Override
	protected Object doInBackground(Object[] params) {
		// The raw execute packs its arguments into an Object[], so only the page URL is cast.
		return resolveDownloadLink((String) params[0]);
	}

	/**
	 * An empty result clears "exit_url" rather than writing preferenceKey. A result without
	 * "start:" stores nothing. Any exception, such as a null result, is swallowed and nothing is
	 * stored.
	 */
	protected void storeResult(String result) {
		super.onPostExecute(result);
		try {
			if (result.equals("")) {
                preferences.edit().putString("exit_url", result).commit();
			} else if (result.contains("start:")) {
				// The offset is 7 for the 6-character marker, so one more character after "start:"
				// is dropped.
				String tmp = result.substring(result.indexOf("start:") + 7);
				tmp = tmp.trim();
                preferences.edit().putString(preferenceKey, tmp).commit();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Runs on the UI thread after doInBackground and casts its Object result back to String.
	 */
	@Override
	protected void onPostExecute(Object result) {
		storeResult((String) result);
	}

}
