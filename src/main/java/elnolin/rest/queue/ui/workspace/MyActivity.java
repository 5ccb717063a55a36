/*
 * Screen whose buttons each run one queue or system service call with fixed arguments, mostly
 * wrapped in a QueueRunnable handed to ThreadUtils.run, and show the outcome in mTextView or the
 * log. The queue and system services come from the platform bean factory while the activity is
 * being constructed. onCreate then fills eventBus through Injector, and the view fields and click
 * bindings through ButterKnife. A TextToSpeech engine lives from onCreate to onDestroy.
 */
package elnolin.rest.queue.ui.workspace;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.elnolin.dragger.Injector;
import com.elnolin.eatery.queue.bo.Queue;
import com.elnolin.eatery.queue.bo.QueueStatus;
import com.elnolin.eatery.queue.vo.QueueVo;
import com.elnolin.thread.QueueRunnable;
import com.elnolin.utils.PrintUtils;
import com.elnolin.utils.ThreadUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;

import elnolin.rest.queue.R;
import elnolin.rest.queue.fragment.SelectVideoFragment;
import elnolin.rest.queue.ui.QueueApplication;
import elnolin.server.service.IQueueService;
import elnolin.server.service.ISystemService;
import elnolin.server.service.print.IPrintService;

public class MyActivity extends FragmentActivity {
    /**
     * These initializers run when the activity is constructed, so the application instance and its
     * bean factory must already be set up by then.
     */
    private QueueApplication queueApplication = QueueApplication.getInstance();
    private IQueueService queueService = queueApplication.getPlatform().getBeanFactory().getBean(IQueueService.class);
    private ISystemService systemService = queueApplication.getPlatform().getBeanFactory().getBean(ISystemService.class);
	
    @InjectView(R.id.textView) TextView mTextView;
    @InjectView(R.id.button) Button mButton;
    Button mButton2;
    @InjectView(R.id.button2) Button bt;
    @InjectView(R.id.button3) Button mButton3;
    @InjectView(R.id.button4) Button mButton4;
    @InjectView(R.id.printer) Button printTestBtn;

    /**
     * Filled by Injector.inject in onCreate and passed to every QueueRunnable here.
     */
    @Inject EventBus eventBus;
    TextToSpeech tts;
    SharedPreferences preference;
    SharedPreferences.Editor editor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);
        SelectVideoFragment.getInstance();
		// Injection happens before any button can be pressed, so eventBus is set when the
		// runnables use it.
		Injector.inject(this);
        // Must come after setContentView, since ButterKnife looks the annotated views up in the
        // content view and fails on a missing id.
        ButterKnife.inject(this);
        // The engine is created without an init listener and is released in onDestroy.
        tts = new TextToSpeech(this, null);
    }

    @Override
    protected void onDestroy() {
        if (tts != null) {
            tts.shutdown();
        }
        super.onDestroy();
    }


    @OnClick(R.id.button)
    public void open(){

        // execute does the work inside QueueRunnable; onSucess or onFailure then reports into
        // mTextView, with the failure text shown as is.
        ThreadUtils.run( new QueueRunnable(queueApplication,queueApplication.getFileLog(),this,this.eventBus,true) {
            @Override
            protected void execute() {
                queueService.saveQueue("1231231232", new Integer(4), Queue.SOURCE_QUEUE);
                Log.e("saveQueueStatus","close 处理完毕!");
            }


            @Override
            protected void onSucess() {
                mTextView.setText("结束排队成功");
            }

            @Override
            protected void onFailure(String msg) {
                mTextView.setText(msg);
            }
        });
    }


    @OnClick(R.id.button2)
    public void close(){

        ThreadUtils.run( new QueueRunnable(queueApplication,queueApplication.getFileLog(),this,this.eventBus,true) {
            @Override
            protected void execute() {
                queueService.saveOrUpdateQueueStatus(QueueStatus.STATUS_END,null);
            }


            @Override
            protected void onSucess() {
                mTextView.setText("结束排队成功");
            }

            @Override
            protected void onFailure(String msg) {
                mTextView.setText(msg);
            }
        });
    }

    @OnClick(R.id.printer)
    public void printTest(){
        // The first tap goes through the ButterKnife binding into this method, which swaps in its
        // own listener and runs it at once with performClick; later taps run that listener
        // directly. The print therefore runs on the thread handling the click.
        printTestBtn = (Button)findViewById(R.id.printer);
        printTestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // printTest(32) builds the test bytes; with printerModel "0" they are sent by
                // PrintUtils.print to a fixed host and port.
                byte[] content = queueApplication.getPlatform().getBeanFactory()
                        .getBean(IPrintService.class).printTest(32);
                String printerModel = "0";
                if("0".equals(printerModel)){
                    PrintUtils.print("192.168.1.1", 9100, content);
                }else{
                    PrintUtils.printUsb(MyActivity.this, content, 3, null, null);
                }
            }
        });
        printTestBtn.performClick();
    }

    /**
     * Written by execute and read by onSucess, so the result passes between the two callbacks
     * through this field.
     */
    List<QueueVo> queueList;
    @OnClick(R.id.button3)
    public void test(){
        ThreadUtils.run(new QueueRunnable(queueApplication,queueApplication.getFileLog(),
                MyActivity.this, eventBus, true) {
			@Override
			protected void execute() {
                queueList = queueService.queryQueueInfo("00000123", 1);
				// A null list is logged as size 0.
				Log.e("queryQueueInfo","execute 测试成功!" + (queueList==null?0:queueList.size()));

			}

			@Override
			protected void onSucess() {
                Log.e("queryQueueInfo","onSucess 测试成功!" + (queueList==null?0:queueList.size()));
			}

			@Override
			protected void onFailure(String msg) {
				Log.e("queryQueueInfo","queryQueueInfo 测试成功!" );

			}
		});


    }

    @OnClick(R.id.button4)
    public void test4(){
        ThreadUtils.run(new QueueRunnable(queueApplication,queueApplication.getFileLog(),
                MyActivity.this, eventBus, true) {
            @Override
            protected void execute() {
                systemService.getALLSeatType("00000123");
            }

            @Override
            protected void onSucess() {
                mTextView.setText("测试成功");
                Log.e("saveQueue","close 测试成功!");
            }

            @Override
            protected void onFailure(String msg) {
                mTextView.setText(msg);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.my, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
