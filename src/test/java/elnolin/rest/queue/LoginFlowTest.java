package elnolin.rest.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import elnolin.rest.queue.ui.Activity.MainActivity;
import elnolin.rest.queue.ui.Activity.WelcomeActivity;

/**
 * From the launcher with the cloud stand-in: shop binding, the admin panel's entry, staff login,
 * start of queueing.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    @BeforeClass
    public static void standIns() throws IOException {
        AppHarness.standIns();
    }

    @Test
    public void shopAndStaffLoginLeadToTheMainScreen() {
        AppHarness.start();
        Activity login = AppHarness.launch();
        View merchant = login.findViewById(R.id.merchantLoginDiv);
        View staff = login.findViewById(R.id.loginUserDiv);

        AppHarness.click(merchant, R.id.btnOk);
        assertTrue(AppHarness.dialogText().contains(login.getString(R.string.please_input_shopcode)));

        View admin = login.findViewById(R.id.loginPassWordDiv);
        merchant.findViewById(R.id.imageSet).performLongClick();
        assertTrue(admin.isShown());
        AppHarness.click(admin, R.id.btnCancel);
        assertTrue(merchant.isShown());

        AppHarness.type(login, "100001");
        AppHarness.edit(merchant, R.id.txtSyncPassword);
        AppHarness.type(login, "666666");
        AppHarness.click(merchant, R.id.btnOk);
        AppHarness.waitUntil("the staff panel", () -> staff.isShown());
        assertEquals(View.GONE, merchant.getVisibility());

        AppHarness.type(login, "admin");
        AppHarness.edit(staff, R.id.txtPass);
        AppHarness.type(login, "1234");
        View btnLogin = staff.findViewById(R.id.btn_login);
        AppHarness.click(staff, R.id.btn_login);
        AppHarness.waitUntil("the wrong password refused", () -> btnLogin.isEnabled() && AppHarness.dialogText().contains("密码错误"));

        AppHarness.key(login, "KEY_CLEAR");
        AppHarness.type(login, "888888");
        AppHarness.click(staff, R.id.btn_login);
        Activity welcome = AppHarness.next();
        assertTrue(welcome instanceof WelcomeActivity);

        AppHarness.click(welcome, R.id.start_queue);
        assertTrue(AppHarness.next() instanceof MainActivity);
    }
}
