/*
 * Builds display text shared by screens: the app's version name with a "v" in front.
 */
package elnolin.rest.queue.fragment;

import android.app.Activity;
import android.content.pm.PackageInfo;

/**
 * 界面公用的显示内容。
 */
public class GlobalRender {

    /**
     * 版本号文字，如 "v1.0"；取不到包信息时为空。
     */
    public static String getVer(Activity activity) {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            return "v" + info.versionName;
        } catch (Exception e) {
            // Any failure, such as a missing package, gives an empty string instead of an
            // exception.
            e.printStackTrace();
            return "";
        }
    }
}
