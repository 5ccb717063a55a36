package elnolin.rest.queue.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.elnolin.eatery.queue.bo.Queue;
import com.elnolin.eatery.ticket.vo.TicketResult;
import com.elnolin.protocol.bo.WaitSendRecord;
import com.elnolin.query.QueryBuilder;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import org.acra.ACRA;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import elnolin.common.platform.Platform;
import elnolin.common.service.IBaseService;
import elnolin.rest.queue.AppHarness;
import elnolin.rest.queue.R;
import elnolin.rest.queue.ui.QueueApplication;
import elnolin.server.service.IQueueService;

/**
 * With the cloud stand-in: a ticket's QR code comes from the API pool QrCodeService fills, the
 * queue records reach the stand-in's upload store through UploadTaskService, and a crash report
 * reaches it through MyHttpSender.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudUploadTest {

    @BeforeClass
    public static void standIns() throws IOException {
        AppHarness.standIns();
    }

    /** Binds the tablet to the stand-in's shop on the login screen, as the shop's staff would. */
    static Platform bindShop() {
        AppHarness.start();
        Activity login = AppHarness.launch();
        View staff = login.findViewById(R.id.loginUserDiv);
        AppHarness.type(login, "100001");
        AppHarness.edit(login.findViewById(R.id.merchantLoginDiv), R.id.txtSyncPassword);
        AppHarness.type(login, "666666");
        AppHarness.click(login.findViewById(R.id.merchantLoginDiv), R.id.btnOk);
        AppHarness.waitUntil("the staff panel", () -> staff.isShown());
        return QueueApplication.getInstance().getPlatform();
    }

    @Test
    public void ticketCarriesCloudQrCodeAndItsRecordsAreUploaded() {
        Platform platform = bindShop();
        AppHarness.waitUntil("the QR pool A", () -> platform.getPreferencesMap().get("qr_01").contains("A002"));

        TicketResult ticket = platform.getBeanFactory().getBean(IQueueService.class).saveQueue("13800000000", 2, Queue.SOURCE_QUEUE);
        assertEquals("A001", ticket.getQueueNo());
        assertEquals(AppHarness.cloud.getRoot() + "/q/99001234/A001", ticket.getQrCode());

        IBaseService baseService = platform.getBeanFactory().getBean(IBaseService.class);
        Queue queue = baseService.query(Queue.class, QueryBuilder.newInstance().eq(Queue.TELPHONE, "13800000000")).get(0);
        AppHarness.waitUntil("the upload", () -> uploaded("QUEUE", queue.getId()) && baseService.count(WaitSendRecord.class, QueryBuilder.newInstance()) == 0);
        assertTrue(uploaded("QUEUEOP", null));

        ACRA.getErrorReporter().handleSilentException(new IllegalStateException("crash for the stand-in"));
        AppHarness.waitUntil("the crash report", () -> !AppHarness.cloud.crashReports.isEmpty());
        assertTrue(AppHarness.cloud.crashReports.get(0).get("stack_trace").contains("crash for the stand-in"));
        assertEquals("99001234", AppHarness.cloud.crashReports.get(0).get("entity_id"));
    }

    private static boolean uploaded(String name, String id) {
        for (JsonNode upload : AppHarness.cloud.uploads) {
            if (name.equals(upload.path("name").asText()) && (id == null || id.equals(upload.path("data").path("id").asText()))) {
                return true;
            }
        }
        return false;
    }
}
