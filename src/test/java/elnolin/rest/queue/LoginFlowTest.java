/*
 * Drives the login screen through AppHarness key presses and clicks, the way the app's users
 * would. It starts with shop binding and its input checks, and the admin panel opened by a long
 * press. Next come a refused unknown shop, a successful bind, then staff login with its
 * empty-field and wrong-password checks. A correct login with the password remembered leads
 * through WelcomeActivity to MainActivity. The last part stops the cloud, marks every network down
 * and relaunches. It then checks that seat types load from the local database and that the
 * remembered staff and password are filled in.
 */
package elnolin.rest.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import elnolin.rest.queue.item.comp.LoginEditItem;
import elnolin.rest.queue.ui.Activity.MainActivity;
import elnolin.rest.queue.ui.Activity.WelcomeActivity;
import elnolin.rest.queue.ui.QueueApplication;

/**
 * From the launcher with the cloud stand-in: shop binding and its checks, the admin panel's entry,
 * change of shop, staff login and its checks, remembered password, start of queueing, and an
 * offline start.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    @BeforeClass
    public static void standIns() throws IOException {
        AppHarness.standIns();
    }

    @Test
    public void shopAndStaffLoginLeadToTheMainScreen() {
        QueueApplication app = AppHarness.start();
        // The preferences map is read after login to check that the remembered password was
        // stored.
        Map<String, String> prefs = app.getPlatform().getPreferencesMap();
        Activity login = AppHarness.launch();
        View merchant = login.findViewById(R.id.merchantLoginDiv);
        View staff = login.findViewById(R.id.loginUserDiv);

        AppHarness.click(merchant, R.id.btnOk);
        // The check follows the click directly, so this input check runs on the main thread and
        // needs no wait.
        assertTrue(AppHarness.dialogText().contains(login.getString(R.string.please_input_shopcode)));

        View admin = login.findViewById(R.id.loginPassWordDiv);
        // A long press on the settings image swaps the merchant panel for the admin password
        // panel, and Cancel swaps back.
        merchant.findViewById(R.id.imageSet).performLongClick();
        assertTrue(admin.isShown());
        AppHarness.click(admin, R.id.btnCancel);
        assertTrue(merchant.isShown());

        // The typed code goes into the merchant code field, which is selected first. With no sync
        // password entered, OK shows the second input check.
        AppHarness.type(login, "999999");
        AppHarness.click(merchant, R.id.btnOk);
        assertTrue(AppHarness.dialogText().contains(login.getString(R.string.please_input_sync_password)));
        // The sync password field is selected so that the keyboard types into it and not into the
        // code field.
        AppHarness.edit(merchant, R.id.txtSyncPassword);
        AppHarness.type(login, "666666");
        AppHarness.click(merchant, R.id.btnOk);
        // An unknown code: the back end finds no shop for it.
        AppHarness.waitUntil("the unknown shop refused",
                () -> AppHarness.dialogText().equals(login.getString(R.string.tip_not_find_shop_info_result)));

        AppHarness.edit(merchant, R.id.txtMerchantCode);
        // KEY_CLEAR empties the selected code field before the known code is typed. Without it,
        // 100001 would be appended to 999999.
        AppHarness.key(login, "KEY_CLEAR");
        AppHarness.type(login, "100001");
        AppHarness.click(merchant, R.id.btnOk);
        AppHarness.waitUntil("the staff panel", () -> staff.isShown());
        // The merchant panel must be GONE after the bind, not just covered.
        assertEquals(View.GONE, merchant.getVisibility());

        // Selecting the shop code from the staff panel brings back the merchant panel, and Cancel
        // returns to staff without binding again.
        AppHarness.edit(staff, R.id.txtShopCode);
        assertTrue(merchant.isShown() && !staff.isShown());
        AppHarness.click(merchant, R.id.btnCancel);
        assertTrue(staff.isShown());

        AppHarness.click(staff, R.id.btn_login);
        // Login is checked in order: an empty user name first, then an empty password once a name
        // has been typed.
        assertTrue(AppHarness.dialogText().contains(login.getString(R.string.valid_user_name_is_null)));
        AppHarness.edit(staff, R.id.txtUserName);
        AppHarness.type(login, "admin");
        AppHarness.click(staff, R.id.btn_login);
        assertTrue(AppHarness.dialogText().contains(login.getString(R.string.valid_user_pass_is_null)));
        AppHarness.edit(staff, R.id.txtPass);
        AppHarness.type(login, "1234");
        // The button is captured so that the wait below also requires it to be enabled again,
        // together with the dialog, after the refusal arrives asynchronously.
        View btnLogin = staff.findViewById(R.id.btn_login);
        AppHarness.click(staff, R.id.btn_login);
        AppHarness.waitUntil("the wrong password refused", () -> btnLogin.isEnabled() && AppHarness.dialogText().contains("密码错误"));

        // KEY_CLEAR empties the password field, which is still selected, before the right password
        // is typed.
        AppHarness.key(login, "KEY_CLEAR");
        AppHarness.type(login, "888888");
        assertShows(staff, R.drawable.linkicon_uncheck);
        AppHarness.click(staff, R.id.tipBox);
        // Tapping tipBox toggles the remember-password icon from unchecked to checked before the
        // login.
        assertShows(staff, R.drawable.linkicon_check);
        AppHarness.click(staff, R.id.btn_login);
        Activity welcome = AppHarness.next();
        assertTrue(welcome instanceof WelcomeActivity);
        // The password was remembered because the box was checked before login.
        assertEquals("888888", prefs.get("userpass"));

        AppHarness.click(welcome, R.id.start_queue);
        assertTrue(AppHarness.next() instanceof MainActivity);

        // The next start with the network down: the seat types come from the local DB; the
        // remembered staff and password are filled in.
        AppHarness.cloud.stop();
        for (NetworkInfo network : ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        // The seat types are emptied so that the 4 found after relaunch must have been loaded from
        // the local database while offline.
        app.getPlatform().setSeatTypes(new ArrayList<>());
        View again = AppHarness.launch().findViewById(R.id.loginUserDiv);
        assertEquals(4, app.getPlatform().getSeatTypes().size());
        // The remembered user shows as "ADMIN" even though "admin" was typed. The harness
        // lowercases typed text, so this is the stored name.
        assertEquals("ADMIN", ((LoginEditItem) again.findViewById(R.id.txtUserName)).getContent());
        assertEquals("888888", ((LoginEditItem) again.findViewById(R.id.txtPass)).getContent());
        assertShows(again, R.drawable.linkicon_check);
        // The remember box still toggles on the filled-in panel after an offline start.
        AppHarness.click(again, R.id.tipBox);
        assertShows(again, R.drawable.linkicon_uncheck);
    }

    private static void assertShows(View staff, int drawable) {
        ImageView chkPass = (ImageView) staff.findViewById(R.id.chkPass);
        // The drawable is identified by the resource id it was created from, as recorded by
        // Robolectric's shadow.
        assertEquals(drawable, shadowOf(chkPass.getDrawable()).getCreatedFromResId());
    }
}
