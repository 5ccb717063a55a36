/*
 * Binds the seven views of CallAndTicketSettingFragment's layout to its package-private fields,
 * and clears them again. inject looks up each id in source and casts the view to TextView or
 * Button. findRequiredView fails when an id is missing and names the field in its message. reset
 * sets every bound field to null so the fragment stops holding views.
 */
package elnolin.rest.queue.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import elnolin.rest.queue.R;

// Generated code from Butter Knife. Do not modify!
public class CallAndTicketSettingFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final elnolin.rest.queue.fragment.CallAndTicketSettingFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ticket_roll_text_setting, "field 'ticketRollTxt'");
    target.ticketRollTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.call_roll_text_setting, "field 'callRollTxt'");
    target.callRollTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.call_video_content_setting, "field 'callRideoContentTxt'");
    target.callRideoContentTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.video_name, "field 'videoNameTxt'");
    target.videoNameTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.send_ticket_roll_txt, "field 'sendTicketRollBtn'");
    target.sendTicketRollBtn = (Button) view;
    view = finder.findRequiredView(source, R.id.send_call_roll_txt, "field 'sendCallRollBtn'");
    target.sendCallRollBtn = (Button) view;
    view = finder.findRequiredView(source, R.id.send_call_video_path, "field 'sendCallVideoBtn'");
    target.sendCallVideoBtn = (Button) view;
  }

  public static void reset(elnolin.rest.queue.fragment.CallAndTicketSettingFragment target) {
    target.ticketRollTxt = null;
    target.callRollTxt = null;
    target.callRideoContentTxt = null;
    target.videoNameTxt = null;
    target.sendTicketRollBtn = null;
    target.sendCallRollBtn = null;
    target.sendCallVideoBtn = null;
  }
}
