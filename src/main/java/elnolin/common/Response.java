package elnolin.common;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

/**
 * HTTP response of a servlet: status line text such as "200 OK", mime type, body stream and
 * headers. The server sends data.available() bytes of the body, or the Content-Length a header states.
 */
public class Response {

	public String status;

	public String mimeType;

	public InputStream data;

	public Properties header = new Properties();

	public Response() {
		this.status = "200 OK";
	}

	public Response(String status, String mimeType, InputStream data) {
		this.status = status;
		this.mimeType = mimeType;
		this.data = data;
	}

	/**
	 * The text is sent as UTF-8.
	 */
	public Response(String status, String mimeType, String txt) {
		this.status = status;
		this.mimeType = mimeType;
		try {
			this.data = new ByteArrayInputStream(txt.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public void addHeader(String name, String value) {
		header.put(name, value);
	}
}
