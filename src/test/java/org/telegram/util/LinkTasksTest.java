/*
 * Tests PicoTask and DownloadLinkTask, two AsyncTasks that download a text file and store the text
 * after a "start: " marker in the default SharedPreferences. A stub server serves one file from a
 * temporary folder and logs what it fetches. Each test runs a task to completion, then checks the
 * stored preference and, for successful runs, the fetch log.
 */
package org.telegram.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;

import ir.bellenor.utils.DownloadLinkTask;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LinkTasksTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private StubServer server;
	private String host;
	private Context context;
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		// A title line, then a line whose text after "start: " is the value the tasks should
		// store.
		Files.write(new File(tmp.getRoot(), "abc").toPath(), "title\nstart: some text\n".getBytes("UTF-8"));
		server = new StubServer(tmp.getRoot());
		host = "http://localhost:" + server.start(0) + "/file/";
		context = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * get() waits up to 20 seconds for the background part. Idling the main looper then runs the
	 * posted onPostExecute, which is where the preference is written.
	 */
	private void finish(AsyncTask<?, ?, ?> task) throws Exception {
		task.get(20, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void picoTaskStoresTextAfterMarker() throws Exception {
		finish(new PicoTask(context, "k").execute(host + "abc/name.txt"));
		// PicoTask always stores under "mContent", without the trailing newline.
		assertEquals("some text", prefs.getString("mContent", null));
		// The stub's log must hold exactly one entry: /dl/abc followed by the URL given to the
		// task.
		assertEquals("[/dl/abc " + host + "abc/name.txt]", server.fetches().toString());
	}

	@Test
	public void picoTaskStoresNothingForMissingFile() throws Exception {
		finish(new PicoTask(context, "k").execute(host + "nope/name.txt"));
		assertNull(prefs.getString("mContent", null));
	}

	@Test
	public void downloadLinkTaskStoresUnderKey() throws Exception {
		finish(new DownloadLinkTask(context, "link").execute(host + "abc/name.txt"));
		assertEquals("some text", prefs.getString("link", null));
		assertEquals("[/dl/abc " + host + "abc/name.txt]", server.fetches().toString());
	}

	@Test
	public void downloadLinkTaskClearsExitUrlForMissingFile() throws Exception {
		// A missing file must reset an existing exit_url to an empty string rather than leave it
		// unchanged.
		prefs.edit().putString("exit_url", "old").commit();
		// Passing an explicit array is the same as the varargs form used above.
		finish(new DownloadLinkTask(context, "link").execute(new String[]{host + "nope/name.txt"}));
		assertEquals("", prefs.getString("exit_url", null));
		assertNull(prefs.getString("link", null));
	}
}
