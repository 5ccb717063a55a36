/*
 * Printer settings screen in the right pane: a network/USB switch, the printer IP, the paper width
 * and a test print, all kept in the platform's preferences. onCreateView looks up the platform and
 * the IPrintService and binds the views. onResume registers with the event bus and reloads the
 * controls from preferences, and onPause unregisters. The width is picked in SelectWidthFragment,
 * which answers with a SelectWidthEvent handled by onEvent; the test print runs through
 * ThreadUtils and QueueRunnable.
 */
package elnolin.rest.queue.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elnolin.event.SelectWidthEvent;
import com.elnolin.thread.QueueRunnable;
import com.elnolin.utils.ConvertUtils;
import com.elnolin.utils.PrintUtils;
import com.elnolin.utils.ThreadUtils;

import elnolin.common.platform.Platform;
import elnolin.rest.queue.R;
import elnolin.rest.queue.ui.QueueApplication;
import elnolin.server.service.print.IPrintService;
import elnolin.widget.item.dialog.InputIpDialog;
import elnolin.widget.item.listener.ITextCallback;
import elnolin.widget.template.AbstractCenterMainBigFragment;
import elnolin.widget.utils.ViewUtil;

/**
 * 打印机设置：网口/USB切换、打印机IP、纸宽和打印测试。
 * "printIsUserUSB" 为 "0" 时用网口打印到 "printIp" 的9100端口，否则用USB广播。
 */
public class PrinterSettingFragment extends AbstractCenterMainBigFragment implements View.OnClickListener {

    @InjectView(R.id.btn_switch)
    ImageView btnSwitch;

    @InjectView(R.id.printer_ip_container)
    LinearLayout printerIpContainer;

    @InjectView(R.id.txt_printer_ip)
    TextView txtPrinterIp;

    @InjectView(R.id.btn_printer_ip)
    Button btnPrinterIp;

    @InjectView(R.id.btn_width)
    Button btnWidth;

    @InjectView(R.id.btn_printer_test)
    Button btnPrinterTest;

    Platform platform;

    QueueApplication queueApplication;

    private IPrintService printService;

    private Context context;

    public static PrinterSettingFragment getInstance() {
        PrinterSettingFragment fragment = new PrinterSettingFragment();
        fragment.init();
        return fragment;
    }

    private void init() {
        super.initFragment(R.layout.printer_setting_view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fields set here are read by the click handlers, showPrinter and printTest.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        context = view.getContext();
        queueApplication = QueueApplication.getInstance();
        platform = queueApplication.getPlatform();
        printService = platform.getBeanFactory().getBean(IPrintService.class);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    protected void loadInitdata() {
    }

    @Override
    protected void initEvent(View view) {
        btnSwitch.setOnClickListener(this);
        btnPrinterIp.setOnClickListener(this);
        btnWidth.setOnClickListener(this);
        btnPrinterTest.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_switch) {
            // Flips the mode: in network mode ("0") it writes "1", otherwise "0". showPrinter then
            // rereads the preference so the switch image and the IP row follow the new value.
            platform.writePreferences("printIsUserUSB", isNetwork() ? "1" : "0");
            showPrinter();
        } else if (view.getId() == R.id.btn_printer_ip) {
            // The dialog opens with the IP now shown; the text it returns is saved under "printIp"
            // and shown at once.
            new InputIpDialog(context, context.getString(R.string.printer_ip), txtPrinterIp.getText().toString(), new ITextCallback() {
                @Override
                public void onTextBack(String text) {
                    platform.writePreferences("printIp", text);
                    txtPrinterIp.setText(text);
                }
            }).show();
        } else if (view.getId() == R.id.btn_width) {
            String width = platform.getPreferencesMap().get("printWidth");
            // A width fragment already in the "other" group is reloaded with the current width
            // instead of being created again, then switched into the right pane.
            SelectWidthFragment fragment = (SelectWidthFragment) ViewUtil.getFragment(SelectWidthFragment.class.getSimpleName(), "other", R.id.main_right);
            if (fragment == null) {
                fragment = SelectWidthFragment.getInstance(width);
            } else {
                fragment.reloadData(width);
            }
            ViewUtil.switchContent(fragment, R.id.main_right, "other");
        } else if (view.getId() == R.id.btn_printer_test) {
            printTest();
        }
    }

    /**
     * 打印测试页，与打印排队小票的方式相同
     */
    private void printTest() {
        ThreadUtils.run(new QueueRunnable(queueApplication, queueApplication.getFileLog(), getActivity(), getEventBus(), true) {
            @Override
            protected void execute() {
                // The test bytes are built for the saved width turned into an integer. The network
                // branch sends them to port 9100 of the saved IP, and the USB branch hands them to
                // PrintUtils.printUsb.
                byte[] content = printService.printTest(ConvertUtils.toInteger(platform.getPreferencesMap().get("printWidth")));
                if (isNetwork()) {
                    PrintUtils.print(platform.getPreferencesMap().get("printIp"), 9100, content);
                } else {
                    PrintUtils.printUsb(getActivity(), content, 3, null, "action.queue.back.usb.print");
                }
            }

            // Nothing extra is done here on success or failure; any handling is left to
            // QueueRunnable.
            @Override
            protected void onSucess() {
            }

            @Override
            protected void onFailure(String msg) {
            }
        });
    }

    private boolean isNetwork() {
        // Only an exact "0" means network; a missing or any other value selects USB.
        return "0".equals(platform.getPreferencesMap().get("printIsUserUSB"));
    }

    private void showPrinter() {
        // Network mode shows btn_switch_off and the IP row; USB mode shows btn_switch_on and hides
        // the row.
        btnSwitch.setImageResource(isNetwork() ? R.drawable.btn_switch_off : R.drawable.btn_switch_on);
        printerIpContainer.setVisibility(isNetwork() ? View.VISIBLE : View.GONE);
        txtPrinterIp.setText(platform.getPreferencesMap().get("printIp"));
        btnWidth.setText(platform.getPreferencesMap().get("printWidth"));
    }

    /**
     * SelectWidthFragment 选中纸宽后发出，key 为本类的类名
     */
    public void onEvent(SelectWidthEvent event) {
        // Events whose key is another class's simple name are ignored, so a width picked for
        // another screen leaves this setting alone.
        if (PrinterSettingFragment.this.getClass().getSimpleName().equals(event.getKey())) {
            platform.writePreferences("printWidth", event.getWidth());
            btnWidth.setText(event.getWidth());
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
        // Registering from onResume to onPause limits onEvent to while the screen is active, and
        // showPrinter then reloads every control from preferences.
        this.getEventBus().register(this);
        showPrinter();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.getEventBus().unregister(this);
    }
}
