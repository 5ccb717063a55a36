/*
 * Binds the fragment's four widget fields to views found by id in the given source, casting each
 * to its widget type; reset nulls the same four fields so the fragment keeps no view references.
 */
package elnolin.rest.queue.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import elnolin.rest.queue.R;

public class TicketCallListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, TicketCallListFragment target, Object source) {
    View view;
    // Each lookup carries the field's name so a missing id can be reported by name; a cast fails
    // if the layout uses a different widget type.
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = (ListView) view;
    view = finder.findRequiredView(source, R.id.btn_pass_all, "field 'queuePassAllContainer'");
    target.queuePassAllContainer = (Button) view;
    view = finder.findRequiredView(source, R.id.btn_search, "field 'queueQueryContainer'");
    target.queueQueryContainer = (Button) view;
    view = finder.findRequiredView(source, R.id.title_queue, "field 'queueTitle'");
    target.queueTitle = (TextView) view;
  }

  public static void reset(TicketCallListFragment target) {
    target.listView = null;
    target.queuePassAllContainer = null;
    target.queueQueryContainer = null;
    target.queueTitle = null;
  }
}
