/*
 * Builds this module's child fragment layout only the first time its view is created.
 * onSaveInstanceState writes an "isSaved" marker. When onViewCreated later finds that marker, it
 * only registers its child fragment manager with ViewUtil and returns, so the restored child
 * fragments are not replaced by a fresh edit fragment.
 */
package elnolin.rest.queue.module;

import android.os.Bundle;
import android.view.View;

import elnolin.rest.queue.R;
import elnolin.rest.queue.fragment.OtherEditFragment;
import elnolin.widget.utils.ViewUtil;

public class OtherModule extends AbstractOtherModule {

	public OtherModule() {

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The stored value is never read; onViewCreated only checks that the key is non-null, so
		// any non-null string marks the state as restored.
		outState.putString("isSaved", "T");
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		System.out.println("onViewCreated");
		// A null bundle means a first creation, and so does a bundle saved without the marker. In
		// both cases the code falls through to reload.
		if (savedInstanceState != null && savedInstanceState.getString("isSaved") != null) {
			System.out.println("zlj-sysout-----------show=======OtherModuleNew||" + this.getClass().getSimpleName()
					+ "==onViewCreated not first");
			ViewUtil.setCurrentFragmentManager(getChildFragmentManager());
			return;
		} else {
			System.out.println("zlj-sysout-----------show=======OtherModuleNew||" + this.getClass().getSimpleName()
					+ "==onViewCreated first");
		}
		reload();

	}

	// 重置页面
	private void reload() {
		// Puts the fragment returned by OtherEditFragment.getInstance() into the main_left
		// container under the "other" tag, through this module's child fragment manager.
		ViewUtil.switchInitFragment(getChildFragmentManager(), OtherEditFragment.getInstance(), R.id.main_left,
				"other");
	}

}
