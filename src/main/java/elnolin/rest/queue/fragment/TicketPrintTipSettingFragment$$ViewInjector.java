/*
 * Binds the TicketPrintTipSettingFragment's single TextView field to the view with the same id in
 * inject, and sets that field back to null in reset.
 */
package elnolin.rest.queue.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import elnolin.rest.queue.R;

public class TicketPrintTipSettingFragment$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final elnolin.rest.queue.fragment.TicketPrintTipSettingFragment target, Object source){
		View view;
		view = finder.findRequiredView(source, R.id.ticket_print_tip_text, "field 'ticket_print_tip_text'");
		target.ticket_print_tip_text = (TextView) view;

	}

	public static void reset(elnolin.rest.queue.fragment.TicketPrintTipSettingFragment target){
		target.ticket_print_tip_text = null;

	}
}
