/*
 * Uses the same restore-or-build pattern for a two-pane ticket-call screen. On first creation it
 * fills the left pane with the detail fragment and the right pane with the list fragment. After a
 * restore, detected by the "isSaved" marker written in onSaveInstanceState, it only re-registers
 * the child fragment manager with ViewUtil.
 */
package elnolin.rest.queue.module;

import android.os.Bundle;
import android.view.View;

import elnolin.rest.queue.R;
import elnolin.rest.queue.fragment.TicketCallDetailFragment;
import elnolin.rest.queue.fragment.TicketCallListFragment;
import elnolin.widget.utils.ViewUtil;

public class TicketCallModule extends AbstractTicketCallModule {

	public TicketCallModule() {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("isSaved", "T");
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		System.out.println("onViewCreated");
		if (savedInstanceState != null && savedInstanceState.getString("isSaved") != null) {
			// On a restore the early return skips reload, so neither pane is refilled.
			ViewUtil.setCurrentFragmentManager(getChildFragmentManager());
			System.out.println("zlj-sysout-----------show=======OtherModuleNew||" + this.getClass().getSimpleName()
					+ "==onViewCreated not first");
			return;
		} else {
			System.out.println("zlj-sysout-----------show=======OtherModuleNew||" + this.getClass().getSimpleName()
					+ "==onViewCreated first");
		}
		reload();
	}

	/**
	 * 重置页面
	 */
	private void reload() {
        ViewUtil.switchInitFragment(getChildFragmentManager(),TicketCallDetailFragment.getInstance(),R.id.main_left,"ticket_call");
        // Fills the right pane with the list fragment after the detail fragment has gone into the
        // left pane; both calls use the "ticket_call" tag.
        ViewUtil.switchContent(TicketCallListFragment.getInstance(), R.id.main_right,"ticket_call");
	}
}
