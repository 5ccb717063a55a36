/*
 * Opens the developer screen MyActivity by an explicit intent once AppHarness has bound a shop. It
 * presses four of its buttons in turn and waits after each for its result. Three results appear in
 * the screen's text view, and the queue read is detected from a log line under the queryQueueInfo
 * tag.
 */
package elnolin.rest.queue;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import elnolin.rest.queue.ui.QueueApplication;
import elnolin.rest.queue.ui.workspace.MyActivity;

/**
 * The developer test screen, opened by an intent on the running app with a shop bound: each
 * button runs its service call. Its printer button names a fixed IP and is not pressed.
 */
@RunWith(RobolectricTestRunner.class)
public class MyActivityTest {

    @BeforeClass
    public static void standIns() throws IOException {
        AppHarness.standIns();
    }

    @Test
    public void buttonsRunTheirServiceCalls() {
        QueueApplication app = AppHarness.start();
        Activity login = AppHarness.bindShop();
        // With activity checking on, Robolectric requires MyActivity to be declared in the
        // manifest before startActivity succeeds.
        shadowOf(app).checkActivities(true);
        login.startActivity(new Intent(login, MyActivity.class));
        Activity my = AppHarness.next();
        assertTrue(my instanceof MyActivity);
        TextView result = (TextView) my.findViewById(R.id.textView);

        // Each click is followed by a wait, because the service calls complete asynchronously and
        // write their result text later.
        AppHarness.click(my, R.id.button);
        AppHarness.waitUntil("the ticket saved", () -> "结束排队成功".equals(result.getText().toString()));
        AppHarness.click(my, R.id.button4);
        AppHarness.waitUntil("the seat types read", () -> "测试成功".equals(result.getText().toString()));
        AppHarness.click(my, R.id.button2);
        AppHarness.waitUntil("queueing ended", () -> "结束排队成功".equals(result.getText().toString()));
        AppHarness.click(my, R.id.button3);
        // This button's outcome is found in the log, by a message starting with "onSucess" under
        // that tag.
        AppHarness.waitUntil("the queue read", () -> ShadowLog.getLogsForTag("queryQueueInfo").stream()
                .anyMatch(log -> log.msg.startsWith("onSucess")));
    }
}
