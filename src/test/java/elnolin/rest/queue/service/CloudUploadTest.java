/*
 * Runs the whole app under Robolectric against the HTTP server held in AppHarness.cloud. It
 * follows one ticket from its QR code to the server's recorded uploads. Every step after the
 * ticket runs in the background, so each check polls with AppHarness.waitUntil instead of
 * asserting at once. The WaitSendRecord row count is the signal that the upload queue has drained.
 * The server's public lists are static shared state, so the assertions read them while it is still
 * running.
 */
package elnolin.rest.queue.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elnolin.eatery.queue.bo.Queue;
import com.elnolin.protocol.bo.WaitSendRecord;
import com.elnolin.protocol.bo.WaitSendRecord2;
import com.elnolin.query.QueryBuilder;
import com.elnolin.storage.ITransaction;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.List;

import org.acra.ACRA;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import elnolin.common.platform.Platform;
import elnolin.common.service.IBaseService;
import elnolin.rest.queue.AppHarness;
import elnolin.server.service.IQueueService;

/**
 * With the cloud stand-in: a ticket's QR code comes from the API pool QrCodeService fills, the
 * queue records reach the stand-in's upload store through UploadTaskService (a record it refuses
 * waits in WAITSENDRECORD2), and a crash report reaches it through MyHttpSender.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudUploadTest {

    @BeforeClass
    public static void standIns() throws IOException {
        // Runs once, before AppHarness.start is called in the test.
        AppHarness.standIns();
    }

    @Test
    public void ticketCarriesCloudQrCodeAndItsRecordsAreUploaded() {
        Platform platform = AppHarness.start().getPlatform();
        AppHarness.bindShop();
        // No ticket is taken until preference qr_01 contains A002, so the pool has been filled
        // before the first ticket is issued.
        AppHarness.waitUntil("the QR pool A", () -> platform.getPreferencesMap().get("qr_01").contains("A002"));

        Queue queue = ticket(platform, "13800000000");
        assertEquals("A001", queue.getQueueNo());
        assertEquals(AppHarness.cloud.getRoot() + "/q/99001234/A001", queue.getQrCode());

        IBaseService baseService = platform.getBeanFactory().getBean(IBaseService.class);
        // The wait needs both conditions: a QUEUE upload whose data.id is this ticket's id, and an
        // empty WaitSendRecord table. Without them, the QUEUEOP check below could run before that
        // record is sent.
        AppHarness.waitUntil("the upload", () -> uploaded("QUEUE", queue.getId()) && baseService.count(WaitSendRecord.class, QueryBuilder.newInstance()) == 0);
        assertTrue(uploaded("QUEUEOP", null));

        // A record of another shop is refused by the cloud and waits in WAITSENDRECORD2 with its reason.
        Queue foreign = new Queue();
        // This entity id differs from the bound shop 99001234, so the upload route reports the
        // record as an error and does not add it to uploads.
        foreign.setEntityId("99009999");
        baseService.save(foreign);
        WaitSendRecord record = new WaitSendRecord();
        record.setName("QUEUE");
        record.setSourceId(foreign.getId());
        baseService.save(record);
        ITransaction transaction = platform.getBeanFactory().getBean(ITransaction.class);
        // The hand-saved rows are committed and flushed before the second ticket, so they are
        // stored by the time its upload starts.
        transaction.commit(null, null, null);
        transaction.waitFlush();
        Queue second = ticket(platform, "13800000001");
        AppHarness.waitUntil("the second upload", () -> uploaded("QUEUE", second.getId()) && baseService.count(WaitSendRecord.class, QueryBuilder.newInstance()) == 0);
        List<WaitSendRecord2> refused = baseService.query(WaitSendRecord2.class, QueryBuilder.newInstance());
        assertEquals(1, refused.size());
        assertEquals(foreign.getId(), refused.get(0).getSourceId());
        // The server attaches this message to every record it refuses.
        assertEquals("记录不属于该门店", refused.get(0).getMessage());
        assertFalse(uploaded("QUEUE", foreign.getId()));

        // A silent exception is not thrown. The report is sent in the background, which is why the
        // next line waits for it.
        ACRA.getErrorReporter().handleSilentException(new IllegalStateException("crash for the stand-in"));
        AppHarness.waitUntil("the crash report", () -> !AppHarness.cloud.crashReports.isEmpty());
        assertTrue(AppHarness.cloud.crashReports.get(0).get("stack_trace").contains("crash for the stand-in"));
        assertEquals("99001234", AppHarness.cloud.crashReports.get(0).get("entity_id"));
    }

    private static Queue ticket(Platform platform, String phone) {
        platform.getBeanFactory().getBean(IQueueService.class).saveQueue(phone, 2, Queue.SOURCE_QUEUE);
        return platform.getBeanFactory().getBean(IBaseService.class)
                .query(Queue.class, QueryBuilder.newInstance().eq(Queue.TELPHONE, phone)).get(0);
    }

    /**
     * Matches on name, and on data.id only when id is not null, so uploaded("QUEUEOP", null)
     * accepts a record of that table with any id. A missing field reads as an empty string.
     */
    private static boolean uploaded(String name, String id) {
        for (JsonNode upload : AppHarness.cloud.uploads) {
            if (name.equals(upload.path("name").asText()) && (id == null || id.equals(upload.path("data").path("id").asText()))) {
                return true;
            }
        }
        return false;
    }
}
