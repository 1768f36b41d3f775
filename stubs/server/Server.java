/*
 * Stands in for the app's back-end: the timetable HTTP server that URLConstants.HOST points at
 * (".../timetable/xxx.do|.htm"). A small working replacement on the JDK's com.sun.net.httpserver,
 * listening on loopback only, keeping everything it is sent in memory (see Store) and answering
 * each call in the envelope and field names the app's own parsers read.
 * SMS codes (user_getYzm.do) are made and kept here for the login calls to check; no SMS is sent:
 * the code is printed on the log and can be read with lastSmsCode(phone).
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class Server {

	/** 每个手机号最后发出的验证码（所有实例共用，供启动命令和测试读取） */
	private static final Map<String, String> LAST_CODES = new ConcurrentHashMap<>();

	private final HttpServer http;
	private final ExecutorService executor;
	private final Store store = new Store();
	private final Map<String, Api.Handler> routes = new HashMap<>();

	private Server(HttpServer http, ExecutorService executor) {
		this.http = http;
		this.executor = executor;
		UserApi.register(routes, store);
		SyncApi.register(routes, store);
		NoteApi.register(routes, store);
		FriendApi.register(routes, store);
		MiscApi.register(routes, store);
		SoapApi.register(routes, store);
		FocusApi.register(routes, store);
		publishAndroidVersion(System.getProperty("timetable.android.version", ""));
	}

	/** Starts the server on 127.0.0.1; port 0 picks a free port. */
	public static Server start(int port) {
		try {
			HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
			ExecutorService executor = Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "timetable-server");
				t.setDaemon(true);
				return t;
			});
			Server server = new Server(http, executor);
			http.createContext("/", server.new Dispatcher());
			http.setExecutor(executor);
			http.start();
			log("listening on " + server.baseUrl());
			return server;
		} catch (IOException e) {
			throw new IllegalStateException("cannot start timetable server on port " + port, e);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** The value for URLConstants.HOST: paths are appended as "/xxx.do". */
	public String baseUrl() {
		return "http://127.0.0.1:" + port() + "/timetable";
	}

	public void stop() {
		http.stop(0);
		executor.shutdownNow();
		try {
			executor.awaitTermination(2, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		log("stopped");
	}

	/** The Android versionCode the version check (user_findBanben.do) answers; "" publishes none. */
	public void publishAndroidVersion(String versionCode) {
		synchronized (store) {
			store.androidVersion = versionCode == null ? "" : versionCode.trim();
		}
	}

	/** The last SMS login code made for this phone number, or null. */
	public static String lastSmsCode(String phone) {
		return phone == null ? null : LAST_CODES.get(phone.trim());
	}

	static void smsCodeMade(String phone, String code) {
		LAST_CODES.put(phone, code);
		log("SMS code for " + phone + ": " + code);
	}

	static void log(String s) {
		System.out.println("[timetable-server] " + s);
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
		Server server = start(port);
		System.out.println(server.baseUrl());
		Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
		Thread.currentThread().join();
	}

	private class Dispatcher implements HttpHandler {
		@Override
		public void handle(HttpExchange ex) throws IOException {
			try {
				String path = ex.getRequestURI().getRawPath();
				String name = path.substring(path.lastIndexOf('/') + 1);
				Api.Handler h = routes.get(name);
				if (h == null) {
					log(ex.getRequestMethod() + " " + path + " -> 404");
					send(ex, 404, "text/plain;charset=UTF-8", ("no such call: " + name).getBytes(StandardCharsets.UTF_8));
					return;
				}
				Req req = Req.parse(ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"), readAll(ex.getRequestBody()));
				Object reply;
				synchronized (store) {
					reply = h.handle(req);
				}
				if (reply instanceof Api.Bytes) {
					Api.Bytes b = (Api.Bytes) reply;
					send(ex, b.code, b.type, b.data);
				} else {
					String body = Json.toJson(reply);
					send(ex, 200, "application/json;charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
				}
			} catch (Exception e) {
				e.printStackTrace();
				send(ex, 500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} finally {
				ex.close();
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
		if (data.length > 0) {
			try (OutputStream os = ex.getResponseBody()) {
				os.write(data);
			}
		}
	}
}
