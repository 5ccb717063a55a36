/*
 * Binds the tip text view of SelfVoiceSettingFragment by id into its field, failing with the
 * quoted description if the layout lacks it; reset clears that field.
 */
package elnolin.rest.queue.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import elnolin.rest.queue.R;

public class SelfVoiceSettingFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final elnolin.rest.queue.fragment.SelfVoiceSettingFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.self_voice_tip_text, "field 'self_voice_tip_text'");
    target.self_voice_tip_text = (TextView) view;
  }
  public static void reset(elnolin.rest.queue.fragment.SelfVoiceSettingFragment target) {
    target.self_voice_tip_text = null;
  }
}
