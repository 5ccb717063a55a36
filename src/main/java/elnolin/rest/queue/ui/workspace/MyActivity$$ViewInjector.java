/*
 * Binds MyActivity's six view fields and five click handlers. inject finds each required view by
 * id in source through the ButterKnife finder and casts it into the matching field. For every
 * button it also installs a listener that calls the named method on target. reset sets all six
 * fields back to null.
 */
package elnolin.rest.queue.ui.workspace;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import elnolin.rest.queue.R;

public class MyActivity$$ViewInjector {
  /**
   * A missing id makes findRequiredView fail, with the quoted text naming the field and method
   * that needed it.
   */
  public static void inject(ButterKnife.Finder finder, final MyActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textView, "field 'mTextView'");
    target.mTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.button, "field 'mButton' and method 'open'");
    target.mButton = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.open();
        }
      });
    view = finder.findRequiredView(source, R.id.button2, "field 'bt' and method 'close'");
    target.bt = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.close();
        }
      });
    view = finder.findRequiredView(source, R.id.button3, "field 'mButton3' and method 'test'");
    target.mButton3 = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.test();
        }
      });
    view = finder.findRequiredView(source, R.id.button4, "field 'mButton4' and method 'test4'");
    target.mButton4 = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.test4();
        }
      });
    // printTest installs its own listener on this same button, so this one only serves the first
    // tap.
    view = finder.findRequiredView(source, R.id.printer, "field 'printTestBtn' and method 'printTest'");
    target.printTestBtn = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.printTest();
        }
      });
  }

  /**
   * Only the field references are dropped; the listeners stay attached to the views.
   */
  public static void reset(MyActivity target) {
    target.mTextView = null;
    target.mButton = null;
    target.bt = null;
    target.mButton3 = null;
    target.mButton4 = null;
    target.printTestBtn = null;
  }
}
