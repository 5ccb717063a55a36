/*
 * Binds SelectVideoFragment's views by id: inject finds the tip text and the list view and stores
 * them in the fragment's fields, then wires the cancel and re-search buttons to doCancel and
 * doReSearch. reset clears the two field references, while the button listeners stay on their
 * views.
 */
package elnolin.rest.queue.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import elnolin.rest.queue.R;

public class SelectVideoFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final elnolin.rest.queue.fragment.SelectVideoFragment target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the layout has no view with this id.
    view = finder.findRequiredView(source, R.id.tip, "field 'mtipTxt'");
    target.mtipTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = (ListView) view;
    view = finder.findRequiredView(source, R.id.btn_cancel, "method 'doCancel'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.doCancel();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_re_search, "method 'doReSearch'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.doReSearch();
        }
      });
  }
  public static void reset(elnolin.rest.queue.fragment.SelectVideoFragment target) {
    target.mtipTxt = null;
    target.listView = null;
  }
}
