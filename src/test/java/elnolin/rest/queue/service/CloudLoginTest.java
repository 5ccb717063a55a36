package elnolin.rest.queue.service;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import elnolin.rest.queue.AppHarness;
import elnolin.rest.queue.R;
import elnolin.rest.queue.ui.QueueApplication;
import elnolin.server.service.ISystemService;

/**
 * Binding the tablet to a shop asks the cluster at Config.CLUSTER_ROOT until the cluster address
 * set on the login screen (preference culsterRoot) takes its place; the shop back end it names
 * refuses a wrong sync password, and the sync stores the shop, seat types and staff.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudLoginTest {

    @BeforeClass
    public static void standIns() throws IOException {
        AppHarness.standIns();
        // Nothing listens here: the tablet is given the stand-in's address on the login screen.
        System.setProperty("CLUSTER_ROOT", "http://127.0.0.1:9");
    }

    @Test
    public void shopBindsAtTheClusterAddressSetAndSyncsItsData() {
        AppHarness.start();
        Activity login = AppHarness.launch();
        View merchant = login.findViewById(R.id.merchantLoginDiv);
        fillMerchant(login, merchant, "666666");
        AppHarness.waitUntil("the cluster refused", () -> AppHarness.dialogText().contains("Connection refused"));

        merchant.findViewById(R.id.imageSet).performLongClick();
        View password = login.findViewById(R.id.loginPassWordDiv);
        AppHarness.type(login, "123");
        AppHarness.edit(password, R.id.txtPass);
        AppHarness.type(login, "123");
        AppHarness.click(password, R.id.btnOk);
        AppHarness.type(login, AppHarness.cloud.getRoot());
        AppHarness.click(login.findViewById(R.id.loginSetAddressDiv), R.id.btnOk);

        fillMerchant(login, merchant, "123456");
        AppHarness.waitUntil("the wrong sync password refused", () -> AppHarness.dialogText().contains("密码错误，请重新输入"));
        fillMerchant(login, merchant, "666666");
        AppHarness.waitUntil("the staff panel", () -> login.findViewById(R.id.loginUserDiv).isShown());

        ISystemService systemService = QueueApplication.getInstance().getPlatform().getBeanFactory().getBean(ISystemService.class);
        assertEquals("Stand-in Kitchen", systemService.getALLShopDTO()[0].getName());
        assertEquals(4, systemService.getALLSeatType().length);
        assertEquals(2, systemService.getALLLoginUserDTO().length);
    }

    private static void fillMerchant(Activity login, View merchant, String syncPassword) {
        AppHarness.edit(merchant, R.id.txtMerchantCode);
        AppHarness.key(login, "KEY_CLEAR");
        AppHarness.type(login, "100001");
        AppHarness.edit(merchant, R.id.txtSyncPassword);
        AppHarness.key(login, "KEY_CLEAR");
        AppHarness.type(login, syncPassword);
        AppHarness.click(merchant, R.id.btnOk);
    }
}
