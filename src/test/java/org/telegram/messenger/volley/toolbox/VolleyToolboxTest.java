/*
 * Runs Volley's StringRequest, JsonObjectRequest and JsonArrayRequest against a local stub HTTP
 * server that serves two files from a temporary folder. It checks both the parsed results and the
 * ParseError raised when the body has the wrong JSON shape. Every request goes through run(),
 * which adds it to a real RequestQueue. run() then waits until either listener stores a result in
 * the shared got slot. The queue and server are created before each test and stopped after it.
 */
package org.telegram.messenger.volley.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VolleyToolboxTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private StubServer server;
	private RequestQueue queue;
	private String base;
	/**
	 * Holds a single slot, shared by both listeners, for either the response or the VolleyError.
	 * run() stops waiting once the slot is non-null, so each test sends only one request.
	 */
	private final Object[] got = new Object[1];

	private final Response.Listener<Object> listener = new Response.Listener<Object>() {
		@Override
		public void onResponse(Object response) {
			got[0] = response;
		}
	};
	private final Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			got[0] = error;
		}
	};

	@Before
	public void setUp() throws Exception {
		// These two files are the bodies the stub serves under base + "obj" and base + "arr".
		Files.write(new File(tmp.getRoot(), "obj").toPath(), "{\"a\":1}".getBytes("UTF-8"));
		Files.write(new File(tmp.getRoot(), "arr").toPath(), "[1,2]".getBytes("UTF-8"));
		server = new StubServer(tmp.getRoot());
		// start(0) leaves the port choice to the server, and the returned port is put into the
		// URL.
		base = "http://localhost:" + server.start(0) + "/dl/";
		// NoCache sends every request to the network, so each result comes from the stub.
		queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
		queue.start();
	}

	@After
	public void tearDown() {
		queue.stop();
		server.stop();
	}

	private Object run(Request<?> request) throws InterruptedException {
		queue.add(request);
		// Polls for at most 400 × 25 ms, about 10 seconds. Volley delivers results through the
		// main looper, and Robolectric only runs those posts when the looper is idled here.
		// Without idling, got stays null.
		for (int i = 0; i < 400 && got[0] == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return got[0];
	}

	/**
	 * The raw type lets the one Object listener be passed where a Listener<String>,
	 * Listener<JSONObject> or Listener<JSONArray> is expected.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	private Response.Listener raw() {
		return listener;
	}

	@Test
	public void stringRequestDeliversText() throws Exception {
		assertEquals("{\"a\":1}", run(new StringRequest(base + "obj", raw(), errorListener)));
	}

	@Test
	public void jsonObjectRequestDeliversObject() throws Exception {
		Object r = run(new JsonObjectRequest(base + "obj", null, raw(), errorListener));
		assertEquals(1, ((JSONObject) r).getInt("a"));
	}

	@Test
	public void jsonArrayRequestDeliversArray() throws Exception {
		Object r = run(new JsonArrayRequest(base + "arr", raw(), errorListener));
		assertEquals(2, ((JSONArray) r).length());
	}

	@Test
	public void jsonObjectRequestGivesParseErrorForArray() throws Exception {
		// The body here is "[1,2]", which can't become a JSONObject, so the error listener
		// receives a ParseError instead of a result.
		assertTrue(run(new JsonObjectRequest(base + "arr", null, raw(), errorListener)) instanceof ParseError);
	}

	@Test
	public void jsonArrayRequestGivesParseErrorForObject() throws Exception {
		assertTrue(run(new JsonArrayRequest(base + "obj", raw(), errorListener)) instanceof ParseError);
	}
}
