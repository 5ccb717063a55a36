/*
 * Panel that inflates login_sync_data_div into itself. Its only constructor takes an AttributeSet,
 * so it is meant to be declared in a layout file.
 */
package elnolin.rest.queue.ui.login;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import elnolin.rest.queue.R;

/**
 * 同步数据时显示的进度面板，LoginActivity 以 syncViewHide 与主面板交替显示。
 */
public class SystemSyncDataDiv extends LinearLayout {

	public SystemSyncDataDiv(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.login_sync_data_div, this);
	}
}
