package elnolin.rest.queue;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import elnolin.rest.queue.ui.QueueApplication;
import elnolin.widget.utils.DialogUtils;
import elnolin.widget.utils.ViewUtil;
import stubs.CloudStub;
import stubs.PrinterStub;

/**
 * Shared harness for app-level Robolectric tests: the app runs as Android would start it.
 * <ul>
 * <li>{@link #standIns()} from {@code @BeforeClass} (it runs before Robolectric creates
 * QueueApplication): starts the cloud stand-in, the printer stand-in on 127.0.0.1:9100 and
 * mosquitto on 127.0.0.1:1883 (if installed and the port is free), and points the host settings
 * (system properties CLUSTER_ROOT, API_ROOT, API_JUICE_ROOT, API_HEART_ROOT, CRASH_URI, MQTT_HOST) at
 * them.</li>
 * <li>{@link #start()}: the QueueApplication Robolectric made from the manifest, with the services
 * it started created through ServiceController and the printIp preference at 127.0.0.1; {@link #launch()} then sets up the launcher
 * activity. One start per test class: the app binds the fixed ports 7878 and 7979.</li>
 * <li>{@link #waitUntil} turns the main looper (and creates newly started services) until a
 * condition holds; {@link #next()} sets up the activity the app started last and ends the ones that
 * finished; {@link #dialogText()}, {@link #confirm()} and {@link #dialogClick(int)} read and answer the
 * app's dialog, {@link #input} fills its input dialog; {@link #bindShop()} binds shop 100001 on the
 * launcher and {@link #loginToMain()} goes from the launcher to MainActivity (shop 100001, ADMIN);
 * {@link #fragment} and {@link #rows} read the screens.</li>
 * </ul>
 */
public final class AppHarness {

    public static CloudStub cloud;
    public static PrinterStub printer;
    private static Process broker;

    private static final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    private AppHarness() {
    }

    public static void standIns() throws IOException {
        cloud = CloudStub.start(0);
        System.setProperty("CLUSTER_ROOT", cloud.getRoot());
        System.setProperty("API_ROOT", cloud.getRoot());
        System.setProperty("API_JUICE_ROOT", cloud.getRoot() + "/api");
        System.setProperty("API_HEART_ROOT", cloud.getRoot() + "/heart");
        System.setProperty("CRASH_URI", cloud.getRoot() + "/android-crash");
        System.setProperty("MQTT_HOST", "tcp://127.0.0.1:1883");
        printer = new PrinterStub(9100, new File("target/printer-jobs"));
        printer.start();
        if (new File("/usr/sbin/mosquitto").exists() && !listening(1883)) {
            broker = new ProcessBuilder("/usr/sbin/mosquitto", "-p", "1883").redirectErrorStream(true)
                    .redirectOutput(new File("target/mosquitto.log")).start();
            Runtime.getRuntime().addShutdownHook(new Thread(broker::destroy));
        }
    }

    public static QueueApplication start() {
        QueueApplication app = (QueueApplication) RuntimeEnvironment.getApplication();
        // The network printer is the printer stand-in (printing stays on USB until printIsUserUSB is "0").
        app.getPlatform().writePreferences("printIp", "127.0.0.1");
        startServices();
        return app;
    }

    /** Stops a service the app started, as the system would. */
    public static void stop(Class<? extends Service> type) {
        services.remove(type.getName()).destroy();
    }

    /** Sets up the launcher activity as the launcher would start it. */
    public static Activity launch() {
        QueueApplication app = QueueApplication.getInstance();
        return setUp(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Waits for the app to start an activity and sets it up, after ending those that finished. */
    public static Activity next() {
        waitUntil("an activity start", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return setUp(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Turns the main looper for about ms milliseconds. */
    public static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            turn();
        }
    }

    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            turn();
        }
    }

    /** The message of the app's dialog (DialogUtils), or "" when it is not showing. */
    public static String dialogText() {
        Dialog dialog = DialogUtils.getDialogBuilder();
        if (dialog == null || !dialog.isShowing()) {
            return "";
        }
        return ((TextView) dialog.findViewById(R.id.message)).getText().toString();
    }

    /** Confirms the app's yes/no dialog. */
    public static void confirm() {
        waitUntil("a dialog", () -> DialogUtils.getDialogBuilder() != null && DialogUtils.getDialogBuilder().isShowing());
        dialogClick(R.id.button1);
    }

    /** Each row of a list as the texts of the given views, joined by spaces. */
    public static List<String> rows(ListView list, int... ids) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            StringBuilder sb = new StringBuilder();
            for (int id : ids) {
                sb.append(sb.length() == 0 ? "" : " ").append(((TextView) row.findViewById(id)).getText());
            }
            rows.add(sb.toString());
        }
        return rows;
    }

    /** The view of the fragment ViewUtil shows under this class, kind and container. */
    public static View fragment(Class<?> type, String kind, int viewId) {
        return ViewUtil.getFragment(type.getSimpleName(), kind, viewId).getView();
    }

    /** From the launcher to the staff panel: binds the tablet to shop 100001 as the shop's staff would. */
    public static Activity bindShop() {
        Activity login = launch();
        View merchant = login.findViewById(R.id.merchantLoginDiv);
        type(login, "100001");
        edit(merchant, R.id.txtSyncPassword);
        type(login, "666666");
        click(merchant, R.id.btnOk);
        waitUntil("the staff panel", login.findViewById(R.id.loginUserDiv)::isShown);
        return login;
    }

    /** From the launcher to the main screen: binds shop 100001, logs in ADMIN, starts queueing. */
    public static Activity loginToMain() {
        Activity login = bindShop();
        View staff = login.findViewById(R.id.loginUserDiv);
        type(login, "admin");
        edit(staff, R.id.txtPass);
        type(login, "888888");
        click(staff, R.id.btn_login);
        click(next(), R.id.start_queue);
        return next();
    }

    /** Fills the app's latest input dialog and presses OK. */
    public static void input(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_text)).setText(text);
        dialog.findViewById(R.id.btn_ok).performClick();
        idle(50);
    }

    public static void dialogClick(int id) {
        DialogUtils.getDialogBuilder().findViewById(id).performClick();
        turn();
    }

    public static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    public static void click(View root, int id) {
        root.findViewById(id).performClick();
        turn();
    }

    /** Selects a login field (LoginEditItem) of a login panel, so the keyboard types into it. */
    public static void edit(View panel, int itemId) {
        click(panel.findViewById(itemId), R.id.btn_text);
    }

    /** Types on the login screen's keyboard: each key carries its character in its tag. */
    public static void type(Activity activity, String text) {
        for (char c : text.toLowerCase().toCharArray()) {
            key(activity, String.valueOf(c));
        }
    }

    /** Presses the login keyboard's key with this tag (a character, KEY_CLEAR, KEY_BACKSPACE...). */
    public static void key(Activity activity, String tag) {
        activity.findViewById(R.id.keyboardView).findViewWithTag(tag).performClick();
        turn();
    }

    private static Activity setUp(Intent intent) {
        for (ActivityController<? extends Activity> controller : new ArrayList<>(activities)) {
            if (controller.get().isFinishing()) {
                controller.pause().stop().destroy();
                activities.remove(controller);
            }
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            activities.add(controller);
            turn();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void turn() {
        startServices();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Robolectric only records startService: each recorded start creates and starts its service. */
    private static void startServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            try {
                ServiceController<? extends Service> controller = services.get(name);
                if (controller == null) {
                    controller = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                    services.put(name, controller);
                }
                controller.withIntent(intent).startCommand(0, services.size());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static boolean listening(int port) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", port), 200);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
