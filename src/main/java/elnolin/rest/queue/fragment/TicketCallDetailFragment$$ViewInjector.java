/*
 * Binds the views of TicketCallDetailFragment from its layout and releases them again. inject
 * looks up each required view id in the given source and casts it into the matching fragment
 * field. reset clears those same fields, so the fragment no longer holds the views.
 */
package elnolin.rest.queue.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import elnolin.rest.queue.R;

public class TicketCallDetailFragment$$ViewInjector {
  /**
   * Each lookup passes a field description so that a missing id can be reported by field name.
   * Each cast follows the field's declared type, so a view of another type at that id fails with a
   * ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final elnolin.rest.queue.fragment.TicketCallDetailFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.num_keyboard_container, "field 'numKeyboardContainer'");
    target.numKeyboardContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.have_meal_num, "field 'haveMealNumTxt'");
    target.haveMealNumTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.phone_num, "field 'phoneNumTxt'");
    target.phoneNumTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.ticket_start_container, "field 'ticketStartContainer'");
    target.ticketStartContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ticket_end_container, "field 'ticketEndContainer'");
    // The end-state container is bound as a TextView, which matches its declaration in the
    // fragment.
    target.ticketEndContainer = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_start_ticket, "field 'startTicketBtn'");
    target.startTicketBtn = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.btn_end_ticket, "field 'endTicketBtn'");
    target.endTicketBtn = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.img_start_ticket, "field 'startTicketImg'");
    target.startTicketImg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.img_end_ticket, "field 'endTicketImg'");
    target.endTicketImg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.txt_ticket_state, "field 'ticketStateTxt'");
    target.ticketStateTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_ticket_queue, "field 'ticketQueueBtn'");
    target.ticketQueueBtn = (Button) view;
  }

  /**
   * Nulls the eleven fields that inject assigns, so inject must run again before any of them is
   * used.
   */
  public static void reset(elnolin.rest.queue.fragment.TicketCallDetailFragment target) {
    target.numKeyboardContainer = null;
    target.haveMealNumTxt = null;
    target.phoneNumTxt = null;
    target.ticketStartContainer = null;
    target.ticketEndContainer = null;
    target.startTicketBtn = null;
    target.endTicketBtn = null;
    target.startTicketImg = null;
    target.endTicketImg = null;
    target.ticketStateTxt = null;
    target.ticketQueueBtn = null;
  }
}
