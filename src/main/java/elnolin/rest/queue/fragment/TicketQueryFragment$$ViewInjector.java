/*
 * Binds TicketQueryFragment's widgets by id. inject looks up the three widget fields and wires the
 * find and return buttons to query and goBack. reset clears the widget fields again.
 */
package elnolin.rest.queue.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import elnolin.rest.queue.R;

public class TicketQueryFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final elnolin.rest.queue.fragment.TicketQueryFragment target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is missing, and the quoted text
    // names the field or method in that error.
    view = finder.findRequiredView(source, R.id.txtFind, "field 'txtFind'");
    target.txtFind = (EditText) view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = (ListView) view;
    view = finder.findRequiredView(source, R.id.txtTip, "field 'txtTip'");
    target.txtTip = (TextView) view;
    view = finder.findRequiredView(source, R.id.btnFind, "method 'query'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.query();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_return, "method 'goBack'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.goBack();
      }
    });
  }

  /**
   * Only the three widget fields are cleared; the click listeners set by inject stay on their
   * views.
   */
  public static void reset(elnolin.rest.queue.fragment.TicketQueryFragment target) {
    target.txtFind = null;
    target.listView = null;
    target.txtTip = null;
  }
}
