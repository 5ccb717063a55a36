/*
 * Embedded HTTP server that routes each request by exact URI to one of five servlets and turns
 * their result into a fixed-length NanoHTTPD response. serve parses the body first, so form fields
 * join the query parameters, and then copies parameters and headers into Properties. The three
 * task paths take m and data, and the download and md5 paths take filename; downloads also take
 * the range header. Any exception becomes a 500 whose body is the exception message.
 */
package elnolin.server.service.http;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import elnolin.common.lock.AppLock;
import elnolin.common.platform.Platform;
import elnolin.server.register.ListenerRegisterService;
import elnolin.server.service.servlet.DownloadServlet;
import elnolin.server.service.servlet.MD5Servlet;
import elnolin.server.service.servlet.TaskServlet;
import elnolin.server.service.servlet.TicketGetAllShopDTOServlet;
import elnolin.server.service.servlet.TicketLoginServlet;

/**
 * The local HTTP server the ticket and call tablets talk to. It starts itself on the given port
 * and hands each request to its servlet: m and data from the parameters, the query and form
 * fields as properties, header names in lower case.
 */
public class NanoHTTPD extends fi.iki.elonen.NanoHTTPD {

	private TaskServlet taskServlet;
	private TicketLoginServlet ticketLoginServlet;
	private TicketGetAllShopDTOServlet ticketGetAllShopDTOServlet;
	private DownloadServlet downloadServlet;
	private MD5Servlet md5Servlet;

	public NanoHTTPD(Context context, int port, Platform platform, ListenerRegisterService listenerRegisterService,
			ObjectMapper objectMapper, AppLock appLock) throws IOException {
		super(port);
		Application application = (Application) context.getApplicationContext();
		this.taskServlet = new TaskServlet(application, platform, objectMapper);
		this.ticketLoginServlet = new TicketLoginServlet(application, platform, objectMapper);
		this.ticketGetAllShopDTOServlet = new TicketGetAllShopDTOServlet(application, platform, objectMapper);
		this.downloadServlet = new DownloadServlet(platform);
		this.md5Servlet = new MD5Servlet(application, platform);
		// Listening starts only at the end of the constructor, so every servlet exists before the
		// first request can arrive.
		start();
	}

	@Override
	public Response serve(IHTTPSession session) {
		elnolin.common.Response response;
		try {
			// Must run before getParms so POST form fields are included. The map it fills is not
			// used.
			session.parseBody(new HashMap<String, String>());
			Properties params = new Properties();
			params.putAll(session.getParms());
			Properties header = new Properties();
			header.putAll(session.getHeaders());
			String uri = session.getUri();
			String m = params.getProperty("m");
			String data = params.getProperty("data");
			if ("/elnolin/queue/v1/task".equals(uri)) {
				response = taskServlet.process(m, data, params);
			} else if ("/elnolin/queue/v2/task".equals(uri)) {
				response = ticketLoginServlet.process(m, data, params);
			} else if ("/elnolin/queue/v3/task".equals(uri)) {
				response = ticketGetAllShopDTOServlet.process(m, data, params);
			} else if ("/.download".equals(uri)) {
				response = downloadServlet.doDownload(params.getProperty("filename"), header.getProperty("range"));
			} else if ("/.md5".equals(uri)) {
				response = md5Servlet.doDownload(params.getProperty("filename"));
			} else {
				// Unknown paths get a 404 with an empty body.
				response = new elnolin.common.Response("404 Not Found", "text/plain", "");
			}
		} catch (Exception e) {
			Log.e("NanoHTTPD", "serve " + session.getUri(), e);
			// String.valueOf turns a null message into the text "null" instead of failing.
			response = new elnolin.common.Response("500 Internal Server Error", "text/plain", String.valueOf(e.getMessage()));
		}
		return toResponse(response);
	}

	private Response toResponse(final elnolin.common.Response response) {
		Response.IStatus status = new Response.IStatus() {
			@Override
			public String getDescription() {
				return response.status;
			}

			@Override
			public int getRequestStatus() {
				// The numeric code is the text before the first space; e.g. "404 Not Found" gives
				// 404.
				return Integer.parseInt(response.status.split(" ")[0]);
			}
		};
		long length = 0;
		try {
			// Without a stated length, the length is the stream's available() count, or 0 when
			// there is no body.
			length = response.data == null ? 0 : response.data.available();
		} catch (IOException e) {
			Log.e("NanoHTTPD", "available", e);
		}
		// A ranged download states its length; it is sent once, and that many bytes of the body.
		String stated = (String) response.header.remove("Content-Length");
		// e.g. a stated "1024" sends 1024 bytes whatever available() reported.
		Response r = newFixedLengthResponse(status, response.mimeType, response.data, stated == null ? length : Long.parseLong(stated));
		for (Map.Entry<Object, Object> e : response.header.entrySet()) {
			// The remaining headers are copied with a String cast, so every key and value in
			// response.header must be a String.
			r.addHeader((String) e.getKey(), (String) e.getValue());
		}
		return r;
	}
}
