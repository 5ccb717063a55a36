/*
 * Walks the ticket desk from login to logout, checking each step against what the two panels of
 * the queue tab show. The left panel, TicketCallDetailFragment, refuses bad party sizes and phone
 * numbers, takes tickets and opens or closes ticket taking. The right panel,
 * TicketCallListFragment, shows one row per seat type with its next number and waiting count, and
 * its row buttons call, seat or pass. Search opens TicketQueryFragment with TicketDetailFragment,
 * used for reprint and delete, and once nothing waits, closing ticket taking returns to
 * WelcomeActivity. Each step waits on the list's text, so the order of steps matters: every later
 * expected number follows from the tickets taken and removed before it.
 */
package elnolin.rest.queue;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import elnolin.rest.queue.fragment.TicketCallDetailFragment;
import elnolin.rest.queue.fragment.TicketCallListFragment;
import elnolin.rest.queue.fragment.TicketDetailFragment;
import elnolin.rest.queue.fragment.TicketQueryFragment;
import elnolin.rest.queue.ui.Activity.LoginActivity;
import elnolin.rest.queue.ui.Activity.WelcomeActivity;
import stubs.UsbPrinterStub;

/**
 * The queue tab from the main screen: ticket checks, tickets by party size, ticket taking closed and
 * opened, call, seated, pass, search with the ticket's detail, reprint, delete, pass all, ticket
 * taking closed with nothing waiting, and log out.
 */
@RunWith(RobolectricTestRunner.class)
public class QueueFlowTest {

    /**
     * Runs once before the class's test, so whatever AppHarness.standIns prepares is in place
     * before AppHarness.start.
     */
    @BeforeClass
    public static void standIns() throws IOException {
        AppHarness.standIns();
    }

    @Test
    public void ticketsAreListedCalledSeatedPassedFoundAndDeleted() throws IOException {
        AppHarness.start();
        Activity main = AppHarness.loginToMain();
        // Every refusal and every ticket below goes through this left-panel view.
        View taker = AppHarness.fragment(TicketCallDetailFragment.class, "ticket_call", R.id.main_left);
        // Party sizes 0 and 101, a missing phone, the short phone "138" and a missing party size
        // must each show their own tip, compared as the whole dialog text.
        refused(taker, "0", "", R.string.have_meal_num_is_zero);
        refused(taker, "101", "", R.string.have_meal_num_is_max);
        refused(taker, "2", "", R.string.please_input_phone_num);
        refused(taker, "2", "138", R.string.please_input_true_phone_num);
        refused(taker, "", "", R.string.please_input_meal_num);
        // Party size 2 yields A001; sizes 6, 6 and 5 all fall in the third seat type, as C001,
        // C002 and C003, the last found by phone later.
        ticket("2", "13800000001");
        ticket("6", "13800000006");
        ticket("6", "13800000007");
        ticket("5", "13800000005");
        View list = AppHarness.fragment(TicketCallListFragment.class, "ticket_call", R.id.main_right);
        ListView rows = (ListView) list.findViewById(R.id.list_view);
        String none = main.getString(R.string.queue_is_null);
        // Four rows, one per seat type, each showing its first waiting number or the queue_is_null
        // text; the second and fourth types get no tickets.
        AppHarness.waitUntil("the list", () -> numbers(rows).equals(asList("A001", none, "C001", none)));
        // The third row's waiting count contains 3, for C001, C002 and C003.
        assertTrue(AppHarness.rows(rows, R.id.txt_queue_num).get(2).contains("3"));

        // Ticket taking closed and opened again; with tickets waiting, the main screen stays.
        AppHarness.click(taker, R.id.btn_end_ticket);
        // Closing ticket taking asks first; the dialog text must be exactly sure_end_queue.
        assertEquals(main.getString(R.string.sure_end_queue), AppHarness.dialogText());
        AppHarness.confirm();
        AppHarness.waitUntil("ticket taking closed", () -> text(taker, R.id.txt_ticket_state).equals(main.getString(R.string.queue_ticket_is_end)));
        AppHarness.click(taker, R.id.btn_start_ticket);
        AppHarness.waitUntil("ticket taking open", () -> text(taker, R.id.txt_ticket_state).equals(main.getString(R.string.queue_ticket_is_start)));

        rowClick(rows, 0, R.id.main_layout_sound);
        // Calling row 0 speaks a text containing A001.
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText().contains("A001"));
        rowClick(rows, 0, R.id.main_layout_eating);
        // Seating A001 empties row 0, since it was type A's only ticket.
        AppHarness.waitUntil("A001 seated", () -> numbers(rows).get(0).equals(none));
        rowClick(rows, 2, R.id.main_layout_pass);
        // Passing C001 moves row 2 on to C002.
        AppHarness.waitUntil("C001 passed", () -> numbers(rows).get(2).equals("C002"));

        AppHarness.click(list, R.id.btn_search);
        View query = AppHarness.fragment(TicketQueryFragment.class, "ticket_call", R.id.main_right);
        // Print in the detail panel before any ticket is chosen shows
        // ticket_detail_print_none_tip.
        AppHarness.click(AppHarness.fragment(TicketDetailFragment.class, "ticket_call", R.id.main_left), R.id.btn_print_queue);
        assertEquals(main.getString(R.string.ticket_detail_print_none_tip), AppHarness.dialogText());
        ListView found = (ListView) query.findViewById(R.id.list_view);
        ((EditText) query.findViewById(R.id.txtFind)).setText("13800000005");
        AppHarness.click(query, R.id.btnFind);
        // The phone 13800000005 matches one ticket only, C003.
        AppHarness.waitUntil("the search", () -> AppHarness.rows(found, R.id.queue_no).equals(asList("C003")));
        found.performItemClick(null, 0, 0);
        View detail = AppHarness.fragment(TicketDetailFragment.class, "ticket_call", R.id.main_left);
        AppHarness.waitUntil("the detail", () -> text(detail, R.id.print_queue_no).equals("C003"));
        // With C001 passed, only C002 is ahead of C003, so the waiting count shows 1.
        assertEquals("1", text(detail, R.id.print_wait_num));

        // Reprint: over USB (the default) the ticket goes to the USB print app.
        File usbJobs = Files.createTempDirectory("usb-printer").toFile();
        // The USB print app is registered for this activity and writes its jobs into the new
        // directory.
        UsbPrinterStub.register(main).attach(usbJobs);
        AppHarness.click(detail, R.id.btn_print_queue);
        File job = new File(usbJobs, "usb-job-001.bin");
        AppHarness.waitUntil("the reprint", job::exists);
        // The reprint is decoded as GBK and must carry C003.
        assertTrue(new String(Files.readAllBytes(job.toPath()), "GBK").contains("C003"));

        AppHarness.click(detail, R.id.btn_delete_queue);
        AppHarness.confirm();
        // Delete is done once the search list is empty and the detail panel's number is cleared.
        AppHarness.waitUntil("C003 deleted", () -> found.getAdapter().getCount() == 0 && text(detail, R.id.print_queue_no).isEmpty());
        AppHarness.idle(700); // waits out ViewUtil's 600 ms guard on going back
        AppHarness.click(query, R.id.btn_return);
        // Back on the list, type C has only C002 left, so its count contains 1.
        AppHarness.waitUntil("C002 alone", () -> AppHarness.rows(rows, R.id.txt_queue_num).get(2).contains("1"));

        AppHarness.click(list, R.id.btn_pass_all);
        AppHarness.confirm();
        // Pass all, after its confirmation, empties all four rows.
        AppHarness.waitUntil("all passed", () -> numbers(rows).equals(asList(none, none, none, none)));

        // Ticket taking closed with nothing waiting: back to the welcome screen.
        AppHarness.click(taker, R.id.btn_end_ticket);
        AppHarness.confirm();
        // Closing with nothing waiting leaves the main screen, so the next started activity is
        // WelcomeActivity.
        Activity welcome = AppHarness.next();
        assertTrue(welcome instanceof WelcomeActivity);
        AppHarness.click(welcome, R.id.start_queue);
        // start_queue leads to the next activity, whose btnUser, once confirmed, logs out to
        // LoginActivity.
        AppHarness.click(AppHarness.next(), R.id.btnUser);
        AppHarness.confirm();
        assertTrue(AppHarness.next() instanceof LoginActivity);
    }

    /**
     * Types the party size and phone on the panel's keypad, takes the ticket, waits for the phone
     * field to clear, then runs the looper one more second before returning.
     */
    private static void ticket(String persons, String phone) {
        View detail = AppHarness.fragment(TicketCallDetailFragment.class, "ticket_call", R.id.main_left);
        AppHarness.click(detail, R.id.have_meal_num);
        pad(detail, persons);
        AppHarness.click(detail, R.id.phone_num);
        pad(detail, phone);
        AppHarness.click(detail, R.id.btn_ticket_queue);
        AppHarness.waitUntil("the ticket", () -> text(detail, R.id.phone_num).isEmpty());
        AppHarness.idle(1000);
    }

    /**
     * Each digit clicks the keypad key tagged with that character.
     */
    private static void pad(View detail, String digits) {
        View pad = detail.findViewById(R.id.num_keyboard_container);
        for (char c : digits.toCharArray()) {
            pad.findViewWithTag(String.valueOf(c)).performClick();
        }
    }

    /** Takes a ticket with these fields: the app refuses it with this tip. */
    private static void refused(View detail, String persons, String phone, int tip) {
        ((TextView) detail.findViewById(R.id.have_meal_num)).setText(persons);
        ((TextView) detail.findViewById(R.id.phone_num)).setText(phone);
        // Text set straight into the fields, not typed on the keypad, is what the take button
        // checks here.
        AppHarness.click(detail, R.id.btn_ticket_queue);
        assertEquals(detail.getContext().getString(tip), AppHarness.dialogText());
    }

    /**
     * The row view is built anew from the adapter, not taken from the ListView's children, and the
     * child with this id in it is clicked.
     */
    private static void rowClick(ListView rows, int row, int id) {
        AppHarness.click(rows.getAdapter().getView(row, null, rows), id);
    }

    /**
     * Each row's seat-type number text, in row order, as used by every list check above.
     */
    private static List<String> numbers(ListView rows) {
        return AppHarness.rows(rows, R.id.txt_seat_type_no);
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the root
     * has no view with it.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
