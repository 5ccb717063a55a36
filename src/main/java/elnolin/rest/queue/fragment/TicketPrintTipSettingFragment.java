/*
 * Lets the user edit the tip text printed on queue tickets. onResume fills the text view from the
 * platform's "printTip" preference. A tap opens an input dialog prefilled with the current text,
 * and the entered text is saved through the queue service on a worker thread. Only after that save
 * succeeds are the view and the preference updated, so a failed save leaves both unchanged and
 * just logs the message.
 */
package elnolin.rest.queue.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elnolin.dragger.Injector;
import com.elnolin.eatery.queue.bo.QueueStatus;
import com.elnolin.thread.QueueRunnable;
import com.elnolin.utils.ThreadUtils;

import elnolin.common.platform.Platform;
import elnolin.rest.queue.R;
import elnolin.rest.queue.ui.QueueApplication;
import elnolin.server.service.IQueueService;
import elnolin.widget.item.dialog.InputTextDialog;
import elnolin.widget.item.listener.ITextCallback;
import elnolin.widget.template.AbstractCenterMainBigFragment;

/**
 * <p>Description: 票据打印提示设置</p>
 */
public class TicketPrintTipSettingFragment extends AbstractCenterMainBigFragment implements View.OnClickListener {

    /**
     * Set from the inflated view in onCreateView and used as the dialog's and worker's context.
     */
    private Context context;
    @InjectView(R.id.ticket_print_tip_text)
    TextView ticket_print_tip_text;

    QueueApplication queueApplication;

    /**
     * platform and queueService are resolved in onCreateView and read later by onClick and
     * onResume.
     */
    Platform platform;
    private IQueueService queueService;
    private QueueStatus queueStatus;


    /**
     * Creates the fragment and passes the tip settings layout to the base template through init.
     */
    public static TicketPrintTipSettingFragment getInstance() {
        TicketPrintTipSettingFragment ticketTaxSettingFragment = new TicketPrintTipSettingFragment();
        ticketTaxSettingFragment.init();
        return ticketTaxSettingFragment;
    }

    private void init() {
        super.initFragment(R.layout.ticket_print_tip_setting_view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        context = view.getContext();
        queueApplication = QueueApplication.getInstance();
        platform = queueApplication.getPlatform();
        queueService = queueApplication.getPlatform().getBeanFactory().getBean(IQueueService.class);

        // ButterKnife.inject binds ticket_print_tip_text from the freshly inflated view. The base
        // onCreateView must already have returned that view.
        Injector.inject(this);
        ButterKnife.inject(this, view);
        return view;
    }


    @Override
    protected void loadInitdata() {
    }



    @Override
    protected void initEvent(View view) {
        // The fragment is its own click listener; onClick dispatches on the view id.
        ticket_print_tip_text.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ticket_print_tip_text) {
            // The dialog starts with the text currently displayed. onTextBack receives the text
            // the user entered.
            new InputTextDialog(context, context.getString(R.string.lbl_ticket_print_tip_title), ticket_print_tip_text.getText().toString(),
                    new ITextCallback() {

                        @Override
                        public void onTextBack(final String text) {
                            ThreadUtils.run(new QueueRunnable(queueApplication, queueApplication.getFileLog(),context,getEventBus(),true) {
                                @Override
                                protected void execute() {
                                    // The text is persisted through the service first. The local
                                    // preference is written only in onSucess.
                                    queueService.saveOrUpdateQueueStatus(null,text);
                                }
                                @Override
                                protected void onSucess() {
                                    ticket_print_tip_text.setText(text);
                                    // Writing the preference keeps onResume and the detail
                                    // fragment's tip line in step with the saved value.
                                    platform.writePreferences("printTip", text);
                                }

                                @Override
                                protected void onFailure(String msg) {
                                    // On failure nothing is shown to the user, and both the view
                                    // and the preference keep their old value.
                                    Log.e("cy","err =="+msg);
                                }
                            });
                        }
                    }, 0, 40, "").show();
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

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume, so a tip saved elsewhere appears when the fragment returns to
        // the foreground.
        ticket_print_tip_text.setText(platform.getPreferencesMap().get("printTip"));
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
