package elnolin.rest.queue;

import android.app.Activity;
import android.view.View;

/**
 * Starts the app and goes the user's way to the main screen: shop 100001 of the cloud stand-in,
 * staff admin, queueing started.
 */
final class MainScreen {

    private MainScreen() {
    }

    static Activity open() {
        AppHarness.start();
        Activity login = AppHarness.launch();
        View merchant = login.findViewById(R.id.merchantLoginDiv);
        View staff = login.findViewById(R.id.loginUserDiv);
        AppHarness.type(login, "100001");
        AppHarness.edit(merchant, R.id.txtSyncPassword);
        AppHarness.type(login, "666666");
        AppHarness.click(merchant, R.id.btnOk);
        AppHarness.waitUntil("the staff panel", () -> staff.isShown());
        AppHarness.type(login, "admin");
        AppHarness.edit(staff, R.id.txtPass);
        AppHarness.type(login, "888888");
        AppHarness.click(staff, R.id.btn_login);
        Activity welcome = AppHarness.next();
        AppHarness.click(welcome, R.id.start_queue);
        return AppHarness.next();
    }
}
