/*
 * Applies the background preference to a layout. setBackground reads the stored "bg" value, and
 * setBackgroundChange applies a given type and saves it as the new "bg" value.
 */
package elnolin.rest.queue.utils;

import android.view.ViewGroup;

import org.apache.commons.lang3.StringUtils;

import elnolin.rest.queue.R;
import elnolin.rest.queue.ui.QueueApplication;

public class BackGroundUtils {

	/**
	 * 设置背景
	 * @param application
	 * @param relativeLayout
	 */
	public static void setBackground(QueueApplication application,ViewGroup relativeLayout) {
		String bg = application.getPlatform().getPreferencesMap().get("bg");
		if ("BACK_GROUND_01".equals(bg)) {
			relativeLayout.setBackgroundResource(R.drawable.bg_01b);
		}
	}

	/**
	 * 设置背景变换
	 * @param application
	 * @param backGroundType 背景类型
	 * @param relativeLayout
	 */
	public static void setBackgroundChange(QueueApplication application,String backGroundType , ViewGroup relativeLayout) {
		// A null or empty type becomes "BACK_GROUND_01". Any other type leaves the background as
		// it is but is still saved.
		if (StringUtils.isEmpty(backGroundType)) {
			backGroundType = "BACK_GROUND_01";
		}
		if ("BACK_GROUND_01".equals(backGroundType)) {
			relativeLayout.setBackgroundResource(R.drawable.bg_01b);
		}
		application.getPlatform().writePreferences("bg", backGroundType);
	}
}
