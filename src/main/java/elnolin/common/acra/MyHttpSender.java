/*
 * Sends ACRA crash reports as a UTF-8 form POST to the URI set in ACRA's configuration. Most
 * fields are copied from the CrashReportData, the device id and entity id come from the Platform,
 * and the ACRA form key goes out as platform_id. Throwables raised while building or executing the
 * request are caught inside the try, and the HTTP client is closed in finally.
 */
package elnolin.common.acra;

import com.elnolin.utils.IOUtils;

import java.util.ArrayList;
import java.util.List;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

import elnolin.common.platform.Platform;

/**
 * 自定义ACRA 异常上报发送器
 */
public class MyHttpSender implements ReportSender {

    private Platform platform;

    public MyHttpSender(Platform platform) {
        super();
        this.platform = platform;
    }

    @Override
    public void send(CrashReportData report) throws ReportSenderException {
        // The form URI and key are read from ACRA's active configuration on every send rather than
        // stored in this object.
        String url = ACRA.getConfig().formUri();
        String appKey = ACRA.getConfig().formKey();
        HttpClient httpClient = new DefaultHttpClient();
        try {
            HttpPost httpPost = new HttpPost(url);
            List<NameValuePair> parameters = new ArrayList<NameValuePair>();
            // Each name-value pair becomes one url-encoded form field. Values come from ACRA
            // report fields, except device_id and entity_id, which the Platform supplies.
            parameters.add(new BasicNameValuePair("platform_id", appKey));
            parameters.add(new BasicNameValuePair("android_version", report.get(ReportField.ANDROID_VERSION)));
            parameters.add(new BasicNameValuePair("app_version_code", report.get(ReportField.APP_VERSION_CODE)));
            parameters.add(new BasicNameValuePair("app_version_name", report.get(ReportField.APP_VERSION_NAME)));
            parameters.add(new BasicNameValuePair("device_id", platform.getMac()));
            parameters.add(new BasicNameValuePair("model", report.get(ReportField.PHONE_MODEL)));
            parameters.add(new BasicNameValuePair("brand", report.get(ReportField.BRAND)));
            parameters.add(new BasicNameValuePair("product", report.get(ReportField.PRODUCT)));
            parameters.add(new BasicNameValuePair("stack_trace", report.get(ReportField.STACK_TRACE)));
            parameters.add(new BasicNameValuePair("crash_date", report.get(ReportField.USER_CRASH_DATE)));
            parameters.add(new BasicNameValuePair("package_name", report.get(ReportField.PACKAGE_NAME)));
            parameters.add(new BasicNameValuePair("logcat", report.get(ReportField.LOGCAT)));
            parameters.add(new BasicNameValuePair("start_date", report.get(ReportField.USER_APP_START_DATE)));
            parameters.add(new BasicNameValuePair("entity_id", platform.getEntityId()));
            parameters.add(new BasicNameValuePair("logcat", report.get(ReportField.LOGCAT)));
            parameters.add(new BasicNameValuePair("initial_configuration", report.get(ReportField.INITIAL_CONFIGURATION)));
            // The list is url-encoded as UTF-8, so multi-byte characters in stack traces or logcat
            // text survive the form encoding.
            httpPost.setEntity(new UrlEncodedFormEntity(parameters, "UTF-8"));
            httpClient.execute(httpPost);
        } catch (Throwable e) {
        } finally {
            // Runs after both success and failure, so the client created above is handed to
            // IOUtils.close on each send.
            IOUtils.close(httpClient);
        }
    }

}
