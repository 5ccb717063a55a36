/*
 * A settings screen for editing the ticket and call rolling texts and choosing a call video, with
 * buttons that broadcast each value to clients. Edited texts are written both to stored
 * preferences and to the platform's in-memory preference map. The send buttons and onResume read
 * only from that map. Choosing a video opens SelectVideoFragment in the same pane, and the chosen
 * name returns as a SelectVideoEvent. That event is received only between onResume and onPause.
 */
package elnolin.rest.queue.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elnolin.dragger.Injector;

import org.apache.commons.lang3.StringUtils;

import elnolin.common.platform.Platform;
import elnolin.rest.queue.R;
import elnolin.rest.queue.ui.QueueApplication;
import elnolin.rest.queue.ui.event.SelectVideoEvent;
import elnolin.server.listener.IMessageToClientSender;
import elnolin.widget.item.dialog.InputTextDialog;
import elnolin.widget.item.listener.ITextCallback;
import elnolin.widget.template.AbstractCenterMainBigFragment;
import elnolin.widget.utils.DialogUtils;
import elnolin.widget.utils.ViewUtil;

public class CallAndTicketSettingFragment extends AbstractCenterMainBigFragment implements View.OnClickListener {

	/**
	 * platform and queueApplication stay null until onCreateView assigns them from the application
	 * singleton.
	 */
	Platform platform;
	QueueApplication queueApplication;
	@InjectView(R.id.ticket_roll_text_setting)
	TextView ticketRollTxt;

	@InjectView(R.id.call_roll_text_setting)
	TextView callRollTxt;

	@InjectView(R.id.call_video_content_setting)
	TextView callRideoContentTxt;

	@InjectView(R.id.video_name)
	TextView videoNameTxt;

	@InjectView(R.id.send_ticket_roll_txt)
	Button sendTicketRollBtn;

	@InjectView(R.id.send_call_roll_txt)
	Button sendCallRollBtn;

	@InjectView(R.id.send_call_video_path)
	Button sendCallVideoBtn;

	/**
	 * The platform's broadcast server handler, used by all three send buttons.
	 */
	private IMessageToClientSender messageToClientSender;

	private Context context;

	public static CallAndTicketSettingFragment getInstance() {
		CallAndTicketSettingFragment fragment = new CallAndTicketSettingFragment();
		fragment.init();
		return fragment;
	}

	private void init() {
		super.initFragment(R.layout.call_and_ticket_setting_view);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The base class inflates the layout set by init. The view's context is kept for dialogs
		// and toasts.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		context = view.getContext();

		queueApplication = QueueApplication.getInstance();
		platform = queueApplication.getPlatform();
		this.messageToClientSender = platform.getBroadcastServerHandler();

		Injector.inject(this);
		// Fills the @InjectView fields through the generated injector; before this they are null.
		ButterKnife.inject(this, view);

		return view;
	}

	@Override
	protected void loadInitdata() {

	}

	@Override
	protected void initEvent(View view) {
		ticketRollTxt.setOnClickListener(this);
		callRollTxt.setOnClickListener(this);
		callRideoContentTxt.setOnClickListener(this);
		sendTicketRollBtn.setOnClickListener(this);
		sendCallRollBtn.setOnClickListener(this);
		sendCallVideoBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Dispatches on view id; each branch handles exactly one of the six views wired in
		// initEvent.
		if (view.getId() == R.id.ticket_roll_text_setting) {
			InputTextDialog dialog = new InputTextDialog(context, context.getString(R.string.lbl_ticket_app_roll_text)
					, ticketRollTxt.getText().toString(), new ITextCallback() {
				@Override
				public void onTextBack(String text) {
					// StringUtils.isNotBlank rejects null, empty and whitespace-only input. In
					// that case a tip is shown and the label, preferences and map all keep their
					// old value.
					if (StringUtils.isNotBlank(text)) {
						CallAndTicketSettingFragment.this.ticketRollTxt.setText(text);
						// Writes the persistent preference and also the in-memory map, because the
						// send button and onResume read only the map.
						CallAndTicketSettingFragment.this.platform.writePreferences("TICKET_ROLL_TXT", text);
						CallAndTicketSettingFragment.this.platform.getPreferencesMap().put("TICKET_ROLL_TXT", text);
					} else {
						DialogUtils.showInfo(CallAndTicketSettingFragment.this.context, Integer.valueOf(R.string.tip_roll_text_not_null));
					}
				}
			}, 0, 200, "");
			dialog.show();
		} else if (view.getId() == R.id.call_roll_text_setting) {
			InputTextDialog dialog = new InputTextDialog(context, context.getString(R.string.lbl_call_app_roll_text)
					, callRollTxt.getText().toString(), new ITextCallback() {
				@Override
				public void onTextBack(String text) {
					if (StringUtils.isNotBlank(text)) {
						// Mirrors the ticket branch but uses the CALL_ROLL_TXT key.
						CallAndTicketSettingFragment.this.callRollTxt.setText(text);
						CallAndTicketSettingFragment.this.platform.writePreferences("CALL_ROLL_TXT", text);
						CallAndTicketSettingFragment.this.platform.getPreferencesMap().put("CALL_ROLL_TXT", text);
					} else {
						DialogUtils.showInfo(CallAndTicketSettingFragment.this.context, Integer.valueOf(R.string.tip_roll_text_not_null));
					}
				}

			}, 0, 200, "");
			dialog.show();
		} else if (view.getId() == R.id.call_video_content_setting) {
			// Reuses a fragment already present under this class name and the "other" tag,
			// refreshing it with reloadInit; a new instance is created only when none is found.
			SelectVideoFragment fragment = (SelectVideoFragment) ViewUtil.getFragment(SelectVideoFragment.class.getSimpleName(), "other", R.id.main_right);
			if (fragment == null) {
				fragment = SelectVideoFragment.getInstance();
			} else {
				fragment.reloadInit();
			}
			ViewUtil.switchContent(fragment, R.id.main_right, "other");
		} else if (view.getId() == R.id.send_ticket_roll_txt) {
			Message message = new Message();
			message.what = 308;
			// The payload is a fixed prefix, "<#>" and the stored text. For example, "Welcome"
			// gives "_q_u_e_u_e__msg_queue_ticket_text_show<#>Welcome". If the key is absent from
			// the map, string concatenation inserts "null".
			String showMessage = "_q_u_e_u_e__msg_queue_ticket_text_show<#>" + queueApplication.getPlatform().getPreferencesMap().get("TICKET_ROLL_TXT");
			message.getData().putString("_msg_key_string", showMessage);
			messageToClientSender.send(true, message);
			Toast.makeText(context, "火取号滚动文字更新发送成功!", Toast.LENGTH_SHORT).show();
		} else if (view.getId() == R.id.send_call_roll_txt) {
			Message message = new Message();
			message.what = 304;
			// Same payload format as the ticket text, with the call prefix and the CALL_ROLL_TXT
			// value.
			String showMessage = "_q_u_e_u_e__msg_queue_call_text_show<#>" + queueApplication.getPlatform().getPreferencesMap().get("CALL_ROLL_TXT");
			message.getData().putString("_msg_key_string", showMessage);
			messageToClientSender.send(true, message);
			Toast.makeText(context, "火叫号滚动文字更新发送成功!", Toast.LENGTH_SHORT).show();
		} else if (view.getId() == R.id.send_call_video_path) {
			Message message = new Message();
			message.what = 307;
			// Reads the "videoName" entry of the map; as above, a missing entry is sent as the
			// text "null".
			String showMessage = "_q_u_e_u_e__msg_queue_call_video_play<#>" + queueApplication.getPlatform().getPreferencesMap().get("videoName");
			message.getData().putString("_msg_key_string", showMessage);
			messageToClientSender.send(true, message);
			Toast.makeText(context, "火叫号视频更新发送成功!", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected String getKindType() {
		return "other";
	}

	@Override
	protected int getViewId() {
		return R.id.main_right;
	}

	public void onEvent(SelectVideoEvent event) {
		// Ignores events addressed to other screens or carrying a blank name. Only the label
		// changes here; nothing is written to preferences.
		if (CallAndTicketSettingFragment.this.getClass().getSimpleName().equals(event.getKey()) && StringUtils.isNotBlank(event.getName())) {
			videoNameTxt.setText(event.getName());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registered only while resumed, so a SelectVideoEvent posted while this fragment is
		// paused is not received.
		this.getEventBus().register(this);
		// Labels are refreshed from the map on every resume. A missing key passes null to setText.
		ticketRollTxt.setText(platform.getPreferencesMap().get("TICKET_ROLL_TXT"));
		callRollTxt.setText(platform.getPreferencesMap().get("CALL_ROLL_TXT"));
		callRideoContentTxt.setText(platform.getPreferencesMap().get("videoPath"));
		videoNameTxt.setText(platform.getPreferencesMap().get("videoShowName"));
	}

	@Override
	public void onPause() {
		super.onPause();
		// Unregisters to match the registration in onResume.
		this.getEventBus().unregister(this);
	}
}
