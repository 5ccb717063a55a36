/*
 * Returns a file's MD5 digest as plain text, caching it next to the file under the same name plus
 * ".md5". The digest is computed with MD5.encode only when no cache file exists; otherwise the
 * existing cache content is returned as is. Names that are missing or resolve outside the file
 * root get "200 OK" with the body "0".
 */
package elnolin.server.service.servlet;

import android.app.Application;

import com.elnolin.utils.MD5;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import elnolin.common.Response;
import elnolin.common.platform.Platform;

public class MD5Servlet {
	private Application application;
	private Platform platform;

	public MD5Servlet(Application application, Platform platform) {
		this.application = application;
		this.platform = platform;
	}

	public Response doDownload(String filename) throws IOException {
		Response resp;
		File sfile = new File(this.platform.getFileRoot(), filename);
		if (!isWithin(new File(this.platform.getFileRoot(), ""), sfile) || !sfile.exists()) {
			// A missing file is reported with a success status and "0", not with an error status.
			resp = new Response("200 OK", "text/plain", "0");
		} else {
			File file = new File(this.platform.getFileRoot(), filename + ".md5");
			// 检测是否存在暂存计算
			if (!file.exists()) {
				FileInputStream fin = new FileInputStream(sfile);
				String md5Code;
				try {
					md5Code = MD5.encode(fin, application);
				} finally {
					// The input is closed even if MD5.encode throws, in which case no cache file
					// is written.
					fin.close();
				}
				OutputStream out = new FileOutputStream(file);
				try {
					out.write(md5Code.getBytes("UTF-8"));
					out.flush();
				} finally {
					out.close();
				}
			}
			resp = new Response();
			resp.status = "200 OK";
			resp.mimeType = "text/plain";
			FileInputStream in = new FileInputStream(file);
			// 最大读取1024个字节
			byte[] buffer = new byte[1024];
			// A single read of up to 1024 bytes fills the body, so only that much of the cache
			// file is returned.
			int len = in.read(buffer);
			in.close();
			resp.data = new ByteArrayInputStream(buffer, 0, len);
		}
		return resp;
	}

	/**
	 * Both paths are made canonical, then the file must equal the base or start with the base plus
	 * a separator, so "/root2/x" does not pass for base "/root".
	 */
	private static boolean isWithin(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return filePath.equals(basePath) || filePath.startsWith(prefix);
	}
}
