package platform;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the platform's servers (IAP log, terms and agreement, banner, floating menu, exit
 * popup, offer-wall log, push token, web pages): an HTTP server on loopback that records each
 * request and answers it with the file of the same path in its data folder, or 404 where there is
 * none.
 */
public class PlatformServer {
	/** One request as it came: method, path, query and body. */
	public static class Request {
		public final String method, path, query, body;

		Request(String method, String path, String query, String body) {
			this.method = method;
			this.path = path;
			this.query = query;
			this.body = body;
		}

		@Override
		public String toString() {
			return method + " " + path + (query == null ? "" : "?" + query) + (body.isEmpty() ? "" : " " + body);
		}
	}

	public final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
	private final File mData;
	private final HttpServer mServer;

	public PlatformServer(File data) throws IOException {
		mData = data;
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		mServer.createContext("/", this::handle);
		mServer.start();
	}

	/** The root to give CoreConstants.BaseURL. */
	public String url() {
		return "http://127.0.0.1:" + mServer.getAddress().getPort();
	}

	public void stop() {
		mServer.stop(0);
	}

	/** The requests so far to a path. */
	public List<Request> to(String path) {
		List<Request> found = new ArrayList<Request>();
		synchronized (requests) {
			for (Request request : requests) if (request.path.equals(path)) found.add(request);
		}
		return found;
	}

	private void handle(HttpExchange exchange) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try (InputStream in = exchange.getRequestBody()) {
			in.transferTo(body);
		}
		String path = exchange.getRequestURI().getPath();
		Request request = new Request(exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(),
				body.toString(StandardCharsets.UTF_8));
		requests.add(request);
		String shown = request.toString();
		System.out.println("server: " + (shown.length() > 300 ? shown.substring(0, 300) + "..." : shown));
		File file = new File(mData, path);
		boolean found = file.isFile() && file.getCanonicalPath().startsWith(mData.getCanonicalPath());
		byte[] answer = found ? Files.readAllBytes(file.toPath()) : new byte[0];
		exchange.getResponseHeaders().set("Content-Type", path.startsWith("/web") ? "text/html; charset=utf-8" : "application/json");
		exchange.sendResponseHeaders(found ? 200 : 404, found ? answer.length : -1);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(answer);
		}
	}
}
