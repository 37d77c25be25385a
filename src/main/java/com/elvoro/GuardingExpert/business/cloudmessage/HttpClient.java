/*
 * A static HTTP helper over HttpURLConnection. The first send makes one request and folds every
 * outcome into a Response. The second send builds update-or-replace on top of it: a GET probes the
 * entry first, and its answer decides which URL and payload are sent.
 */
package com.elvoro.GuardingExpert.business.cloudmessage;

import com.elvoro.GuardingExpert.util.IoUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The HTTP requests of the push registration (push server, DDNS server, the devices' alarm host).
 */
public final class HttpClient {
	/**
	 * In milliseconds, and used for both the connect and the read timeout.
	 */
	private static final int TIMEOUT = 10000;

	/** A reply: status -1 when the server could not be reached; body only for a 2xx status. */
	public static final class Response {
		public final int status;
		public final String body;

		Response(int status, String body) {
			this.status = status;
			this.body = body;
		}
	}

	private HttpClient() {
	}

	/** Sends body (none when null) with the headers. */
	public static Response send(String url, String method, String[][] headers, String body) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setRequestMethod(method);
			// Each header is a name and value pair, with header[0] as the name and header[1] as
			// the value. headers must be non-null.
			for (String[] header : headers) {
				connection.setRequestProperty(header[0], header[1]);
			}
			if (body != null) {
				connection.setDoOutput(true);
				OutputStream out = connection.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			int status = connection.getResponseCode();
			// status / 100 == 2 accepts 200 to 299; for example, 204 gives 2 and keeps the body,
			// while 404 gives 4 and a null body. A failure while reading the body becomes status
			// -1.
			return new Response(status, status / 100 == 2 ? IoUtil.readStream(connection.getInputStream()) : null);
		} catch (IOException e) {
			return new Response(-1, null);
		} finally {
			// connection is null only when creating or opening the URL threw.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Writes one entry of a list resource: when getFirst and the entry exists (a GET of entryUrl
	 * answers 2xx), entry goes to entryUrl; otherwise the whole list goes to listUrl.
	 */
	public static Response send(String entryUrl, String listUrl, String method, String[][] headers, String entry,
			String list, boolean getFirst) {
		if (getFirst) {
			Response existing = send(entryUrl, "GET", headers, null);
			// A server that can't be reached stops the write here, and the list is not sent.
			if (existing.status == -1) {
				return existing;
			}
			if (existing.status / 100 == 2) {
				return send(entryUrl, method, headers, entry);
			}
		}
		// Reached when getFirst is false or the GET answered with any non-2xx status, such as 404.
		// The whole list is then sent to listUrl.
		return send(listUrl, method, headers, list);
	}
}
