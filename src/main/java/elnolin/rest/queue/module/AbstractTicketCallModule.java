/*
 * Base fragment for the ticket call module, showing module_commons. The layout is not attached
 * here because the fragment manager places the returned view into the container.
 */
package elnolin.rest.queue.module;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import elnolin.rest.queue.R;

/**
 * 模块：左右两栏（main_left、main_right），子类在 onViewCreated 中放入各自的界面。
 */
public abstract class AbstractTicketCallModule extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.module_commons, container, false);
	}
}
