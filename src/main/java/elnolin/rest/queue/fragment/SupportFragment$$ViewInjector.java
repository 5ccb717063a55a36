/*
 * Binds SupportFragment's four clickable rows and its version label by id into the fragment's
 * fields; each lookup fails with its quoted description when the view is missing. reset sets all
 * five fields back to null, so the fragment holds no references to the old views.
 */
package elnolin.rest.queue.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import elnolin.rest.queue.R;

public class SupportFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final elnolin.rest.queue.fragment.SupportFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.faqDiv, "field 'btnFaq'");
    target.btnFaq = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.forumDiv, "field 'btnForum'");
    target.btnForum = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.mailDiv, "field 'btnMail'");
    target.btnMail = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.webDiv, "field 'btnWeb'");
    target.btnWeb = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.lblVer, "field 'lblVer'");
    target.lblVer = (TextView) view;
  }
  public static void reset(elnolin.rest.queue.fragment.SupportFragment target) {
    target.btnFaq = null;
    target.btnForum = null;
    target.btnMail = null;
    target.btnWeb = null;
    target.lblVer = null;
  }
}
