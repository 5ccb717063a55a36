/*
 * Binds PrinterSettingFragment's six @InjectView fields to views looked up by id in the given
 * source, and clears them again in reset. Each lookup goes through findRequiredView, so a missing
 * view is reported by the finder with the field's name; each cast must match the field's declared
 * type.
 */
package elnolin.rest.queue.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import elnolin.rest.queue.R;

// Generated code from Butter Knife. Do not modify!
public class PrinterSettingFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final elnolin.rest.queue.fragment.PrinterSettingFragment target, Object source) {
    View view;
    // The quoted text names the field for the finder's message when R.id.btn_switch is not found.
    view = finder.findRequiredView(source, R.id.btn_switch, "field 'btnSwitch'");
    target.btnSwitch = (ImageView) view;
    view = finder.findRequiredView(source, R.id.printer_ip_container, "field 'printerIpContainer'");
    target.printerIpContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.txt_printer_ip, "field 'txtPrinterIp'");
    target.txtPrinterIp = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_printer_ip, "field 'btnPrinterIp'");
    target.btnPrinterIp = (Button) view;
    view = finder.findRequiredView(source, R.id.btn_width, "field 'btnWidth'");
    target.btnWidth = (Button) view;
    view = finder.findRequiredView(source, R.id.btn_printer_test, "field 'btnPrinterTest'");
    target.btnPrinterTest = (Button) view;
  }

  /**
   * Nulls every bound field so the fragment no longer holds its views.
   */
  public static void reset(elnolin.rest.queue.fragment.PrinterSettingFragment target) {
    target.btnSwitch = null;
    target.printerIpContainer = null;
    target.txtPrinterIp = null;
    target.btnPrinterIp = null;
    target.btnWidth = null;
    target.btnPrinterTest = null;
  }
}
