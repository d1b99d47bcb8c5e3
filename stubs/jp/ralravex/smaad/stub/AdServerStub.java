/*
 * Stand-in for the ad server (not the real service): a small HTTP server on 127.0.0.1 that tests
 * and the example start. It serves the SDK's endpoints from the files under stubs/data, answers
 * reports with 200 and click links with a 302 to a landing page, and keeps the requests it got.
 */
package jp.ralravex.smaad.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * GET /a/b?q serves stubs/data/a/b, or stubs/data/a/b@Z when the query holds zoneid=Z and that file
 * exists; a folder serves its index.html. "${base}" in a text file becomes this server's base URL.
 * /report/... answers 200 with no body; / with a query and /click/... answer 302 to
 * /landing/...?q, which answers 200. Anything else is 404.
 */
public final class AdServerStub implements HttpHandler {
	public static final String PROPERTY = "smaad.server.url";

	private final HttpServer server;
	private final File data = new File(System.getProperty("user.dir"), "stubs/data");
	private final List<String> requests = new ArrayList<String>();
	private final Map<String, Integer> statusOverrides = new HashMap<String, Integer>();

	private AdServerStub() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.start();
	}

	/** Starts a server on a free port and points the SDK's base URL at it. */
	public static AdServerStub start() throws IOException {
		AdServerStub stub = new AdServerStub();
		System.setProperty(PROPERTY, stub.baseUrl());
		return stub;
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/** Path and query of each request received, in order. */
	public List<String> requests() {
		synchronized (requests) {
			return new ArrayList<String>(requests);
		}
	}

	/** Answers every path that starts with the prefix with the given status instead. */
	public void setStatus(String pathPrefix, int status) {
		synchronized (statusOverrides) {
			statusOverrides.put(pathPrefix, status);
		}
	}

	public void stop() {
		server.stop(0);
		System.clearProperty(PROPERTY);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getRawPath();
		String query = exchange.getRequestURI().getRawQuery();
		synchronized (requests) {
			requests.add(query == null ? path : path + "?" + query);
		}
		synchronized (statusOverrides) {
			for (Map.Entry<String, Integer> entry : statusOverrides.entrySet()) {
				if (path.startsWith(entry.getKey())) {
					send(exchange, entry.getValue(), null, new byte[0]);
					return;
				}
			}
		}
		if (path.startsWith("/report/")) {
			send(exchange, 200, null, new byte[0]);
		} else if (path.startsWith("/click/") || (path.equals("/") && query != null)) {
			String landing = "/landing" + path + (query == null ? "" : "?" + query);
			exchange.getResponseHeaders().set("Location", landing);
			send(exchange, 302, null, new byte[0]);
		} else if (path.startsWith("/landing/")) {
			send(exchange, 200, "text/html", "<html><body>landing</body></html>".getBytes(StandardCharsets.UTF_8));
		} else {
			File file = find(path, query);
			if (file == null) {
				send(exchange, 404, null, new byte[0]);
			} else {
				byte[] body = Files.readAllBytes(file.toPath());
				String type = contentType(file.getName());
				if (!type.startsWith("image/")) {
					body = new String(body, StandardCharsets.UTF_8).replace("${base}", baseUrl()).getBytes(StandardCharsets.UTF_8);
				}
				exchange.getResponseHeaders().set("Last-Modified", httpDate(System.currentTimeMillis()));
				send(exchange, 200, type, body);
			}
		}
	}

	private File find(String path, String query) throws IOException {
		File file = new File(data, path);
		String zone = param(query, "zoneid");
		if (zone != null && new File(data, path + "@" + zone).isFile()) {
			file = new File(data, path + "@" + zone);
		}
		if (file.isDirectory()) {
			file = new File(file, "index.html");
		}
		return file.isFile() && file.getCanonicalPath().startsWith(data.getCanonicalPath()) ? file : null;
	}

	private static String param(String query, String name) {
		if (query != null) {
			for (String pair : query.split("&")) {
				if (pair.startsWith(name + "=")) {
					return pair.substring(name.length() + 1);
				}
			}
		}
		return null;
	}

	private static String contentType(String name) {
		if (name.endsWith(".png")) {
			return "image/png";
		} else if (name.endsWith(".json")) {
			return "application/json; charset=UTF-8";
		} else if (name.endsWith(".js")) {
			return "text/javascript; charset=UTF-8";
		} else if (name.endsWith(".html")) {
			return "text/html; charset=UTF-8";
		}
		return "text/plain; charset=UTF-8";
	}

	private static String httpDate(long time) {
		SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		return format.format(new Date(time));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		if (type != null) {
			exchange.getResponseHeaders().set("Content-Type", type);
		}
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
