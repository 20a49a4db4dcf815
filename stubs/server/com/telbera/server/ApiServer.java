// Stand-in for the app's backend (spec: shared/server-api.md): a JDK HttpServer that keeps its data
// in memory, answers POST /index.php/Mobile/<path> with {"state","msg","data"} JSON and serves the
// uploaded files back at /upload/<uploadId>/<name>. Start: ApiServer <port>.
package com.telbera.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {
	private static final String API = "/index.php/Mobile/";
	private static final Pattern DISPOSITION = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?");

	public interface Endpoint {
		Reply answer(Call call);
	}

	/** One request: its text params, and the URL of each file part that it uploaded. */
	public static class Call {
		public final Map<String, String> params = new HashMap<String, String>();
		public final LinkedHashMap<String, String> files = new LinkedHashMap<String, String>();
		/** The server's address as the caller named it, for the URLs of replies. */
		public String base;

		/** The param's value; "" when it is absent or "null". */
		public String param(String name) {
			String value = params.get(name);
			return value == null || value.equals("null") ? "" : value;
		}
	}

	public static class Reply {
		public final int state;
		public final String msg;
		public final Object data;

		public Reply(int state, String msg, Object data) {
			this.state = state;
			this.msg = msg;
			this.data = data;
		}
	}

	private final HttpServer http;
	private final File filesDir;
	private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
	private int uploads;
	public final Accounts accounts = new Accounts(this);
	public final Posts posts = new Posts(this, accounts);
	public final Profiles profiles = new Profiles(this, accounts, posts);
	/** The last call to each path that the app never reaches, by path. */
	public final Map<String, Call> deadCalls = new HashMap<String, Call>();

	{
		for (String dead : new String[] { "get_account_info", "set_pay_reset_yue", "set_pay_rollback_yue" }) {
			route(dead, call -> {
				deadCalls.put(dead, call);
				return new Reply(100, "暂不支持", null);
			});
		}
	}

	/** Starts on the port; 0 takes a free one. */
	public ApiServer(int port) throws IOException {
		filesDir = Files.createTempDirectory("give-server").toFile();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", exchange -> {
			try {
				handle(exchange);
			} catch (RuntimeException e) {
				e.printStackTrace();
				send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
			} finally {
				exchange.close();
			}
		});
		http.start();
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** Answers the path with the endpoint; returns the one it answered with before. */
	public Endpoint route(String path, Endpoint endpoint) {
		return endpoints.put(path, endpoint);
	}

	public void stop() {
		http.stop(0);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (path.startsWith("/upload/")) {
			File file = new File(filesDir, path.substring("/upload/".length()));
			if (exchange.getRequestMethod().equals("GET") && file.isFile()
					&& file.getCanonicalPath().startsWith(filesDir.getCanonicalPath())) {
				send(exchange, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", Files.readAllBytes(file.toPath()));
			} else {
				send(exchange, 404, "text/plain", new byte[0]);
			}
			return;
		}
		Endpoint endpoint = path.startsWith(API) ? endpoints.get(path.substring(API.length())) : null;
		if (endpoint == null) {
			send(exchange, 404, "text/plain", new byte[0]);
		} else if (!exchange.getRequestMethod().equals("POST")) {
			send(exchange, 405, "text/plain", new byte[0]);
		} else {
			Call call = read(exchange);
			Reply reply = endpoint.answer(call);
			send(exchange, 200, "application/json; charset=utf-8", new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8));
		}
	}

	private Call read(HttpExchange exchange) throws IOException {
		Call call = new Call();
		call.base = "http://" + exchange.getRequestHeaders().getFirst("Host");
		byte[] body = exchange.getRequestBody().readAllBytes();
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			String base = call.base + "/upload/";
			byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
			int at = indexOf(body, boundary, 0);
			while (at >= 0) {
				int start = at + boundary.length + 2;
				int next = indexOf(body, boundary, start);
				if (next < 0) {
					break;
				}
				int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
				Matcher m = DISPOSITION.matcher(new String(body, start, headEnd - start, StandardCharsets.UTF_8));
				byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
				boolean named = m.find();
				if (named && m.group(2) == null) {
					call.params.put(m.group(1), new String(content, StandardCharsets.UTF_8));
				} else if (named) {
					String name = m.group(3).matches("[A-Za-z0-9._-]+") ? m.group(3) : "img.jpg";
					File dir = new File(filesDir, String.valueOf(++uploads));
					dir.mkdirs();
					Files.write(new File(dir, name).toPath(), content);
					call.files.put(m.group(1), base + uploads + "/" + name);
				}
				at = next;
			}
		} else {
			for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					call.params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
							URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return call;
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		for (int i = from; i <= data.length - part.length; i++) {
			int j = 0;
			while (j < part.length && data[i + j] == part[j]) {
				j++;
			}
			if (j == part.length) {
				return i;
			}
		}
		return -1;
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		ApiServer server = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Give server stand-in on http://127.0.0.1:" + server.getPort());
	}
}
