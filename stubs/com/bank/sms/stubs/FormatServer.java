// Stand-in for the format server, which can't be had here: a small working HTTP server on
// 127.0.0.1 that stores the formats the app sends, keeps the delete and failure reports, and
// serves back format lists and icons from what it holds. Its store is a file of <SK> elements
// (the app's AppUtils.skeletonXml), read at start and written on every new format.
// Run alone: java -cp target/classes com.bank.sms.stubs.FormatServer PORT STORE_FILE ICON_DIR
package com.bank.sms.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormatServer implements HttpHandler {
	/** One stored format: its id, its <SK> text, how many times it was sent, its delete reasons. */
	static class Format {
		long id;
		String xml;
		int sent = 1;
		List<Integer> reasons = new ArrayList<Integer>();
	}

	private final HttpServer server;
	private final File store;
	private final File iconDir;
	private final List<Format> formats = new ArrayList<Format>();
	private final List<String> reports = new ArrayList<String>();

	public FormatServer(int port, File store, File iconDir) throws IOException {
		this.store = store;
		this.iconDir = iconDir;
		if ((store != null) && store.exists()) {
			String text = new String(Files.readAllBytes(store.toPath()), StandardCharsets.UTF_8);
			for (int from = text.indexOf("<SK>"); from >= 0; from = text.indexOf("<SK>", from + 1))
				addFormat(text.substring(from, text.indexOf("</SK>", from) + 5));
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** host:port, the value of the app's server setting. */
	public String address() {
		return "127.0.0.1:" + server.getAddress().getPort();
	}

	/** The delete and failure reports received, oldest first. */
	public synchronized List<String> reports() {
		return new ArrayList<String>(reports);
	}

	public synchronized int formatCount() {
		return formats.size();
	}

	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
		byte answer[];
		synchronized (this) {
			if (path.equals("/skeleton"))
				answer = text(Long.toString(receive(body)));
			else if (path.equals("/formats"))
				answer = text(list(query));
			else if (path.equals("/delete") || path.equals("/failure"))
				answer = text(report(path.substring(1), body));
			else if (path.equals("/restore"))
				answer = text("<IDS>" + restorable(value("IDS", body)) + "</IDS>");
			else if (path.equals("/icons"))
				answer = text(icons(query.get("name"), exchange));
			else if (path.startsWith("/icon/") && (iconDir != null) && new File(iconDir, new File(path).getName()).isFile())
				answer = Files.readAllBytes(new File(iconDir, new File(path).getName()).toPath());
			else
				answer = null;
		}
		exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : answer.length);
		if (answer != null) {
			OutputStream out = exchange.getResponseBody();
			out.write(answer);
			out.close();
		}
		exchange.close();
	}

	/** Stores a sent format and gives its id; the same sender and regex sent again counts once more. */
	private long receive(String xml) throws IOException {
		for (Format format : formats)
			if (value("SENDER", format.xml).equals(value("SENDER", xml)) && value("REG", format.xml).equals(value("REG", xml))) {
				format.sent++;
				return format.id;
			}
		Format format = addFormat(xml);
		if (store != null) {
			StringBuilder all = new StringBuilder();
			for (Format f : formats)
				all.append(f.xml).append('\n');
			Files.write(store.toPath(), all.toString().getBytes(StandardCharsets.UTF_8));
		}
		return format.id;
	}

	private Format addFormat(String xml) {
		Format format = new Format();
		format.id = formats.size() + 1;
		int start = xml.indexOf("<ID>");
		int end = xml.indexOf("</ID>");
		format.xml = start < 0 ? xml : xml.substring(0, start + 4) + format.id + xml.substring(end);
		formats.add(format);
		return format;
	}

	/**
	 * Newest first: ids=1,2 names the formats; else by mode 1 and 7 all, 2 and 5 those with no
	 * report of wrong data or of a mistake (reason 100 and up), 3 those sent more than once, 9
	 * those from one of the senders listed.
	 */
	private String list(Map<String, String> query) {
		List<String> ids = Arrays.asList(query.containsKey("ids") ? query.get("ids").split(",") : new String[0]);
		List<String> senders = Arrays.asList(query.containsKey("senders") ? query.get("senders").split(",") : new String[0]);
		int mode = query.containsKey("mode") ? Integer.parseInt(query.get("mode")) : 0;
		StringBuilder answer = new StringBuilder();
		for (int i = formats.size() - 1; i >= 0; i--) {
			Format format = formats.get(i);
			boolean wanted;
			if (query.containsKey("ids"))
				wanted = ids.contains(Long.toString(format.id));
			else if ((mode == 1) || (mode == 7))
				wanted = true;
			else if ((mode == 2) || (mode == 5))
				wanted = good(format);
			else if (mode == 3)
				wanted = format.sent > 1;
			else
				wanted = (mode == 9) && senders.contains(value("SENDER", format.xml));
			if (wanted)
				answer.append(format.xml);
		}
		return answer.toString();
	}

	private boolean good(Format format) {
		for (int reason : format.reasons)
			if (reason >= 100)
				return false;
		return true;
	}

	private String report(String kind, String body) {
		reports.add(kind + ":" + body);
		if (kind.equals("delete"))
			for (Format format : formats)
				if (Long.toString(format.id).equals(value("ID", body)))
					format.reasons.add(Integer.parseInt(value("REASON", body)));
		return "OK";
	}

	private String restorable(String ids) {
		StringBuilder answer = new StringBuilder();
		for (Format format : formats)
			if (Arrays.asList(ids.split(",")).contains(Long.toString(format.id)) && good(format))
				answer.append(answer.length() > 0 ? "," : "").append(format.id);
		return answer.toString();
	}

	/** Icon files whose name holds the source name (spaces aside), then the icons formats of that name were sent with. */
	private String icons(String name, HttpExchange exchange) {
		String wanted = name == null ? "" : name.toLowerCase().replace(" ", "");
		StringBuilder answer = new StringBuilder();
		File files[] = iconDir == null ? null : iconDir.listFiles();
		for (File file : files == null ? new File[0] : files)
			if (file.getName().toLowerCase().contains(wanted))
				answer.append("<ICON><URL>http://").append(address()).append("/icon/").append(file.getName())
						.append("</URL><TITLE>").append(file.getName().replaceAll("\\.[^.]*$", "")).append("</TITLE></ICON>");
		for (Format format : formats)
			if (value("NAME", format.xml).toLowerCase().replace(" ", "").equals(wanted) && (value("ICONURL", format.xml).length() > 0))
				answer.append("<ICON><URL>").append(value("ICONURL", format.xml)).append("</URL><TITLE>")
						.append(value("ICONTITLE", format.xml)).append("</TITLE></ICON>");
		return answer.toString();
	}

	private static String value(String tag, String xml) {
		int start = xml.indexOf("<" + tag + ">");
		int end = start < 0 ? -1 : xml.indexOf("</" + tag + ">", start);
		return end < 0 ? "" : xml.substring(start + tag.length() + 2, end);
	}

	private static byte[] text(String text) {
		return text.getBytes(StandardCharsets.UTF_8);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte buffer[] = new byte[4096];
		for (int n = in.read(buffer); n >= 0; n = in.read(buffer))
			out.write(buffer, 0, n);
		return out.toByteArray();
	}

	public static void main(String args[]) throws IOException {
		FormatServer server = new FormatServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765,
				args.length > 1 ? new File(args[1]) : null, args.length > 2 ? new File(args[2]) : null);
		server.start();
		System.out.println("format server on " + server.address());
	}
}
