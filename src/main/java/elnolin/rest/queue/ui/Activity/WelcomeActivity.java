/*
 * Start screen with one tappable container that begins queuing. onCreate injects the EventBus and
 * view, gets IQueueService from the platform bean factory, and posts a ViewIdChangeEvent carrying
 * a new random id. A tap disables the container and hands the status change to ThreadUtils.run as
 * a QueueRunnable. Success records the start status in preferences and opens MainActivity; failure
 * re-enables the container.
 */
package elnolin.rest.queue.ui.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elnolin.dragger.Injector;
import com.elnolin.eatery.queue.bo.QueueOp;
import com.elnolin.eatery.queue.bo.QueueStatus;
import com.elnolin.event.ViewIdChangeEvent;
import com.elnolin.thread.QueueRunnable;
import com.elnolin.utils.ConvertUtils;
import com.elnolin.utils.ThreadUtils;
import com.elnolin.utils.UUIDGenerator2;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

import elnolin.rest.queue.R;
import elnolin.rest.queue.ui.QueueApplication;
import elnolin.server.service.IQueueService;

/**
 * @ClassName WelcomeActivity
 * @Description 叫号界面
 */
public class WelcomeActivity extends FragmentActivity {

    @Inject
    EventBus eventBus;
    @InjectView(R.id.start_queue)
    RelativeLayout startQueueContainer;
    private QueueApplication queueApplication;
    private IQueueService queueService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.queue_welcome_view);
        Injector.inject(this);
        ButterKnife.inject(this);
        // A new random id is made each time the activity is created and is posted on the bus, not
        // kept in a field.
        String viewId = UUIDGenerator2.randomUUID().toString();
        // The service lookup happens before initView, so queueService is set before any tap can
        // reach startTicketQueue.
        queueApplication = (QueueApplication) getApplication();
        queueService = queueApplication.getPlatform().getBeanFactory().getBean(IQueueService.class);
        eventBus.post(new ViewIdChangeEvent(viewId));
        initView();

    }

    private void initView() {
        startQueueContainer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startTicketQueue();
            }
        });
    }

    /**
     * @return void
     * @Title startTicketQueue
     * @Description 开始排队
     */
    private void startTicketQueue() {
        // The container is disabled before the task runs so repeated taps cannot start a second
        // request. Only onFailure turns it back on, because success finishes the activity.
        startQueueContainer.setEnabled(false);
        ThreadUtils.run(new QueueRunnable(queueApplication, queueApplication.getFileLog(), this, eventBus, true) {
            @Override
            protected void execute() {
                // Sends the start status with null as the second argument.
                queueService.saveOrUpdateQueueStatus(QueueStatus.STATUS_START, null);
            }

            @Override
            protected void onSucess() {
                // Stores the start status constant as a string under "is_back" before switching to
                // MainActivity.
                queueApplication.getPlatform().writePreferences("is_back", ConvertUtils.toString(QueueOp.STATUS_QUEUE_STATUS_START));
                Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            protected void onFailure(String e) {
                startQueueContainer.setEnabled(true);
            }
        });
    }

}
