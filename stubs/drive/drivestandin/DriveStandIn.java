// Stand-in for the Google Drive server (it can't be reached here): a plain JDK HTTP server on
// 127.0.0.1 that serves only what the app's Drive v2 calls use. It keeps what is uploaded, in
// memory, and answers from that:
//   POST /upload/drive/v2/files?uploadType=resumable  metadata JSON in, a Location to PUT to out
//   PUT  /upload/session/{n}                          the file's bytes in, the File JSON out
//   GET  /drive/v2/files?q=...                        the files matching q (mimeType, trashed)
//   GET  /download/{id}                               a file's bytes (its downloadUrl)
// Every call needs an "Authorization: Bearer ..." header, as Drive does.
// Alone: java stubs/drive/drivestandin/DriveStandIn.java [port]
package drivestandin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public class DriveStandIn {

	static class StoredFile {
		String id, title, mimeType;
		byte[] content;
	}

	private static final Pattern TERM = Pattern.compile("\\s*(\\w+)\\s*=\\s*('(?:[^'\\\\]|\\\\.)*'|\\w+)\\s*");

	private final HttpServer server;
	private final List<StoredFile> files = new ArrayList<StoredFile>();
	private final Map<String, StoredFile> sessions = new HashMap<String, StoredFile>();
	private int nextId = 1;

	public DriveStandIn(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** The root URL to hand the Drive client (setRootUrl). */
	public String rootUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		DriveStandIn drive = new DriveStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Drive stand-in at " + drive.rootUrl());
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String method = ex.getRequestMethod();
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		byte[] body = "gzip".equals(ex.getRequestHeaders().getFirst("Content-Encoding"))
				? new GZIPInputStream(ex.getRequestBody()).readAllBytes()
				: ex.getRequestBody().readAllBytes();
		// Any value after "Bearer " is accepted; Drive checks the token itself and answers 401 for
		// an invalid one.
		if (auth == null || !auth.startsWith("Bearer ")) {
			send(ex, 401, "{\"error\":{\"code\":401,\"message\":\"Login Required\"}}");
		} else if (method.equals("POST") && path.equals("/upload/drive/v2/files")) {
			String json = new String(body, StandardCharsets.UTF_8);
			StoredFile file = new StoredFile();
			file.title = field(json, "title");
			file.mimeType = field(json, "mimeType");
			String session = "/upload/session/" + nextId++;
			sessions.put(session, file);
			ex.getResponseHeaders().set("Location", rootUrl() + session.substring(1));
			send(ex, 200, "");
		} else if (method.equals("PUT") && sessions.containsKey(path)) {
			// One PUT carrying the whole body finishes the upload; Drive's resumable sessions can
			// also take the bytes in Content-Range chunks and answer 308 until the last chunk.
			StoredFile file = sessions.remove(path);
			file.id = "file" + nextId++;
			file.content = body;
			files.add(file);
			send(ex, 200, json(file));
		} else if (method.equals("GET") && path.equals("/drive/v2/files")) {
			String q = query(ex.getRequestURI().getRawQuery(), "q");
			StringBuilder items = new StringBuilder();
			for (StoredFile file : files) {
				if (matches(file, q)) {
					items.append(items.length() > 0 ? "," : "").append(json(file));
				}
			}
			send(ex, 200, "{\"kind\":\"drive#fileList\",\"items\":[" + items + "]}");
		} else if (method.equals("GET") && path.startsWith("/download/")) {
			for (StoredFile file : files) {
				if (path.equals("/download/" + file.id)) {
					ex.sendResponseHeaders(200, file.content.length == 0 ? -1 : file.content.length);
					ex.getResponseBody().write(file.content);
					ex.close();
					return;
				}
			}
			send(ex, 404, "{\"error\":{\"code\":404,\"message\":\"File not found\"}}");
		} else {
			send(ex, 404, "{\"error\":{\"code\":404,\"message\":\"Not Found\"}}");
		}
	}

	/** q is a list of "field = value" terms joined by "and"; files are never trashed here. */
	private static boolean matches(StoredFile file, String q) {
		if (q == null || q.trim().isEmpty()) {
			return true;
		}
		for (String term : q.split("(?i)\\s+and\\s+")) {
			Matcher m = TERM.matcher(term);
			if (!m.matches()) {
				return false;
			}
			String value = m.group(2).startsWith("'")
					? m.group(2).substring(1, m.group(2).length() - 1).replaceAll("\\\\(.)", "$1")
					: m.group(2);
			// Only mimeType and trashed terms filter here, and a term on any other field, such as
			// title, passes every file, whereas Drive filters on it. Terms joined by "or", or
			// using operators like contains, fail to parse and match nothing.
			if (m.group(1).equals("mimeType") && !value.equals(file.mimeType)
					|| m.group(1).equals("trashed") && !value.equals("false")) {
				return false;
			}
		}
		return true;
	}

	private String json(StoredFile file) {
		return "{\"kind\":\"drive#file\",\"id\":\"" + file.id + "\",\"title\":\"" + escape(file.title)
				+ "\",\"mimeType\":\"" + escape(file.mimeType) + "\",\"downloadUrl\":\"" + rootUrl() + "download/" + file.id + "\"}";
	}

	private static String field(String json, String name) {
		Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
		return m.find() ? m.group(1).replaceAll("\\\\(.)", "$1") : null;
	}

	private static String escape(String s) {
		return s == null ? "" : s.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	private static String query(String rawQuery, String name) {
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				if (pair.startsWith(name + "=")) {
					return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
				}
			}
		}
		return null;
	}

	private static void send(HttpExchange ex, int status, String json) throws IOException {
		byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
