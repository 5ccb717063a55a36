/*
 * Runs the app against AppHarness's cloud server and a mosquitto broker on the local host, driving
 * the mosquitto_pub and mosquitto_sub tools as child processes. Tasks reach the app by two paths:
 * published tickets and cancels on dfire_mts_qe/99001234, and waiting tasks added to the cloud
 * server, each addressed by MAC. Each step polls baseService queries, the subscriber's output file
 * or the server's recorded uploads and heartbeats through waitFor, since both paths act on timers.
 * Tasks for another MAC must leave no ticket or WaitingTask, and after MqttSendService stops, a
 * result message must not reach the broker.
 */
package elnolin.rest.queue.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.os.Message;

import com.elnolin.constants.QueueStatusConstants;
import com.elnolin.eatery.queue.bo.Queue;
import com.elnolin.eatery.queue.bo.QueueOp;
import com.elnolin.eatery.queue.bo.QueueStatus;
import com.elnolin.query.QueryBuilder;
import com.elnolin.task.bo.WaitingTask;
import com.elnolin.utils.ConvertUtils;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import elnolin.common.platform.Platform;
import elnolin.common.service.IBaseService;
import elnolin.rest.queue.AppHarness;
import elnolin.rest.queue.ui.QueueApplication;
import elnolin.server.service.IQueueService;

/**
 * With the cloud stand-in and mosquitto: phone tickets and cancels published to
 * dfire_mts_qe/&lt;entityId&gt; (MqttReceiveService) and waiting in the juice task list
 * (TaskUndoService) become tickets for this device only, their results are published to
 * dfire_mtc_qe (MqttSendService), and the heartbeat reaches the stand-in. A stopped send service
 * publishes no more results.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudTaskTest {

    /**
     * One shared mapper serialises both the message and its nested content.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * Set in the test before the first queue lookup, which reads it.
     */
    private IBaseService baseService;

    /**
     * Runs once before the class's test, so whatever AppHarness.standIns prepares is in place
     * before AppHarness.start.
     */
    @BeforeClass
    public static void standIns() throws IOException {
        AppHarness.standIns();
    }

    @Test
    public void phoneTicketsFromMqttAndJuiceBecomeTicketsAndAnswer() throws Exception {
        Platform platform = AppHarness.start().getPlatform();
        // The shop is bound before services are looked up, so tasks can be addressed to entity
        // 99001234.
        AppHarness.bindShop();
        baseService = platform.getBeanFactory().getBean(IBaseService.class);
        // Ticket taking is set to started, and is_back is written with the start op's value,
        // before any task is sent.
        platform.getBeanFactory().getBean(IQueueService.class).saveOrUpdateQueueStatus(QueueStatus.STATUS_START, null);
        platform.writePreferences("is_back", ConvertUtils.toString(QueueOp.STATUS_QUEUE_STATUS_START));
        // This device's MAC addresses the tasks meant for it; "other-mac" stands for any other
        // device.
        String mac = platform.getMac();

        // Everything published on dfire_mtc_qe is appended by mosquitto_sub to this file, which
        // read polls.
        File results = new File("target/dfire_mtc_qe.txt");
        // The subscriber starts before any publish so no result is missed.
        Process sub = new ProcessBuilder("mosquitto_sub", "-h", "127.0.0.1", "-t", "dfire_mtc_qe")
                .redirectOutput(results).start();
        try {
            String topic = "dfire_mts_qe/99001234";
            // Both messages are published again on every poll until the ticket exists, so ones
            // sent before the app's MQTT client connects are not lost; && skips the second publish
            // if the first fails.
            waitFor("the MQTT ticket", () -> publish(topic, 2, "mqtt-x", "other-mac", null)
                    && publish(topic, 1, "mqtt-1", mac, null) && queue("13700000000") != null);
            // The cancel addressed to another MAC left no WaitingTask behind.
            assertNull(baseService.get(WaitingTask.class, "mqtt-x"));
            waitFor("its result", () -> read(results).contains("\"taskId\":\"mqtt-1\""));

            String queueId = queue("13700000000").getId();
            // The cancel names the queue id found above and must turn that ticket's status to
            // QUEUE_STATUS_CANCEL.
            waitFor("the cancel", () -> publish(topic, 2, "mqtt-c", mac, queueId)
                    && QueueStatusConstants.QUEUE_STATUS_CANCEL.equals(queue("13700000000").getStatus()));
            // The cancelled ticket must be among the uploads the cloud server recorded, with
            // data.id equal to queueId and data.status equal to 4.
            waitFor("the cancelled ticket at the cloud", () -> AppHarness.cloud.uploads.stream().anyMatch(upload -> queueId
                    .equals(upload.path("data").path("id").asText()) && upload.path("data").path("status").asInt() == 4));
            // One waiting task per MAC; only the first should become a ticket.
            AppHarness.cloud.addWaitingTask("juice-1", mac, "13900000000", 3);
            AppHarness.cloud.addWaitingTask("juice-2", "other-mac", "13900000001", 3);

            waitFor("the juice ticket", () -> queue("13900000000") != null);
            // Checked once juice-1's ticket exists, so juice-2 for another MAC was passed over.
            assertNull(queue("13900000001"));
            waitFor("its result", () -> read(results).contains("\"taskId\":\"juice-1\""));
            // The first heartbeat recorded carries the shop's entity id.
            assertEquals("99001234", AppHarness.cloud.heartbeats.get(0).get("entityid"));

            AppHarness.stop(MqttSendService.class);
            Message result = new Message();
            // A result message is dispatched straight to the listener register service after the
            // stop, with what set to 306 and its JSON under _msg_key_string.
            result.what = 306;
            result.getData().putString("_msg_key_string", "{\"taskId\":\"after-stop\"}");
            QueueApplication.getInstance().getListenerRegisterService().dispatchMessage(result);
            // Two seconds give a send service still running time to publish, so the absence check
            // means something.
            AppHarness.idle(2000);
            assertFalse(read(results).contains("after-stop"));
        } finally {
            // In finally, so the subscriber process never outlives the test, even on failure.
            sub.destroy();
        }
    }

    private Queue queue(String phone) {
        // First ticket with this phone, or null when none, which is how waitFor tells a ticket has
        // not arrived.
        List<Queue> queues = baseService.query(Queue.class, QueryBuilder.newInstance().eq(Queue.TELPHONE, phone));
        return queues.isEmpty() ? null : queues.get(0);
    }

    /** Publishes a phone ticket (type 1) or a cancel (type 2) as the cloud would, with mosquitto_pub. */
    private static boolean publish(String topic, int type, String taskId, String mac, String queueId) {
        // taskId, entityId and mac are common to both types; type 1 adds phone and party size, any
        // other type adds queueId.
        Map<String, Object> content = new HashMap<String, Object>();
        content.put("taskId", taskId);
        content.put("entityId", "99001234");
        content.put("mac", mac);
        if (type == 1) {
            content.put("telphone", "13700000000");
            content.put("peopleCount", 2);
        } else {
            content.put("queueId", queueId);
        }
        try {
            Map<String, Object> message = new HashMap<String, Object>();
            message.put("type", type);
            // The content is itself a JSON string inside the outer JSON, so it is encoded twice.
            message.put("content", MAPPER.writeValueAsString(content));
            // True only when mosquitto_pub exits with 0.
            return new ProcessBuilder("mosquitto_pub", "-h", "127.0.0.1", "-t", topic, "-m",
                    MAPPER.writeValueAsString(message)).start().waitFor() == 0;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), "UTF-8");
        } catch (IOException e) {
            // A missing or unreadable file reads as empty, so polling before the subscriber writes
            // just returns false.
            return "";
        }
    }

    /** Waits up to a minute, a second at a time: MQTT connects 10 s after start, juice is asked every 30 s. */
    private static void waitFor(String what, BooleanSupplier condition) {
        // 60 checks, with one second of looper time after each miss, so at most about a minute
        // before fail names what was awaited.
        for (int i = 0; i < 60; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            AppHarness.idle(1000);
        }
        fail("timed out waiting for " + what);
    }
}
