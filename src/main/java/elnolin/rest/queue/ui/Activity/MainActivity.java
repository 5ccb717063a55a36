/*
 * Main screen shown once the queue has started, showing one of two modules in a fragment container
 * that two nav buttons switch between. The highlighted button marks the current module. onCreate
 * reads saved state, injects the EventBus and views, and registers a receiver for USB print
 * results before initView picks what to show. While resumed, it handles ChangeBgEvent and
 * QueueBackEvent from the bus. A successful ticket-call back event resets stored order and QR
 * preferences and returns to WelcomeActivity, and confirming the user button's dialog returns to
 * LoginActivity.
 */
package elnolin.rest.queue.ui.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elnolin.dragger.Injector;
import com.elnolin.event.BizExceptionEvent;
import com.elnolin.event.QueueBackEvent;
import com.elnolin.listener.IDialogConfirmCallBack;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

import elnolin.rest.queue.R;
import elnolin.rest.queue.item.comp.GlobalBackGroundImage;
import elnolin.rest.queue.module.OtherModule;
import elnolin.rest.queue.module.TicketCallModule;
import elnolin.rest.queue.ui.QueueApplication;
import elnolin.rest.queue.ui.event.ChangeBgEvent;
import elnolin.widget.utils.DialogUtils;
import elnolin.widget.utils.ViewUtil;

/**
 * 功能界面
 */
public class MainActivity extends FragmentActivity implements IDialogConfirmCallBack {

    /**
     * Senders of this broadcast put a boolean "success" extra and a string "msg" extra, which
     * onReceive reads.
     */
    public static final String ACTION_QUEUE_BACK_USB_PRINT = "action.queue.back.usb.print";
    @InjectView(R.id.btnNavMain)
    Button btnNavMain;
    @InjectView(R.id.btnNavOther)
    Button btnNavOther;
    @InjectView(R.id.btnUser)
    Button btnUser;
    @InjectView(R.id.globalBackGroundImage)
    GlobalBackGroundImage globalBackGroundImage;
    @Inject
    EventBus eventBus;
    /**
     * True on a fresh launch, when initView loads TicketCallModule. False after a restore, when
     * initView only re-highlights the saved button and sets the module code, without replacing the
     * fragment.
     */
    private boolean loadAllFlag = true;
    private Button currentBtn;
    /**
     * Holds the id of the highlighted nav button read back from the saved Bundle; it is used only
     * when loadAllFlag is false.
     */
    private int currentselectID;
    private QueueApplication queueApplication = QueueApplication.getInstance();
    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() { // Broadcast listener

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only failures are reported. The broadcast message is joined with the localized
            // print-failed text and posted as a BizExceptionEvent. If "msg" is absent, Java string
            // concatenation writes "null" in its place.
            if (ACTION_QUEUE_BACK_USB_PRINT.equals(intent.getAction())) {
                boolean success = intent.getBooleanExtra("success", false);
                String message = intent.getStringExtra("msg");
                if (!success) {
                    String printTip = context.getString(R.string.print_failed);
                    eventBus.post(new BizExceptionEvent("show_dialog_exception", message + printTip));
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The "isSaved" marker is written only by onSaveInstanceState, so its presence tells a
        // restore apart from a fresh launch.
        if (savedInstanceState != null && savedInstanceState.getString("isSaved") != null) {
            loadAllFlag = false;
            currentselectID = savedInstanceState.getInt("currentselect");
        } else {
            loadAllFlag = true;
        }
        setContentView(R.layout.activity_main);
        // The order matters. Views can only be found after setContentView, and the receiver is
        // registered after Injector.inject because onReceive posts to eventBus.
        Injector.inject(this);
        ButterKnife.inject(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_QUEUE_BACK_USB_PRINT);
        registerReceiver(myBroadcastReceiver, intentFilter);
        initView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("isSaved", "T");
        // currentBtn is non-null here because initView sets it on both paths: through
        // setCurrentShow on a fresh launch, and directly on a restore.
        outState.putInt("currentselect", currentBtn.getId());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering in onResume and unregistering in onPause means the onEvent handlers run only
        // while the activity is in the foreground.
        eventBus.register(this);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
    }

    @Override
    public void onPause() {
        super.onPause();
        eventBus.unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any Throwable from unregistering is swallowed, so onDestroy finishes even if the
        // receiver is no longer registered.
        try {
            unregisterReceiver(myBroadcastReceiver);
        } catch (Throwable e) {
        }
    }

    private void initView() {
        String tempName = queueApplication.getPlatform().getPreferencesMap().get("username");
        btnUser.setText(tempName);
        globalBackGroundImage.init(queueApplication);
        // These are the same codes swichModule sets, 60 with the main button and 7 with the other
        // button, so the application's current module matches the highlighted button.
        queueApplication.setCurrentModule(60);
        if (loadAllFlag) {
            setCurrentShow(btnNavMain, new TicketCallModule());
        } else {
            // Any saved id other than btnNavMain's is treated as btnNavOther.
            if (currentselectID == btnNavMain.getId()) {
                currentBtn = btnNavMain;
            } else {
                currentBtn = btnNavOther;
                queueApplication.setCurrentModule(7);
            }
            currentBtn.setBackgroundResource(R.drawable.navbtn_current);
        }

        // Both nav buttons share swichModule, which decides what to show from the clicked button's
        // id.
        btnNavOther.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (view instanceof Button) {
                    swichModule((Button) view);
                }
            }
        });
        btnNavMain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (view instanceof Button) {
                    swichModule((Button) view);
                }
            }
        });
        btnUser.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The activity is passed as the dialog callback, so confirming the dialog leads to
                // dialogCallBack.
                DialogUtils.showOpInfo(MainActivity.this, R.string.sure_out_queue, MainActivity.this);
            }
        });

    }


    private void swichModule(Button btnSelected) {
        if (btnSelected.getId() == R.id.btnNavOther) {
            queueApplication.setCurrentModule(7);
            setCurrentShow(btnSelected, new OtherModule());
        } else if (btnSelected.getId() == R.id.btnNavMain) {
            queueApplication.setCurrentModule(60);
            setCurrentShow(btnSelected, new TicketCallModule());
        }
    }

    @SuppressWarnings("deprecation")
    private void setCurrentShow(Button btn, Fragment fragment) {
        // Selecting the button that is already current does nothing here, so the fragment is
        // replaced only on a real switch. The previous button's background is cleared before the
        // new one is highlighted.
        if (currentBtn != btn) {
            if (currentBtn != null) {
                currentBtn.setBackgroundDrawable(null);
            }
            btn.setBackgroundResource(R.drawable.navbtn_current);
            currentBtn = btn;
            ViewUtil.doRePlaceModule(getSupportFragmentManager(), R.id.main_contain_view, fragment);
        }

    }

    public void onEvent(ChangeBgEvent changeBgEvent) {
        int pos = changeBgEvent.getPos();
        // The position from the event is passed straight to the background image, with null as the
        // second argument.
        globalBackGroundImage.setImgBg(pos, null);
    }

    public void onEvent(QueueBackEvent queueBackEvent) {
        // The handler acts only when the key is "ticket_call" and the success flag is true; any
        // other QueueBackEvent is ignored.
        if ("ticket_call".equals(queueBackEvent.getKey()) && queueBackEvent.getSucMessage()) {
            ViewUtil.initFragment();
            Intent intent = new Intent(MainActivity.this, WelcomeActivity.class);
            startActivity(intent);
            Log.e("jsj", " cy======MainActivity QueueBackEvent onEvent");
            // Resets four order entries to "0" and four QR entries to an empty JSON object "{}"
            // before leaving the screen.
            queueApplication.getPlatform().writePreferences("order_01", "0");
            queueApplication.getPlatform().writePreferences("order_02", "0");
            queueApplication.getPlatform().writePreferences("order_03", "0");
            queueApplication.getPlatform().writePreferences("order_04", "0");
            queueApplication.getPlatform().writePreferences("qr_01", "{}");
            queueApplication.getPlatform().writePreferences("qr_02", "{}");
            queueApplication.getPlatform().writePreferences("qr_03", "{}");
            queueApplication.getPlatform().writePreferences("qr_04", "{}");
            Message message = new Message();
            // A message with what = 205 is dispatched through the application's listener service
            // just before the activity finishes.
            message.what = 205;
            queueApplication.getListenerRegisterService().dispatchMessage(message);
            finish();

        }
    }

    @Override
    public void dialogCallBack(String eventType, Object... objects) {
        // The eventType and extra arguments are ignored, so every callback from the confirm dialog
        // returns to LoginActivity.
        ViewUtil.initFragment();
        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }


}
