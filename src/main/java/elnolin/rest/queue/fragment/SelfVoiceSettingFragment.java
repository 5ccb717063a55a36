/*
 * Shows and edits one text preference stored under SELF_VOICE. onResume reads it from the platform
 * preferences into the tip text view, and tapping that view opens an InputTextDialog prefilled
 * with the current text. A non-empty result is shown and written back to the preference, while an
 * empty one only brings up an info message.
 */
package elnolin.rest.queue.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elnolin.dragger.Injector;

import elnolin.common.platform.Platform;
import elnolin.rest.queue.R;
import elnolin.rest.queue.ui.QueueApplication;
import elnolin.widget.item.dialog.InputTextDialog;
import elnolin.widget.item.listener.ITextCallback;
import elnolin.widget.template.AbstractCenterMainBigFragment;
import elnolin.widget.utils.DialogUtils;

public class SelfVoiceSettingFragment extends AbstractCenterMainBigFragment implements View.OnClickListener {

    Platform platform;

    QueueApplication queueApplication;

    @InjectView(R.id.self_voice_tip_text)
    TextView self_voice_tip_text;

    private Context context;

    public static SelfVoiceSettingFragment getInstance() {
        SelfVoiceSettingFragment frag = new SelfVoiceSettingFragment();
        frag.init();
        return frag;
    }

    private void init() {
        super.initFragment(R.layout.self_voice_setting_view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        context = v.getContext();
        queueApplication = QueueApplication.getInstance();
        platform = queueApplication.getPlatform();
        // Injects dependencies and then binds self_voice_tip_text from the inflated view, which
        // onClick and onResume rely on.
        Injector.inject(this);
        ButterKnife.inject(this, v);
        return v;
    }

    @Override
    protected void loadInitdata() {

    }

    @Override
    protected void initEvent(View view) {
        self_voice_tip_text.setOnClickListener(this);
    }

    @Override
    protected String getKindType() {
        return "other";
    }

    @Override
    protected int getViewId() {
        return R.id.main_right;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.self_voice_tip_text) {
            new InputTextDialog(context, context.getString(R.string.self_voice_setting_title),
                    self_voice_tip_text.getText().toString(), new ITextCallback() {

                @Override
                public void onTextBack(String textStr) {
                    // Only the empty string is refused here; the text is saved by reading the view
                    // after setText, so the stored value matches what is shown.
                    if (textStr.length() >= 1) {
                        self_voice_tip_text.setText(textStr);
						platform.writePreferences("SELF_VOICE", self_voice_tip_text.getText().toString());
                    } else {
                        DialogUtils.showInfo(context, "请最少输入一个字符");
                    }

                }
            }, 2, 40, "").show();
						
        }
		

    }
	
    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume keeps the view in step with the stored preference.
        self_voice_tip_text.setText(platform.getPreferencesMap().get("SELF_VOICE"));
    }


}
