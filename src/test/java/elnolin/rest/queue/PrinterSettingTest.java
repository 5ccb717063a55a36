/*
 * Drives the app under Robolectric from login to the Other tab, then checks that the printer,
 * ticket tip and spoken-text settings are stored and later used. The test page first goes to a
 * registered USB print app that writes each job into a temporary directory, and a failure dialog
 * appears once that app has no target. After switching to a network printer, jobs are collected
 * through nextJob from AppHarness.printer. A ticket taken on the main tab must carry the saved
 * tip, and calling it must speak the saved text. State is shared through the QueueApplication
 * singleton, its preferences map and AppHarness's static fields.
 */
package elnolin.rest.queue;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import elnolin.rest.queue.fragment.SelectWidthFragment;
import elnolin.rest.queue.ui.QueueApplication;
import elnolin.server.service.print.IPrintService;
import elnolin.widget.utils.ViewUtil;
import stubs.UsbPrinterStub;

/**
 * Settings tab: the printer (network on 127.0.0.1, width 48, test page), the ticket print tip and
 * the spoken text, then a ticket and a call that use them.
 */
@RunWith(RobolectricTestRunner.class)
public class PrinterSettingTest {

    /**
     * Runs once before the class's test, so whatever AppHarness.standIns prepares is in place
     * before AppHarness.start is called.
     */
    @BeforeClass
    public static void standIns() throws IOException {
        AppHarness.standIns();
    }

    @Test
    public void printerTipAndVoiceAreSavedAndUsed() throws Exception {
        AppHarness.start();
        Activity main = AppHarness.loginToMain();
        QueueApplication app = QueueApplication.getInstance();
        // Expected page bytes come from the app's own IPrintService.printTest, so the test never
        // writes a page out by hand.
        IPrintService printService = app.getPlatform().getBeanFactory().getBean(IPrintService.class);
        AppHarness.click(main, R.id.btnNavOther);

        // USB (the default): the page goes to the USB print app; unplugged, it answers a failure.
        UsbPrinterStub usb = UsbPrinterStub.register(app);
        // A fresh directory per run means the first click's job is always usb-job-001.bin.
        File usbJobs = Files.createTempDirectory("usb-printer").toFile();
        usb.attach(usbJobs);
        AppHarness.click(main, R.id.btn_printer_test);
        AppHarness.waitUntil("the USB job", () -> new File(usbJobs, "usb-job-001.bin").exists());
        // Before any width is chosen, the USB test page must match printTest(32) byte for byte.
        assertArrayEquals(printService.printTest(32), Files.readAllBytes(new File(usbJobs, "usb-job-001.bin").toPath()));
        // Attaching null keeps the USB print app registered but gives it nowhere to write, so the
        // next test page must end in the print_failed dialog.
        usb.attach(null);
        AppHarness.click(main, R.id.btn_printer_test);
        AppHarness.waitUntil("the failure shown", () -> AppHarness.dialogText().contains(main.getString(R.string.print_failed)));

        // Switching the printer type is stored at once as printIsUserUSB "0", meaning the network
        // printer.
        AppHarness.click(main, R.id.btn_switch);
        assertEquals("0", app.getPlatform().getPreferencesMap().get("printIsUserUSB"));
        AppHarness.click(main, R.id.btn_printer_ip);
        AppHarness.input("127.0.0.1");
        // The input dialog must have closed after the address, which shows it was accepted.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        AppHarness.click(main, R.id.btn_width);
        // SelectWidthFragment is looked up under the "other" tag in main_right; waiting until it
        // is resumed ensures its list exists before a row is clicked.
        AppHarness.waitUntil("the widths", () -> {
            Fragment widths = ViewUtil.getFragment(SelectWidthFragment.class.getSimpleName(), "other", R.id.main_right);
            return widths != null && widths.isResumed();
        });
        AppHarness.idle(600); // ViewUtil.goExitsFragment ignores a back within 600 ms of a switch
        // Row 5, the sixth width in the list, is the one stored as "48", as the printWidth
        // assertion below checks.
        shadowOf((ListView) AppHarness.fragment(SelectWidthFragment.class, "other", R.id.main_right).findViewById(R.id.list_view)).performItemClick(5);
        AppHarness.waitUntil("the printer settings", () -> main.findViewById(R.id.btn_printer_test).isShown());
        assertEquals("48", app.getPlatform().getPreferencesMap().get("printWidth"));
        AppHarness.click(main, R.id.btn_printer_test);
        // With the network printer chosen, the job arrives at AppHarness.printer instead of the
        // USB directory.
        byte[] page = nextJob();
        assertArrayEquals(printService.printTest(48), page);

        AppHarness.click(main, R.id.lbl_queue_ticket_print_tip_setting);
        AppHarness.click(main, R.id.ticket_print_tip_text);
        AppHarness.input("请留意叫号");
        // The tip is polled for in the printTip preference instead of being asserted straight
        // away.
        AppHarness.waitUntil("the tip saved", () -> "请留意叫号".equals(app.getPlatform().getPreferencesMap().get("printTip")));
        AppHarness.click(main, R.id.lbl_self_voice_setting);
        AppHarness.click(main, R.id.self_voice_tip_text);
        // The spoken text is not checked here but at the end, when a ticket is called.
        AppHarness.input("请到前台");

        AppHarness.click(main, R.id.btnNavMain);
        AppHarness.waitUntil("the main tab", () -> main.findViewById(R.id.btn_2).isShown());
        AppHarness.click(main, R.id.btn_2);
        AppHarness.click(main, R.id.phone_num);
        for (char c : "13800000000".toCharArray()) {
            // Keypad keys are found by a tag equal to their digit, so each character of the phone
            // number clicks its own key.
            main.findViewById(R.id.num_keyboard_container).findViewWithTag(String.valueOf(c)).performClick();
        }
        AppHarness.click(main, R.id.btn_ticket_queue);
        TextView persons = (TextView) main.findViewById(R.id.have_meal_num);
        // An empty party-size field is the sign the ticket was taken.
        AppHarness.waitUntil("the ticket taken", () -> persons.getText().length() == 0);
        byte[] ticket = nextJob();
        // The ticket bytes are decoded as GBK to find the saved tip in them.
        assertTrue(new String(ticket, "GBK").contains("请留意叫号"));

        // The call button exists only once a ticket row is in the list.
        AppHarness.waitUntil("the ticket in the list", () -> main.findViewById(R.id.main_layout_sound) != null);
        AppHarness.click(main, R.id.main_layout_sound);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The tip saved above must end the spoken text, after whatever the app says first.
        assertTrue(shadowOf(tts).getLastSpokenText().endsWith("请到前台"));
    }

    /** The next job the printer stand-in gets, while the app runs. */
    private static byte[] nextJob() throws IOException {
        // A one-element array lets the lambda hand the file it took back to this method.
        File[] job = new File[1];
        AppHarness.waitUntil("a print job", () -> {
            try {
                // takeJob is polled with 10; a null result makes the condition false, so waitUntil
                // tries again.
                return (job[0] = AppHarness.printer.takeJob(10)) != null;
            } catch (InterruptedException e) {
                // An interrupt is rethrown unchecked, which ends the wait with that failure.
                throw new IllegalStateException(e);
            }
        });
        // Reached only after the wait succeeded, so job[0] is set.
        return Files.readAllBytes(job[0].toPath());
    }
}
