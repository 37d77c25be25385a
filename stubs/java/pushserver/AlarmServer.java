/*
 * Stand-in for the alarm push server and for the devices' alarm host setting, on this machine.
 * The push server (HTTP on the "guardingexpert.alarm" address and the "guardingexpert.push.port"
 * port) answers where it is (queryServerInfo.do), registers and logs out phones' push tokens
 * (client_api.do, type 4; XMPP clients, type 1, are refused: no XMPP service here) and keeps each
 * phone's devices (modifyUserDevice.do, with the password the app derives from its user). Each
 * device of the simulated device table answers its alarm host setting (PSIA httpHost, with the
 * table's user and password) on its own address and port.
 */
package pushserver;

import com.hikvision.netsdk.SimulatedDevices;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AlarmServer {
	private final List<HttpServer> servers = new ArrayList<HttpServer>();
	/** Push tokens by phone (the user name a phone registers with). */
	private final Map<String, String> tokens = new HashMap<String, String>();
	/** Device serials by phone user (DDNS user: phone@#$app). */
	private final Map<String, Set<String>> devices = new HashMap<String, Set<String>>();
	/** The alarm host each device sends to (address:port, empty when cleared), by serial. */
	private final Map<String, String> alarmHosts = new HashMap<String, String>();
	private final Map<String, String> entries = new HashMap<String, String>();

	/** Starts the push server and the devices' alarm host services. */
	public static AlarmServer start() throws IOException {
		AlarmServer server = new AlarmServer();
		String host = System.getProperty("guardingexpert.alarm", "127.0.0.1");
		HttpServer push = HttpServer.create(new InetSocketAddress(host, Integer.getInteger("guardingexpert.push.port", 8086)), 0);
		push.createContext("/", server::push);
		server.servers.add(push);
		for (SimulatedDevices.Device device : SimulatedDevices.all()) {
			HttpServer web = HttpServer.create(new InetSocketAddress(device.address, device.port), 0);
			web.createContext("/PSIA/Custom/Event/notification/httpHost", exchange -> server.alarmHost(device, exchange));
			server.servers.add(web);
		}
		for (HttpServer s : server.servers)
			s.start();
		return server;
	}

	public void stop() {
		for (HttpServer s : servers)
			s.stop(0);
	}

	public synchronized String token(String phone) {
		return tokens.get(phone);
	}

	/** The serials registered under any phone. */
	public synchronized Set<String> registeredDevices() {
		Set<String> all = new HashSet<String>();
		for (Set<String> own : devices.values())
			all.addAll(own);
		return all;
	}

	public synchronized String alarmHost(String serial) {
		return alarmHosts.get(serial);
	}

	private static String read(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;)
			out.write(buffer, 0, n);
		return out.toString("UTF-8");
	}

	private static void reply(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static String attribute(String xml, String name) {
		Matcher m = Pattern.compile(name + "=\"([^\"]*)\"").matcher(xml);
		return m.find() ? m.group(1) : null;
	}

	private static String element(String xml, String name) {
		Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
		return m.find() ? m.group(1) : null;
	}

	private synchronized void push(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String body = read(exchange);
		if (path.equals("/mobileService/queryServerInfo.do")) {
			InetSocketAddress self = exchange.getLocalAddress();
			reply(exchange, 200, "<response><ip>" + self.getAddress().getHostAddress() + "</ip><port>" + self.getPort() + "</port></response>");
		} else if (path.equals("/client_api.do")) {
			Map<String, String> form = new HashMap<String, String>();
			for (String pair : body.split("&")) {
				String[] kv = pair.split("=", 2);
				form.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
			String phone = form.get("username");
			if (!"4".equals(form.get("type")) || phone == null || phone.isEmpty()) {
				reply(exchange, 200, "100");
			} else if ("register".equals(form.get("action")) && !form.getOrDefault("token", "").isEmpty()) {
				tokens.put(phone, form.get("token"));
				reply(exchange, 200, "1");
			} else if ("logout".equals(form.get("action")) && form.getOrDefault("deviceid", "").equals(tokens.get(phone))) {
				tokens.remove(phone);
				reply(exchange, 200, "1");
			} else {
				reply(exchange, 200, "101");
			}
		} else if (path.equals("/mobileService/modifyUserDevice.do")) {
			reply(exchange, 200, "<response><ret>" + modify(body) + "</ret></response>");
		} else {
			reply(exchange, 404, "");
		}
	}

	/** 0 done, 1 bad request, 2 no such device, 3 wrong password. */
	private int modify(String xml) {
		String type = attribute(xml, "type"), user = attribute(xml, "userid"), serial = attribute(xml, "serial");
		if (type == null || user == null || serial == null)
			return 1;
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest((user + "examplecorp").getBytes(StandardCharsets.UTF_8));
			if (!Base64.getEncoder().encodeToString(digest).equals(attribute(xml, "password")))
				return 3;
		} catch (Exception e) {
			return 1;
		}
		Set<String> own = devices.computeIfAbsent(user, k -> new HashSet<String>());
		switch (type) {
			case "1":
				own.add(serial);
				return 0;
			case "2":
				return own.remove(serial) ? 0 : 2;
			case "3":
				own.clear();
				return 0;
			default:
				return 1;
		}
	}

	private synchronized void alarmHost(SimulatedDevices.Device device, HttpExchange exchange) throws IOException {
		String expected = "Basic " + Base64.getEncoder().encodeToString(
				(device.user + ":" + device.password).getBytes(StandardCharsets.UTF_8));
		String body = read(exchange);
		if (!expected.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
			reply(exchange, 401, "");
			return;
		}
		boolean entry = exchange.getRequestURI().getPath().endsWith("/1");
		if ("GET".equals(exchange.getRequestMethod())) {
			String stored = entries.get(device.serial);
			reply(exchange, entry && stored != null ? 200 : 404, entry && stored != null ? stored : "");
			return;
		}
		String host = element(body, "ipAddress");
		if (host == null)
			host = element(body, "hostName");
		String port = element(body, "portNo");
		if (!"PUT".equals(exchange.getRequestMethod()) || host == null || port == null) {
			reply(exchange, 400, "");
			return;
		}
		entries.put(device.serial, body);
		alarmHosts.put(device.serial, host.isEmpty() ? "" : host + ":" + port);
		reply(exchange, 200, "");
	}
}
