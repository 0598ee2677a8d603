// Stand-in for the order server, the IP location service and the card gateway, used by tests and
// the example. It listens on 127.0.0.1 only, computes every answer from the request and keeps
// each request it received (path and params).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public class StandInServer {
	public static class Received {
		public final String path;
		public final Map<String, String> params;

		Received(String path, Map<String, String> params) {
			this.path = path;
			this.params = Collections.unmodifiableMap(new LinkedHashMap<>(params));
		}

		@Override
		public String toString() {
			return path + " " + params;
		}
	}

	/** Caller address → {province, city}. */
	private static final Map<String, String[]> PLACES = new HashMap<>();
	static {
		String[] shenzhen = {"广东省", "深圳市"};
		PLACES.put("127.0.0.1", shenzhen);
		PLACES.put("::1", shenzhen);
		PLACES.put("0:0:0:0:0:0:0:1", shenzhen);
	}
	private static final String[] BILLED_TYPES = {"5", "9", "11"};

	private final HttpServer server;
	private final ExecutorService executor;
	private final List<Received> received = new ArrayList<>();
	private static final AtomicLong ORDER_SEQ = new AtomicLong();
	private volatile boolean cardPaid = false;

	public StandInServer(int port) {
		try {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stand-in-server");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(executor);
		server.createContext("/", this::handle);
		server.start();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	public List<Received> received() {
		synchronized (received) {
			return new ArrayList<>(received);
		}
	}

	public List<Received> received(String path) {
		List<Received> out = new ArrayList<>();
		for (Received r : received()) {
			if (r.path.equals(path)) out.add(r);
		}
		return out;
	}

	public void clearReceived() {
		synchronized (received) {
			received.clear();
		}
	}

	public void setCardPaid(boolean paid) {
		cardPaid = paid;
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String method = ex.getRequestMethod();
			byte[] body = ex.getRequestBody().readAllBytes();
			String caller = ex.getRemoteAddress().getAddress().getHostAddress();
			int zone = caller.indexOf('%');
			if (zone >= 0) caller = caller.substring(0, zone);
			Map<String, String> p;
			if ("POST".equals(method) && "/yeepay".equals(path)) {
				p = new LinkedHashMap<>();
				String raw = new String(body, StandardCharsets.ISO_8859_1);
				int i = raw.indexOf("value=");
				String decoded = null;
				try {
					decoded = new String(Base64.getMimeDecoder().decode(i >= 0 ? raw.substring(i + 6) : ""), StandardCharsets.UTF_8);
				} catch (IllegalArgumentException e) {
					decoded = null;
				}
				p.put("value", decoded == null ? raw : decoded);
				record(path, p);
				if (decoded == null) {
					send(ex, 400, "text/html; charset=UTF-8", "<resultCode>0</resultCode><resultMsg>bad value</resultMsg>".getBytes(StandardCharsets.UTF_8));
				} else if (cardPaid) {
					send(ex, 200, "text/html; charset=UTF-8", "<resultCode>1</resultCode><resultMsg>accepted</resultMsg>".getBytes(StandardCharsets.UTF_8));
				} else {
					send(ex, 200, "text/html; charset=UTF-8", "<resultCode>0</resultCode><resultMsg>unpaid</resultMsg>".getBytes(StandardCharsets.UTF_8));
				}
				return;
			}
			p = "POST".equals(method) ? parseForm(new String(body, StandardCharsets.UTF_8)) : parseForm(ex.getRequestURI().getRawQuery());
			record(path, p);
			if ("GET".equals(method) && "/ipquery".equals(path)) {
				String[] place = PLACES.getOrDefault(caller, new String[] {"", ""});
				String text = "var localAddress={\"city\":\"" + esc(place[1]) + "\",\"province\":\"" + esc(place[0]) + "\"}";
				send(ex, 200, "text/html; charset=GBK", text.getBytes(Charset.forName("GBK")));
			} else if ("POST".equals(method) && "/sdk/init".equals(path)) {
				json(ex, init(p));
			} else if ("POST".equals(method) && "/order/create".equals(path)) {
				json(ex, createOrder(p, caller));
			} else if ("POST".equals(method) && "/order/update".equals(path)) {
				String id = p.get("order_id");
				json(ex, empty(id) ? fail("missing order_id") : ok("{\"order_id\":\"" + esc(id) + "\"}"));
			} else if ("POST".equals(method) && "/error/report".equals(path)) {
				json(ex, "{\"code\":200,\"msg\":\"ok\"}");
			} else {
				send(ex, 404, "text/plain; charset=UTF-8", ("not found: " + method + " " + path).getBytes(StandardCharsets.UTF_8));
			}
		} finally {
			ex.close();
		}
	}

	private String init(Map<String, String> p) {
		for (String name : new String[] {"cpid", "appKey", "appSecret"}) {
			if (empty(p.get(name))) return fail("missing " + name);
		}
		return ok("{\"error_report\":{\"report_url\":\"" + esc(baseUrl() + "/error/report") + "\",\"is_report\":true}}");
	}

	private String createOrder(Map<String, String> p, String caller) {
		String pid = p.get("pid");
		if (empty(pid)) return fail("missing pid");
		int price;
		try {
			price = Integer.parseInt(p.get("price").trim());
		} catch (RuntimeException e) {
			return fail("price is not a number: " + p.get("price"));
		}
		long created = System.currentTimeMillis();
		// at most 16 characters: it travels as SMS user data
		String orderId = "SO" + Long.toString(created, 36) + Long.toString(ORDER_SEQ.incrementAndGet(), 36);
		List<String> kept = new ArrayList<>();
		for (String t : (p.getOrDefault("pay_type", "")).split(",")) {
			t = t.trim();
			for (String b : BILLED_TYPES) {
				if (b.equals(t) && !kept.contains(t)) kept.add(t);
			}
		}
		StringBuilder billing = new StringBuilder();
		for (String t : kept) {
			if (billing.length() > 0) billing.append(',');
			billing.append("\"pt_").append(t).append("\":{\"price\":").append(price)
					.append(",\"payCode\":\"").append(esc(payCode(t, pid))).append("\"}");
		}
		return ok("{\"order_id\":\"" + orderId + "\",\"created\":" + created + ",\"ip\":\"" + esc(caller)
				+ "\",\"is_confirm\":" + (price >= 1000 ? 1 : 0) + ",\"pay_type\":\"" + String.join(",", kept)
				+ "\",\"billing\":{" + billing + "}}");
	}

	/** 14 characters: type 5 "3000" + pid in 10, type 9 "TOOL" + pid in 10, type 11 "90" + pid in 12. */
	static String payCode(String type, String pid) {
		switch (type) {
			case "5": return "3000" + pad(pid, 10);
			case "9": return "TOOL" + pad(pid, 10);
			default: return "90" + pad(pid, 12);
		}
	}

	private static String pad(String s, int n) {
		StringBuilder b = new StringBuilder(s);
		while (b.length() < n) b.insert(0, '0');
		return b.substring(b.length() - n);
	}

	private static String ok(String data) {
		return "{\"code\":200,\"msg\":\"ok\",\"data\":" + data + "}";
	}

	private static String fail(String msg) {
		return "{\"code\":400,\"msg\":\"" + esc(msg) + "\"}";
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	static String esc(String s) {
		StringBuilder b = new StringBuilder();
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\') b.append('\\').append(c);
			else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
			else b.append(c);
		}
		return b.toString();
	}

	private static Map<String, String> parseForm(String text) {
		Map<String, String> p = new LinkedHashMap<>();
		if (text == null || text.isEmpty()) return p;
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) continue;
			int i = pair.indexOf('=');
			String k = i >= 0 ? pair.substring(0, i) : pair;
			String v = i >= 0 ? pair.substring(i + 1) : "";
			try {
				p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
			} catch (IllegalArgumentException e) {
				p.put(k, v);
			}
		}
		return p;
	}

	private void record(String path, Map<String, String> params) {
		synchronized (received) {
			received.add(new Received(path, params));
		}
	}

	private static void json(HttpExchange ex, String text) throws IOException {
		send(ex, 200, "application/json; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	public static void main(String[] args) throws InterruptedException {
		StandInServer s = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println(s.baseUrl());
		System.out.flush();
		Thread.currentThread().join();
	}
}
