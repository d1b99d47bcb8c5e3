/*
 * Runs two FetchTask requests synchronously on the test thread, one for a JSON file and one for a
 * missing path. The listener stores each response in call order, then the test checks the status
 * codes, Last-Modified, the body and how the URL was encoded.
 */
package jp.ralravex.smaad.util.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import jp.ralravex.smaad.StubServerTest;
import jp.ralravex.smaad.util.text.TextResource;

import org.junit.Test;

public class FetchTaskTest extends StubServerTest {
	@Test
	public void responseGivesStatusLastModifiedAndBody() throws Exception {
		final TextResource[] result = new TextResource[2];
		ResponseListener listener = new ResponseListener() {
			public void onResponse(TextResource resource) {
				// The first response goes to slot 0 and the second to slot 1. The body is read
				// here and again below, so it must stay readable after a first read.
				result[result[0] == null ? 0 : 1] = resource;
				resource.readText("UTF-8");
			}

			public void onError(Exception e) {
			}
		};
		// The value is rounded down to whole seconds because the Last-Modified date has one-second
		// precision, for example 1500000000789 becomes 1500000000000.
		long before = System.currentTimeMillis() / 1000 * 1000;
		// The space in the query is sent as %20, as the request log shows.
		new FetchTask(stub.baseUrl() + "core/data.json?x=a b", null, listener).run();
		new FetchTask(stub.baseUrl() + "core/missing", null, listener).run();
		assertEquals(200, result[0].responseCode);
		assertTrue(result[0].lastModified >= before);
		assertEquals("{\"a\":1}\n", result[0].readText("UTF-8"));
		// A 404 still arrives through `onResponse` with its status code; it does not go to
		// `onError`.
		assertEquals(404, result[1].responseCode);
		assertEquals("/core/data.json?x=a%20b", stub.requests().get(0));
	}
}
