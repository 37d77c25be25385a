/*
 * Stand-in for the alarm push server and for the devices' alarm host setting, on this machine.
 * The push server (HTTP on the "guardingexpert.alarm" address and the "guardingexpert.push.port"
 * port) answers where it is (queryServerInfo.do), registers and logs out phones' push tokens
 * (client_api.do, type 4), registers XMPP clients (client_api.do, type 1: the phone's device id,
 * the same at each registration until the server forgets it, and the XMPP address) and keeps
 * each phone's devices (modifyUserDevice.do, with the password the app derives from its user). Its
 * XMPP side (same address, port "guardingexpert.xmpp.port", 5222) requires STARTTLS with the key
 * prepare.sh makes ("guardingexpert.push.keystore"), takes the non-SASL login of a registered
 * device id (401 for another), answers the roster and any other request with an empty result, and
 * sends the notification IQ (androidpn:iq:notification) of an alarm to each phone that registered
 * the device. Each device of the simulated device table answers its alarm host setting (PSIA
 * httpHost, with the table's user and password) on its own address and port, and raises alarms to
 * that host (raiseAlarm).
 */
package pushserver;

import com.hikvision.netsdk.SimulatedDevices;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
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

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public final class AlarmServer {
	private final List<HttpServer> servers = new ArrayList<HttpServer>();
	/** Push tokens by phone (the user name a phone registers with). */
	private final Map<String, String> tokens = new HashMap<String, String>();
	/** Device serials by phone user (DDNS user: phone@#$app). */
	private final Map<String, Set<String>> devices = new HashMap<String, Set<String>>();
	/** The alarm host each device sends to (address:port, empty when cleared), by serial. */
	private final Map<String, String> alarmHosts = new HashMap<String, String>();
	private final Map<String, String> entries = new HashMap<String, String>();
	/** The phone each XMPP device id was registered by, and the logged-in sessions by device id. */
	private final Map<String, String> clients = new HashMap<String, String>();
	private final Map<String, Writer> sessions = new HashMap<String, Writer>();
	private final List<Socket> sockets = new ArrayList<Socket>();
	private ServerSocket xmpp;
	private int nextId = 0;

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
			// Every host id shares one entry per device, because the context takes every path
			// below it: a PUT to any id replaces the entry, and only a GET ending in /1 reads it
			// back.
			server.servers.add(web);
		}
		for (HttpServer s : server.servers)
			s.start();
		server.xmpp = new ServerSocket();
		server.xmpp.setReuseAddress(true);
		server.xmpp.bind(new InetSocketAddress(host, Integer.getInteger("guardingexpert.xmpp.port", 5222)));
		new Thread(server::acceptXmpp).start();
		return server;
	}

	public void stop() throws IOException {
		for (HttpServer s : servers)
			s.stop(0);
		xmpp.close();
		dropClients();
	}

	/** Forgets the registered XMPP clients and closes their connections, as a restart of the service does. */
	public synchronized void dropClients() throws IOException {
		clients.clear();
		sessions.clear();
		for (Socket socket : sockets)
			socket.close();
		sockets.clear();
	}

	/** The device id the phone is logged in with over XMPP, or null. */
	public synchronized String loggedIn(String phone) {
		for (String id : sessions.keySet())
			if (phone.equals(clients.get(id)))
				return id;
		return null;
	}

	/**
	 * The device's part: it raises an alarm to its alarm host, if it has one; the server sends it
	 * to each logged-in phone that registered the device.
	 */
	public synchronized void raiseAlarm(String serial, int channel, String type) throws IOException {
		if (alarmHosts.getOrDefault(serial, "").isEmpty())
			return;
		String time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date());
		String iq = "<iq type=\"set\" id=\"alarm" + nextId++ + "\"><notification xmlns=\"androidpn:iq:notification\"><id>" + nextId
				+ "</id><apiKey>alarm</apiKey><message>" + type + "</message><ext>{\"serial\":\"" + serial + "\",\"channel\":" + channel
				+ ",\"type\":\"" + type + "\",\"time\":\"" + time + "\"}</ext></notification></iq>";
		for (Map.Entry<String, Set<String>> user : devices.entrySet()) {
			if (!user.getValue().contains(serial))
				continue;
			String phone = user.getKey().substring(0, Math.max(0, user.getKey().indexOf("@#$")));
			for (Map.Entry<String, Writer> session : sessions.entrySet())
				if (phone.equals(clients.get(session.getKey())))
					send(session.getValue(), iq);
		}
	}

	private void acceptXmpp() {
		try {
			while (true) {
				Socket socket = xmpp.accept();
				synchronized (this) {
					sockets.add(socket);
				}
				new Thread(() -> session(socket)).start();
			}
		} catch (IOException e) {
			// stopped
		}
	}

	private static void send(Writer out, String xml) throws IOException {
		synchronized (out) {
			out.write(xml);
			out.flush();
		}
	}

	/** One client's stream: STARTTLS first, then the login and its requests, one stanza at a time. */
	private void session(Socket plain) {
		String id = null;
		Writer own = null;
		try {
			String host = plain.getLocalAddress().getHostAddress();
			Reader in = new InputStreamReader(plain.getInputStream(), StandardCharsets.UTF_8);
			Writer out = new OutputStreamWriter(plain.getOutputStream(), StandardCharsets.UTF_8);
			StringBuilder buffer = new StringBuilder();
			Socket socket = plain;
			for (String stanza; (stanza = next(in, buffer)) != null;) {
				if (stanza.startsWith("<stream:stream")) {
					// After TLS the features list is empty, with no SASL mechanism or iq-auth
					// feature offered, so a client has to send its jabber:iq:auth login
					// unprompted.
					send(out, "<?xml version='1.0'?><stream:stream xmlns=\"jabber:client\" xmlns:stream=\"http://etherx.jabber.org/streams\" id=\"s"
							+ socket.hashCode() + "\" from=\"" + host + "\" version=\"1.0\"><stream:features>"
							+ (socket == plain ? "<starttls xmlns=\"urn:ietf:params:xml:ns:xmpp-tls\"><required/></starttls>" : "")
							+ "</stream:features>");
				} else if (stanza.startsWith("<starttls") && socket == plain) {
					send(out, "<proceed xmlns=\"urn:ietf:params:xml:ns:xmpp-tls\"/>");
					SSLSocket tls = (SSLSocket) tls().getSocketFactory().createSocket(plain, host, plain.getPort(), true);
					tls.setUseClientMode(false);
					tls.startHandshake();
					socket = tls;
					in = new InputStreamReader(tls.getInputStream(), StandardCharsets.UTF_8);
					out = new OutputStreamWriter(tls.getOutputStream(), StandardCharsets.UTF_8);
					buffer.setLength(0);
				} else if (stanza.startsWith("</stream:stream")) {
					break;
				} else if (socket == plain) {
					break; // nothing before TLS
				} else if (stanza.startsWith("<iq") && !stanza.contains("type=\"result\"") && !stanza.contains("type=\"error\"")) {
					String iqId = attribute(stanza, "id");
					if (stanza.contains("jabber:iq:auth")) {
						String user = element(stanza, "username");
						synchronized (this) {
							if (user == null || !clients.containsKey(user)) {
								send(out, "<iq type=\"error\" id=\"" + iqId + "\"><error code=\"401\" type=\"auth\">"
										+ "<not-authorized xmlns=\"urn:ietf:params:xml:ns:xmpp-stanzas\"/></error></iq>");
							} else if (stanza.contains("type=\"get\"")) {
								send(out, "<iq type=\"result\" id=\"" + iqId + "\"><query xmlns=\"jabber:iq:auth\"><username>" + user
										+ "</username><password/><resource/></query></iq>");
							} else {
								// The password or digest in the login is never read, so any
								// registered device id logs in, where XEP-0078 has the server
								// check the credentials first; a second login with the same id
								// replaces the session that receives alarms.
								id = user;
								own = out;
								sessions.put(id, out);
								send(out, "<iq type=\"result\" id=\"" + iqId + "\"/>");
							}
						}
					} else if (stanza.contains("jabber:iq:roster")) {
						send(out, "<iq type=\"result\" id=\"" + iqId + "\"><query xmlns=\"jabber:iq:roster\"/></iq>");
					} else {
						// Any other get or set gets an empty result, not the service-unavailable
						// error that RFC 6120 has a server return for a request it does not
						// support.
						send(out, "<iq type=\"result\" id=\"" + iqId + "\"/>");
					}
				}
			}
			plain.close();
		} catch (IOException | java.security.GeneralSecurityException e) {
			// the client went away
		}
		synchronized (this) {
			if (id != null)
				sessions.remove(id, own);
		}
	}

	/** The next stream header, stanza or stream end the client sends; null at the end of its input. */
	private static String next(Reader in, StringBuilder buffer) throws IOException {
		char[] chunk = new char[4096];
		while (true) {
			int start = 0;
			while (start < buffer.length() && Character.isWhitespace(buffer.charAt(start)))
				start++;
			buffer.delete(0, start);
			if (buffer.indexOf("<?xml") == 0 && buffer.indexOf("?>") > 0)
				buffer.delete(0, buffer.indexOf("?>") + 2);
			int close = buffer.indexOf(">");
			if (buffer.length() > 0 && close > 0) {
				Matcher name = Pattern.compile("^</?([\\w:]+)").matcher(buffer);
				int end = -1;
				if (!name.find())
					end = close + 1;
				else if (buffer.charAt(1) == '/' || name.group(1).equals("stream:stream") || buffer.charAt(close - 1) == '/')
					end = close + 1;
				else if (buffer.indexOf("</" + name.group(1) + ">") > 0)
					end = buffer.indexOf("</" + name.group(1) + ">") + name.group(1).length() + 3;
				if (end > 0) {
					String stanza = buffer.substring(0, end);
					buffer.delete(0, end);
					return stanza;
				}
			}
			int n = in.read(chunk);
			if (n < 0)
				return null;
			buffer.append(chunk, 0, n);
		}
	}

	/** TLS with the push server's key, made by prepare.sh. */
	private static SSLContext tls() throws IOException, java.security.GeneralSecurityException {
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new java.io.FileInputStream(System.getProperty("guardingexpert.push.keystore", "target/push.p12"))) {
			keys.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		factory.init(keys, "changeit".toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(factory.getKeyManagers(), null, null);
		return context;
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
			if (phone == null || phone.isEmpty() || !"4".equals(form.get("type")) && !"1".equals(form.get("type"))) {
				reply(exchange, 200, "100");
			} else if ("1".equals(form.get("type")) && "register".equals(form.get("action"))) {
				String id = null;
				for (Map.Entry<String, String> client : clients.entrySet())
					if (phone.equals(client.getValue()))
						id = client.getKey();
				if (id == null)
					clients.put(id = "phone" + nextId++, phone);
				reply(exchange, 200, "1," + id + "," + exchange.getLocalAddress().getAddress().getHostAddress() + ":" + xmpp.getLocalPort());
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
