/*
 * Stand-in for the outside hosts the app talks to (the RSS feeds, the thumbnails, the stream API
 * and the streams): a small web server on 127.0.0.1. start() points the JVM's http.proxyHost and
 * http.proxyPort at it, so the app keeps its own URLs.
 *
 * It serves the file root/<host>/<path>, or 404. The stream API, /adapter2.php?vid=ID, answers a
 * JSON array with a URL on this server, http://127.0.0.1:PORT/streams/ID/NAME, for each NAME listed
 * (one a line) in root/<host>/streams/ID: an empty array for an unknown ID. Those stream files are
 * root/127.0.0.1/streams/ID/NAME; a listed name without its file answers 404.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class StandInServer implements HttpHandler {

	final File root;
	final HttpServer server;

	public StandInServer(File root) throws IOException {
		this.root = root;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
	}

	public void start() {
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(getPort()));
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String host = exchange.getRequestHeaders().getFirst("Host")
				.replaceFirst(":\\d+$", "");
		byte[] body = null;
		if (uri.getPath().equals("/adapter2.php")) {
			body = streamList(host, uri.getQuery());
		} else {
			File file = new File(root, host + uri.getPath());
			if (file.isFile()) {
				body = Files.readAllBytes(file.toPath());
			}
		}
		exchange.sendResponseHeaders(body == null ? 404 : 200,
				body == null ? -1 : body.length);
		if (body != null) {
			exchange.getResponseBody().write(body);
		}
		exchange.close();
	}

	byte[] streamList(String host, String query) throws IOException {
		String vid = "";
		for (String param : String.valueOf(query).split("&")) {
			if (param.startsWith("vid=")) {
				vid = param.substring(4);
			}
		}
		File list = new File(root, host + "/streams/" + vid);
		StringBuilder json = new StringBuilder("[");
		if (list.isFile()) {
			for (String name : Files.readAllLines(list.toPath())) {
				if (name.trim().isEmpty()) {
					continue;
				}
				if (json.length() > 1) {
					json.append(',');
				}
				json.append("\"http://127.0.0.1:").append(getPort())
						.append("/streams/").append(vid).append('/')
						.append(name.trim()).append('"');
			}
		}
		return json.append(']').toString().getBytes(StandardCharsets.UTF_8);
	}
}
