/*
 * Exercises the Other tab's settings end to end and checks each one where it lands: preferences, a
 * client socket, copied files, the background and started intents. Roll texts are saved, then sent
 * to a client socket on port 7979 as lines of prefix, message type, "<#>" and payload, read back
 * by lineWith. The video picker is pointed at the emulated card by reflection before its first
 * scan, and the copied file's name is then sent and shown. The background choice is checked in
 * SharedPreferences and on a freshly built MainActivity, and Support's link is followed once with
 * a browser resolved and once with none.
 */
package elnolin.rest.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import elnolin.rest.queue.fragment.SelectVideoFragment;
import elnolin.rest.queue.ui.Activity.MainActivity;
import elnolin.rest.queue.ui.QueueApplication;
import elnolin.widget.utils.ViewUtil;

/**
 * Settings tab: rolling texts sent to clients on 7979, caller-screen video, spoken text refused when
 * empty, background, About and Support with and without a browser.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTabTest {

    /**
     * Runs once before the class's test, so whatever AppHarness.standIns prepares is in place
     * before AppHarness.start.
     */
    @BeforeClass
    public static void standIns() throws IOException {
        AppHarness.standIns();
    }

    @Test
    public void settingsAreSavedSentAndShown() throws Exception {
        AppHarness.start();
        Activity main = AppHarness.loginToMain();
        QueueApplication app = QueueApplication.getInstance();
        Map<String, String> prefs = app.getPlatform().getPreferencesMap();
        AppHarness.click(main, R.id.btnNavOther);
        AppHarness.click(main, R.id.lbl_call_and_ticket_setting);

        AppHarness.click(main, R.id.ticket_roll_text_setting);
        AppHarness.input(" ");
        // A roll text of a single space is refused with tip_roll_text_not_null.
        assertTrue(AppHarness.dialogText().contains(main.getString(R.string.tip_roll_text_not_null)));
        AppHarness.click(main, R.id.ticket_roll_text_setting);
        AppHarness.input("欢迎光临");
        // Saved under TICKET_ROLL_TXT as soon as the input is confirmed.
        assertEquals("欢迎光临", prefs.get("TICKET_ROLL_TXT"));
        AppHarness.click(main, R.id.call_roll_text_setting);
        AppHarness.input("请稍候");
        // The client connects before either send; the 10 s read timeout turns a missing line into
        // a SocketTimeoutException instead of a hang.
        try (Socket client = new Socket("127.0.0.1", 7979)) {
            client.setSoTimeout(10000);
            BufferedReader lines = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
            // The first line after connecting is discarded whatever it holds.
            lines.readLine();
            AppHarness.click(main, R.id.send_ticket_roll_txt);
            // lineWith skips any lines not about the ticket roll text, so other traffic on the
            // socket does not break the check.
            assertEquals("_q_u_e_u_e__msg_queue_ticket_text_show<#>欢迎光临", lineWith(lines, "ticket_text_show"));
            AppHarness.click(main, R.id.send_call_roll_txt);
            assertEquals("_q_u_e_u_e__msg_queue_call_text_show<#>请稍候", lineWith(lines, "call_text_show"));

            // The scan reads /mnt, the tablet's mounts, which on this host aren't the device's card:
            // it is pointed at the emulated card before the fragment's first scan.
            File video = new File(Environment.getExternalStorageDirectory(), "Movies/promo.mp4");
            video.getParentFile().mkdirs();
            // A 4096-byte file lets the copy below be checked by its length.
            Files.write(video.toPath(), new byte[4096]);
            // Clicked with performClick, then sdcardFile is replaced by reflection on the fragment
            // ViewUtil recorded, before the next looper turn sets it up.
            main.findViewById(R.id.call_video_content_setting).performClick();
            Fragment select = lastShown(R.id.main_right);
            Field scanRoot = SelectVideoFragment.class.getDeclaredField("sdcardFile");
            scanRoot.setAccessible(true);
            scanRoot.set(select, Environment.getExternalStorageDirectory());
            AppHarness.waitUntil("the video found", () -> select.getView() != null
                    && ((ListView) select.getView().findViewById(R.id.list_view)).getCount() == 1);
            ListView videos = (ListView) select.getView().findViewById(R.id.list_view);
            AppHarness.idle(700); // waits out ViewUtil's 600 ms guard on going back
            shadowOf(videos).performItemClick(0);
            // The dialog's button1 confirms the chosen video.
            AppHarness.dialogClick(R.id.button1);
            // videoName is set only after the copy, so it is polled until it is non-empty.
            AppHarness.waitUntil("the video saved", () -> prefs.get("videoName") != null && !"".equals(prefs.get("videoName")));
            File copy = new File(app.getPlatform().getFileRoot(), prefs.get("videoName"));
            // The copy under the platform's file root keeps the source's 4096 bytes.
            assertEquals(4096, copy.length());
            // The label shows the source file's name while the stored name differs.
            assertEquals("promo.mp4", ((TextView) main.findViewById(R.id.video_name)).getText().toString());
            AppHarness.click(main, R.id.send_call_video_path);
            // The play message carries the copy's name, not promo.mp4.
            assertEquals("_q_u_e_u_e__msg_queue_call_video_play<#>" + copy.getName(), lineWith(lines, "call_video_play"));
            // Back on the settings later, the video's path is shown.
            AppHarness.click(main, R.id.btnNavMain);
            AppHarness.click(main, R.id.btnNavOther);
            AppHarness.click(main, R.id.lbl_call_and_ticket_setting);
            assertEquals(copy.getAbsolutePath(), ((TextView) main.findViewById(R.id.call_video_content_setting)).getText().toString());
        }

        AppHarness.click(main, R.id.lbl_system_para_bg);
        AppHarness.click(main, R.id.imgBg3);
        // The background is stored as BACK_GROUND_03 under bg in the shop_setting
        // SharedPreferences, opened with mode 0.
        assertEquals("BACK_GROUND_03", app.getSharedPreferences("shop_setting", 0).getString("bg", null));
        assertShowsBg(main, R.drawable.bg_03);

        AppHarness.click(main, R.id.lbl_self_voice_setting);
        AppHarness.click(main, R.id.self_voice_tip_text);
        AppHarness.input("");
        assertEquals("请最少输入一个字符", AppHarness.dialogText());
        // An empty voice text is refused, and SELF_VOICE keeps the please_eat string.
        assertEquals(main.getString(R.string.please_eat), prefs.get("SELF_VOICE"));

        AppHarness.click(main, R.id.about);
        assertEquals("v1.0", ((TextView) main.findViewById(R.id.lblVer)).getText().toString());
        AppHarness.click(main, R.id.lsSuport);
        AppHarness.click(main, R.id.faqDiv);
        // With no check on activities, the first FAQ click records a VIEW intent for the forum
        // page.
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://bbs.vendor.example/forum.php", browser.getDataString());
        // With checkActivities(true), Robolectric throws ActivityNotFoundException when no
        // activity resolves the intent, so the second click has to fall back to no_browser_tip.
        shadowOf(app).checkActivities(true);
        AppHarness.click(main, R.id.faqDiv);
        AppHarness.waitUntil("no browser", () -> AppHarness.dialogText().equals(main.getString(R.string.no_browser_tip)));

        // A newly built MainActivity shows bg_03 too, so the choice outlives the activity that
        // made it.
        assertShowsBg(Robolectric.buildActivity(MainActivity.class).setup().get(), R.drawable.bg_03);
    }

    private static void assertShowsBg(Activity activity, int drawable) {
        ImageView bg = (ImageView) activity.findViewById(R.id.globalBackGroundImage).findViewById(R.id.imgBg);
        // Drawables are compared by ConstantState, since each lookup returns a new Drawable but
        // both share the resource's state.
        assertEquals(activity.getResources().getDrawable(drawable, null).getConstantState(), bg.getDrawable().getConstantState());
    }

    /** The fragment ViewUtil last put in the container, set up by the next turn of the looper. */
    private static Fragment lastShown(int viewId) throws Exception {
        // ViewUtil keeps the last fragment per container in a static map keyed by the container id
        // as a string.
        Field last = ViewUtil.class.getDeclaredField("alllastFragmentMap");
        last.setAccessible(true);
        return (Fragment) ((Map<?, ?>) last.get(null)).get(String.valueOf(viewId));
    }

    /**
     * Returns the first line containing part, or null if the stream ends first; a read timeout
     * throws instead.
     */
    private static String lineWith(BufferedReader lines, String part) throws IOException {
        String line;
        while ((line = lines.readLine()) != null && !line.contains(part)) {
        }
        return line;
    }
}
