/*
 * Serves a file under the platform's file root as a byte-range download. doDownload answers with
 * 404 for missing files or names that resolve outside the root. Otherwise it parses an optional
 * "bytes=a-b", "bytes=a-" or "bytes=-n" range and returns 206 with a stream positioned at the
 * first byte. When the computed range is empty or starts past the end, it returns 416. The
 * constructor registers the servlet with the bean factory's reload list.
 */
package elnolin.server.service.servlet;

import com.elnolin.regist.BeanFactory;
import com.elnolin.utils.NumberUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import elnolin.common.Response;
import elnolin.common.platform.Platform;

public class DownloadServlet {

	private Platform platform;

	public DownloadServlet(Platform platform) {
		this.platform = platform;
		BeanFactory beanFactory = this.platform.getBeanFactory();
		beanFactory.addReload(this);
	}

	public Response doDownload(String filename, String range) throws IOException {
		Response resp;
		File sfile = new File(this.platform.getFileRoot(), filename);
		// Canonical paths are compared, so a name such as "../x" that resolves outside the root is
		// answered with 404 like a missing file.
		if (!isWithin(new File(this.platform.getFileRoot(), ""), sfile) || !sfile.exists()) {
			resp = new Response("404 Not Found", null, "");
		} else {
			long begin = 0;
			long end = sfile.length() - 1;

			if (range != null) {
				// Examples on a 1000-byte file: "bytes=100-199" gives 100..199, "bytes=500-" gives
				// 500..999, and "bytes=-300" takes the last 300 bytes as 700..999.
				String[] rs = range.split("=");
				rs = rs[1].split("-");

				if (NumberUtils.isNumber(rs[0])) {
					begin = Long.parseLong(rs[0]);
					if (rs.length > 1 && NumberUtils.isNumber(rs[1])) {
						// The requested end is clamped to the last byte, so "bytes=0-5000" on 1000
						// bytes gives 0..999.
						end = Math.min(end, Long.parseLong(rs[1]));
					}
				} else if (rs.length > 1 && NumberUtils.isNumber(rs[1])) {
					begin = Math.max(0, sfile.length() - Long.parseLong(rs[1]));
				}
			}
			// A start at or past the length, such as "bytes=2000-" on 1000 bytes, falls through to
			// 416.
			if (begin < sfile.length() && end >= begin) {
				resp = new Response();
				resp.status = "206 Partial Content";
				resp.mimeType = "application/octet-stream";
				resp.addHeader("Accept-Ranges", "bytes");
				resp.addHeader("Content-Range", "bytes " + begin + "-" + end + "/" + sfile.length());
				resp.addHeader("Content-Disposition",
						"attachment; filename=\"" + new String(filename.getBytes(), "ISO8859_1") + "\"");
				resp.addHeader("Content-Length", "" + (end - begin + 1));

				// This counts bytes from begin to the end of the file, not to the requested end,
				// and available() reports it cast to int.
				final long dataLen = (sfile.length() - begin < 0) ? 0 : (sfile.length() - begin);
				FileInputStream fis = new FileInputStream(sfile) {

					@Override
					public int available() throws IOException {
						return (int) dataLen;
					}

				};
				// The stream is positioned at begin and left open, since it is handed to the
				// response as its body.
				fis.skip(begin);
				resp.data = fis;
			} else {
				resp = new Response("416 IS END", null, "");
			}
		}
		return resp;
	}

	private static boolean isWithin(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return filePath.equals(basePath) || filePath.startsWith(prefix);
	}
}
