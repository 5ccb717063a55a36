/*
 * Reports a Throwable to a remote log endpoint as a signed, URL-encoded form POST. The constructor
 * captures the package name, version name and device/OS details once. Each send() call then runs
 * on a thread from ThreadUtils. It renders the stack trace to text and fills two collections
 * together: a map that is the signing input and a list that becomes the POST body. It signs the
 * map with SignUtil, appends the signature, and executes the request.
 */
package elnolin.common.platform;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.elnolin.utils.IOUtils;
import com.elnolin.utils.SignUtil;
import com.elnolin.utils.ThreadUtils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class ExceptionSender {

	/**
	 * The log root can be overridden through the LOG_ROOT system property; otherwise the built-in
	 * default is used.
	 */
	private static final String ROOT = System.getProperty("LOG_ROOT", "http://log.example");
	/**
	 * The first placeholder is the root and the second is the log id. The URL is formatted once in
	 * init and reused by every send.
	 */
	private static final String URL_FMT = "%s/log/new/%s";
	private String url = null;
	private String app_name;
	private String app_version;
	private String device_name;
	private String os_name;
	private String os_version;
	private Platform platform;
	private Application application;

	public ExceptionSender(Application application, Platform platform) {
		init(application, platform);
	}

	private void init(Application application, Platform platform) {
		this.application = application;
		this.platform = platform;
		this.url = String.format(URL_FMT, ROOT, "100009");
		try {
			// If the package lookup throws, the catch skips the device and OS assignments too. All
			// five fields then stay null and are sent as empty strings by addParameter.
			PackageInfo packInfo = application.getPackageManager().getPackageInfo(
					application.getPackageName(), 0);
			if (packInfo != null) {
				this.app_name = packInfo.packageName;
				this.app_version = packInfo.versionName;
			}
			this.device_name = Build.MODEL;
			this.os_name = "Android";
			this.os_version = Build.VERSION.RELEASE;
		} catch (PackageManager.NameNotFoundException e) {
		}
	}

	public void send(final Throwable ex) {
		ThreadUtils.run(new Runnable() {

			@Override
			public void run() {
				HttpClient httpClient = null;
				try {
					httpClient = new DefaultHttpClient();
					HttpPost httpPost = new HttpPost(url);

					final String entityId = platform.getEntityId();
					// The stack trace is printed into memory, flushed so every byte reaches the
					// buffer, then decoded as UTF-8 into the err_msg field.
					final ByteArrayOutputStream out = new ByteArrayOutputStream();
					final PrintStream ps = new PrintStream(out);
					ex.printStackTrace(ps);
					ps.flush();
					final String err_msg = new String(out.toByteArray(), "UTF-8");

					// params holds only the fields fed to SignUtil.sign; parameters holds every
					// field that is posted.
					Map<String, String> params = new HashMap<String, String>();
					List<NameValuePair> parameters = new ArrayList<NameValuePair>();
					addParameter(params, parameters, "entity_id", entityId);
					addParameter(params, parameters, "class_name", ex.getClass().getSimpleName());
					addParameter(params, parameters, "app_name", app_name);
					addParameter(params, parameters, "app_version", app_version);
					if (platform != null) {
						addParameter(params, parameters, "device_id", platform.getMac());
					} else {
						addParameter(params, parameters, "device_id", "1");
					}
					addParameter(params, parameters, "device_name", device_name);
					addParameter(params, parameters, "os_name", os_name);
					addParameter(params, parameters, "os_version", os_version);
					// err_msg and stack_msg go only into the posted list, so they are not part of
					// the signature input.
					parameters.add(new BasicNameValuePair("err_msg", err_msg));
					parameters.add(new BasicNameValuePair("stack_msg", ""));
					addParameter(params, parameters, "network", "3");
					addParameter(params, parameters, "log_type", "2");
					addParameter(params, parameters, "error_time", Long.toString(System
							.currentTimeMillis()));

					// Signing runs after all signed fields are in the map. Adding "sign"
					// afterwards keeps the signature out of its own input.
					String sign = SignUtil.sign(params, application);
					addParameter(params, parameters, "sign", sign);

					httpPost.setEntity(new UrlEncodedFormEntity(parameters, "UTF-8"));

					// The response is not read. Any exception in building or sending lands in the
					// empty catch, so send() never reports failure to its caller.
					httpClient.execute(httpPost);
				} catch (Throwable e) {

				} finally {
					// The finally block closes the client whether execute succeeded or threw.
					IOUtils.close(httpClient);
				}
			}
		});

	}

	/**
	 * Writes the same key and value into both collections so the signed map and the posted list
	 * agree. A null value becomes "" in both.
	 */
	private void addParameter(Map<String, String> params, List<NameValuePair> parameters,
			String key, String value) {
		if (value == null) {
			value = "";
		}
		params.put(key, value);
		parameters.add(new BasicNameValuePair(key, value));
	}

}
