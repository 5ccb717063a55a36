/*
 * Screen for handing out queue numbers and for opening or closing ticketing. The diner count and
 * phone number are typed through an on-screen number keypad and checked in onClick. A valid ticket
 * is saved through IQueueService inside a QueueRunnable, and the result is kept in ticketResult
 * for later printing. Start and end also go through the queue service, and they persist the
 * "is_back" preference that loadInitdata reads to restore the open or closed display. PrintEvent,
 * received only between onResume and onPause, prints the last ticket over the network or USB.
 */
package elnolin.rest.queue.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.elnolin.core.IRepeatCallback;
import com.elnolin.eatery.queue.bo.Queue;
import com.elnolin.eatery.queue.bo.QueueOp;
import com.elnolin.eatery.queue.bo.QueueStatus;
import com.elnolin.eatery.ticket.vo.TicketResult;
import com.elnolin.event.PrintEvent;
import com.elnolin.event.QueueTicketSuccessEvent;
import com.elnolin.listener.IDialogConfirmCallBack;
import com.elnolin.thread.QueueRunnable;
import com.elnolin.utils.ConvertUtils;
import com.elnolin.utils.NumberUtils;
import com.elnolin.utils.PrintUtils;
import com.elnolin.utils.RepeatUtils;
import com.elnolin.utils.SleepUtils;
import com.elnolin.utils.StringUtils;
import com.elnolin.utils.ThreadUtils;

import elnolin.rest.queue.R;
import elnolin.rest.queue.keyboad.IKeyboardInput;
import elnolin.rest.queue.keyboad.SmallNumButtonView;
import elnolin.rest.queue.ui.QueueApplication;
import elnolin.server.service.IQueueService;
import elnolin.server.service.print.IPrintService;
import elnolin.widget.template.AbstractCenterMainFragment;
import elnolin.widget.utils.DialogUtils;

/**
 * 取号详情Fragment
 */
public class TicketCallDetailFragment extends AbstractCenterMainFragment implements View.OnClickListener, IKeyboardInput, IDialogConfirmCallBack {
    /**
     * 键盘容器
     */
    @InjectView(R.id.num_keyboard_container)
    LinearLayout numKeyboardContainer;

    /**
     * 输入的就餐人数
     */
    @InjectView(R.id.have_meal_num)
    TextView haveMealNumTxt;

    /**
     * 输入的手机号
     */
    @InjectView(R.id.phone_num)
    TextView phoneNumTxt;

    /**
     * 取号开始容器
     */
    @InjectView(R.id.ticket_start_container)
    LinearLayout ticketStartContainer;
    /**
     * 取号停止容器
     */
    @InjectView(R.id.ticket_end_container)
    TextView ticketEndContainer;

    /**
     * 开始取号按钮
     */
    @InjectView(R.id.btn_start_ticket)
    LinearLayout startTicketBtn;

    /**
     * 结束取号按钮
     */
    @InjectView(R.id.btn_end_ticket)
    LinearLayout endTicketBtn;

    /**
     * 取号开始图标
     */
    @InjectView(R.id.img_start_ticket)
    ImageView startTicketImg;

    /**
     * 取号结束图标
     */
    @InjectView(R.id.img_end_ticket)
    ImageView endTicketImg;

    /**
     * 取号状态
     */
    @InjectView(R.id.txt_ticket_state)
    TextView ticketStateTxt;

    /**
     * 取号按钮
     */
    @InjectView(R.id.btn_ticket_queue)
    Button ticketQueueBtn;

    /**
     * 小键盘组件
     */
    private SmallNumButtonView smallNumButtonView;
    /**
     * 系统应用
     */
    private QueueApplication queueApplication;

    /**
     * 取号服务
     */
    private IQueueService queueService;

    /**
     * 取号结果
     */
    private TicketResult ticketResult;
    /**
     * 布局生成器
     */
    private LayoutInflater layoutInflater;

    /**
     * Dismisses the shared dialog when message 1 arrives. It is built in onCreateView, so it
     * handles messages on that thread's looper even when they are sent from the background sleep
     * thread in ticketQueue.
     */
    private Handler handler;

    /**
     * Builds the ticket bytes that printTicket sends. Like queueService, it is fetched from the
     * platform bean factory in onCreateView.
     */
    private IPrintService printService;
    /**
     * 打印数据
     */
    private byte[] content;

    /**
     * 初始化默认实例对象
     * @return 实例对象
     */
    public static TicketCallDetailFragment getInstance() {
        // init must run before the instance is returned, so the title and layout are registered
        // with the base fragment before it is shown.
        TicketCallDetailFragment fragment = new TicketCallDetailFragment();
        fragment.init();
        return fragment;
    }

    public void init() {
        super.initFragment(R.string.ticket_queue, R.layout.ticket_call_detail_view, -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater is kept because loadInitdata needs it to build the keypad. The services are
        // resolved before the base view is created.
        this.layoutInflater = inflater;
        queueApplication = QueueApplication.getInstance();
        queueService = queueApplication.getPlatform().getBeanFactory().getBean(IQueueService.class);
        printService = queueApplication.getPlatform().getBeanFactory().getBean(IPrintService.class);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Any message other than 1 only falls through to the default handling.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    DialogUtils.getDialogBuilder().dismiss();
                }
                super.handleMessage(msg);
            }
        };
        return view;

    }

    @Override
    protected void loadInitdata() {
        // 绑定键盘组件
        smallNumButtonView = new SmallNumButtonView(numKeyboardContainer, layoutInflater, this);
        // The keypad starts on the diner-count field, always with the argument 3, and
        // setBackGroundColor(false) highlights that field to match.
        smallNumButtonView.setInvokeItem(haveMealNumTxt, 3);
        setBackGroundColor(false);
        // Only a stored "is_back" equal to the start status shows the open state. Any other value,
        // including a missing one, shows the closed state. Only the text, icons and colours are
        // set here; the buttons' enabled flags change only after a start or end succeeds.
        if (ConvertUtils.toString(QueueOp.STATUS_QUEUE_STATUS_START).equals(queueApplication.getPlatform().getPreferencesMap().get("is_back"))) {
            // 取号开始
            ticketStartContainer.setVisibility(View.VISIBLE);
            ticketEndContainer.setVisibility(View.GONE);
            startTicketImg.setBackgroundResource(R.drawable.linkicon_check);
            endTicketImg.setBackgroundResource(R.drawable.linkicon_uncheck);
            ticketStateTxt.setText(queueApplication.getString(R.string.queue_ticket_is_start));
            ticketStateTxt.setTextColor(queueApplication.getResources().getColor(R.color.common_green));
        } else {
            // 取号停止
            ticketStartContainer.setVisibility(View.GONE);
            ticketEndContainer.setVisibility(View.VISIBLE);
            startTicketImg.setBackgroundResource(R.drawable.linkicon_uncheck);
            endTicketImg.setBackgroundResource(R.drawable.linkicon_check);
            ticketStateTxt.setText(queueApplication.getString(R.string.queue_ticket_is_end));
            ticketStateTxt.setTextColor(queueApplication.getResources().getColor(R.color.common_red));
        }
    }

    @Override
    protected int getViewId() {
        return R.id.main_left;
    }

    @Override
    protected String getKindType() {
        return "ticket_call";
    }

    @Override
    public void confirmInput() {

    }

    @Override
    public void letterInput() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is paired with the unregister in onPause, so onEvent(PrintEvent) runs only
        // while the fragment is resumed.
        getEventBus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        getEventBus().unregister(this);
    }

    // 收到打印事件时打印小票
    public void onEvent(PrintEvent event) {
        // Prints whatever ticketResult holds at this moment, which is the last ticket saved by
        // this fragment instance.
        printTicket();
    }

    @Override
    protected void initEvent(View view) {
        // Both input fields get click handlers so that tapping one moves keypad input to it.
        setFramePanelSide(R.drawable.panel_side_noclip);
        haveMealNumTxt.setOnClickListener(this);
        phoneNumTxt.setOnClickListener(this);
        startTicketBtn.setOnClickListener(this);
        endTicketBtn.setOnClickListener(this);
        ticketQueueBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Tapping a field retargets the keypad. The phone field uses the argument 30, the diner
        // count uses 3, and the highlight follows the choice.
        if (v.getId() == R.id.have_meal_num) {
            smallNumButtonView.setInvokeItem(haveMealNumTxt, 3);
            setBackGroundColor(false);
        } else if (v.getId() == R.id.phone_num) {
            smallNumButtonView.setInvokeItem(phoneNumTxt, 30);
            setBackGroundColor(true);
        } else if (v.getId() == R.id.btn_start_ticket) {
            // 开始取号
            startTicketQueue();
        } else if (v.getId() == R.id.btn_end_ticket) {
            // 结束取号
            DialogUtils.showOpInfo(getActivity(), R.string.sure_end_queue, this);
        } else if (v.getId() == R.id.btn_ticket_queue) {
            // Checks run in order and stop at the first failure, which shows a message and moves
            // the keypad to the offending field. Examples: an empty count or "0" is rejected,
            // "120" exceeds 100, a count of "4" passes, and a 7-digit phone "1380013" then fails
            // the 11-character minimum.
            if (StringUtils.isEmpty(haveMealNumTxt.getText().toString())) {
                DialogUtils.showInfo(getActivity(), R.string.please_input_meal_num);
                smallNumButtonView.setInvokeItem(haveMealNumTxt, 3);
                setBackGroundColor(false);
            } else if (NumberUtils.isZero(ConvertUtils.toDouble(haveMealNumTxt.getText().toString()))) {
                DialogUtils.showInfo(getActivity(), R.string.have_meal_num_is_zero);
                smallNumButtonView.setInvokeItem(haveMealNumTxt, 3);
                setBackGroundColor(false);
            } else if (ConvertUtils.toDouble(haveMealNumTxt.getText().toString()) > 100) {
                DialogUtils.showInfo(getActivity(), R.string.have_meal_num_is_max);
                smallNumButtonView.setInvokeItem(haveMealNumTxt, 3);
                setBackGroundColor(false);
            } else if (StringUtils.isEmpty(phoneNumTxt.getText().toString())) {
                DialogUtils.showInfo(getActivity(), R.string.please_input_phone_num);
                smallNumButtonView.setInvokeItem(phoneNumTxt, 30);
                setBackGroundColor(true);
            } else if (phoneNumTxt.getText().toString().length() < 11) {
                DialogUtils.showInfo(getActivity(), R.string.please_input_true_phone_num);
                smallNumButtonView.setInvokeItem(phoneNumTxt, 30);
                setBackGroundColor(true);
            } else {
                // The save runs inside RepeatUtils.doOnce under the key "ticket_queue" with the
                // current time, the same wrapper printTicket uses under its own key.
                RepeatUtils.doOnce("ticket_queue", System.currentTimeMillis(),
                        new IRepeatCallback() {
                            @Override
                            public void execute() {
                                ticketQueue();
                            }
                        });

            }
        }
    }

    /**
     * true highlights the phone field and false highlights the diner count. In each case exactly
     * one field gets btn_unpress_color and the other becomes transparent.
     */
    private void setBackGroundColor(Boolean check) {
        if (check) {
            haveMealNumTxt.setBackgroundColor(queueApplication.getResources().getColor(R.color.transparent));
            phoneNumTxt.setBackgroundColor(queueApplication.getResources().getColor(R.color.btn_unpress_color));
        } else {
            haveMealNumTxt.setBackgroundColor(queueApplication.getResources().getColor(R.color.btn_unpress_color));
            phoneNumTxt.setBackgroundColor(queueApplication.getResources().getColor(R.color.transparent));
        }
    }
    /************************ 以下方法为接口调用 *************************/

    /**
     * 执行取号
     */
    private void ticketQueue() {
        // ThreadUtils runs the QueueRunnable. execute does the service call, and onSucess or
        // onFailure follows, depending on how the QueueRunnable finishes.
        ThreadUtils.run(new QueueRunnable(queueApplication, queueApplication.getFileLog(), getActivity(), getEventBus(), true) {

            @Override
            protected void execute() {
                // The phone text goes as typed and the count is converted to an integer. The
                // returned result is stored in the field that printTicket later reads.
                ticketResult = queueService.saveQueue(phoneNumTxt.getText().toString(), ConvertUtils.toInteger(haveMealNumTxt.getText().toString()), Queue.SOURCE_QUEUE);

            }

            @Override
            protected void onSucess() {
                // A separate thread waits one second and then sends message 1, so the handler
                // dismisses the dialog about a second after success.
                ThreadUtils.run(new Runnable() {
                    @Override
                    public void run() {
                        SleepUtils.sleep(1000L);
                        handler.sendEmptyMessage(1);
                    }
                });
                // Posts the success event before the inputs are cleared.
                getEventBus().post(new QueueTicketSuccessEvent("TICKET_QUEUE_SUCCESS"));
                // 设置数据为空
                phoneNumTxt.setText("");
                haveMealNumTxt.setText("");
                smallNumButtonView.setInvokeItem(haveMealNumTxt, 3);
                setBackGroundColor(false);
                // 显示取号结果
                DialogUtils.showTip(queueApplication, String.format(queueApplication.getString(R.string.queue_ticket_get_sucess), ticketResult.getSeatType().replace("及以上", "+")));
            }

            @Override
            protected void onFailure(String appCode) {
            }
        });
    }

    /**
     * Both the lookup and the send run inside doOnce under the key "printQueue", and then on a
     * background QueueRunnable.
     */
    private void printTicket() {
        RepeatUtils.doOnce("printQueue", System.currentTimeMillis(), new IRepeatCallback() {
            @Override
            public void execute() {
                ThreadUtils.run(new QueueRunnable(queueApplication, queueApplication.getFileLog(), getActivity(), getEventBus(), true) {

                    @Override
                    protected void execute() {
                        // The print width comes from the "printWidth" preference converted to an
                        // integer. The bytes are kept in content.
                        content = printService.printTicket(ticketResult, ConvertUtils.toInteger(queueApplication.getPlatform().getPreferencesMap().get("printWidth")));
                        // Only the value "0" prints to the "printIp" address on port 9100. Any
                        // other value, including a missing preference, goes to USB with the fixed
                        // arguments shown.
                        if ("0".equals(queueApplication.getPlatform().getPreferencesMap().get("printIsUserUSB"))) {
                            PrintUtils.print(queueApplication.getPlatform().getPreferencesMap().get("printIp"), 9100, content);
                            System.out.print("网口成功");
                        } else {
                            PrintUtils.printUsb(getActivity(), content, 3, null, "action.queue.back.usb.print");
                            System.out.print("USB成功");
                        }

                    }

                    @Override
                    protected void onSucess() {

                    }

                    @Override
                    protected void onFailure(String appCode) {

                    }
                });
            }
        });
    }

    /**
     * 开始取号
     */
    private void startTicketQueue() {
        // Marks the queue status as started through the service. The view changes only in
        // onSucess.
        ThreadUtils.run(new QueueRunnable(queueApplication, queueApplication.getFileLog(), getActivity(), getEventBus(), true) {

            @Override
            protected void execute() {
                queueService.saveOrUpdateQueueStatus(QueueStatus.STATUS_START, null);
            }

            @Override
            protected void onSucess() {
                // Disables start and enables end, so a second start cannot be tapped until the
                // queue has been ended.
                startTicketBtn.setEnabled(false);
                endTicketBtn.setEnabled(true);
                // The preference is written here so that loadInitdata shows the open state the
                // next time the screen loads.
                queueApplication.getPlatform().writePreferences("is_back", ConvertUtils.toString(QueueOp.STATUS_QUEUE_STATUS_START));
                // 取号开始
                ticketStartContainer.setVisibility(View.VISIBLE);
                ticketEndContainer.setVisibility(View.GONE);
                startTicketImg.setBackgroundResource(R.drawable.linkicon_check);
                endTicketImg.setBackgroundResource(R.drawable.linkicon_uncheck);
                ticketStateTxt.setText(queueApplication.getString(R.string.queue_ticket_is_start));
                ticketStateTxt.setTextColor(queueApplication.getResources().getColor(R.color.common_green));
            }

            @Override
            protected void onFailure(String appCode) {

            }
        });
    }

    /**
     * 结束取号
     */
    private void endTicketQueue() {
        // Mirrors startTicketQueue with the end status. It also posts the end event and stores the
        // end status in "is_back".
        ThreadUtils.run(new QueueRunnable(queueApplication, queueApplication.getFileLog(), getActivity(), getEventBus(), true) {

            @Override
            protected void execute() {
                queueService.saveOrUpdateQueueStatus(QueueStatus.STATUS_END, null);
            }

            @Override
            protected void onSucess() {
                // Re-enables start and disables end, the reverse of a successful start.
                startTicketBtn.setEnabled(true);
                endTicketBtn.setEnabled(false);
                // 取号停止
                ticketStartContainer.setVisibility(View.GONE);
                ticketEndContainer.setVisibility(View.VISIBLE);
                startTicketImg.setBackgroundResource(R.drawable.linkicon_uncheck);
                endTicketImg.setBackgroundResource(R.drawable.linkicon_check);
                ticketStateTxt.setText(queueApplication.getString(R.string.queue_ticket_is_end));
                ticketStateTxt.setTextColor(queueApplication.getResources().getColor(R.color.common_red));
                // Announces that ticketing is closed, using the same event type as a successful
                // ticket but with a different tag.
                getEventBus().post(new QueueTicketSuccessEvent("TICKET_QUEUE_END"));
                queueApplication.getPlatform().writePreferences("is_back", ConvertUtils.toString(QueueOp.STATUS_QUEUE_STATUS_END));
            }

            @Override
            protected void onFailure(String appCode) {

            }
        });
    }

    @Override
    public void dialogCallBack(String eventType, Object... datas) {
        // The end confirmation in onClick is the only dialog shown with this fragment as its
        // callback, so any confirmation ends ticketing. eventType and datas are ignored.
        endTicketQueue();
    }
}
