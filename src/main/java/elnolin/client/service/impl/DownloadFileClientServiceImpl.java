/*
 * Downloads a file from the configured server into the platform's file root under the same
 * relative name. downloadFile rejects an empty name, and the private helper checks the server IP,
 * builds the download URL on port 7878 and passes the URL, the target File and the EventBus to
 * MobileUtils.getToFile.
 */
package elnolin.client.service.impl;

import android.app.Application;
import android.net.Uri;
import android.util.Log;

import com.elnolin.dragger.Injector;
import com.elnolin.exception.BizValidateException;
import com.elnolin.utils.MobileUtils;
import com.elnolin.utils.WordUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

import elnolin.client.service.IDownloadFileClientService;
import elnolin.common.platform.Platform;
import elnolin.service.R;

public class DownloadFileClientServiceImpl implements IDownloadFileClientService {

    private Application application;
    private Platform platform;
    /**
     * Filled by Injector.inject in the constructor; passed on to MobileUtils.getToFile.
     */
    @Inject
    EventBus eventBus;

    public DownloadFileClientServiceImpl(Application application, Platform platform) {
        this.application = application;
        this.platform = platform;
        // Must run in the constructor, otherwise eventBus would still be null when a download
        // starts.
        Injector.inject(this);
    }

    /**
     * Placeholders are server IP, port and URL-encoded file name.
     */
    private static final String NEW_URL = "http://%s:%s/.download?filename=%s";

    private void callParamsByPost(String file) {
        // A blank or non-IP server address throws BizValidateException before any network call.
        if (StringUtils.isBlank(platform.getServerIp())) {
            throw new BizValidateException(application.getString(R.string.remote_IP_blank));
        }
        if (!WordUtils.isIp(platform.getServerIp())) {
            throw new BizValidateException(application.getString(R.string.remote_IP_format_wrong));
        }
        // Uri.encode also escapes path separators, e.g. "dir/a b.txt" becomes "dir%2Fa%20b.txt".
        String url = String.format(NEW_URL, platform.getServerIp(), 7878, Uri.encode(file));
        Log.e("DownloadFileClientServiceImpl", "访问远程服务器地址为:" + url);
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        // The target keeps the unencoded name, so "dir/a.txt" lands in dir/a.txt under the file
        // root.
        File f = new File(platform.getFileRoot(), file);
        MobileUtils.getToFile(url, paramsMap, f, application, eventBus);
    }

    @Override
    public boolean downloadFile(String fileFullName) {
        boolean result = false;
        // Null or empty names return false without touching the network.
        if (StringUtils.isEmpty(fileFullName)) {
            return result;
        }
        Map<String, String> paramMap = new HashMap<String, String>();
        callParamsByPost(fileFullName);
        // True only means getToFile returned without throwing; IP validation errors propagate to
        // the caller.
        result = true;
        return result;
    }

}
