/*
 * Shows the tickets still waiting in the queue and lets staff seat one ticket, pass one, or pass
 * them all. Each action is a service call handed to ThreadUtils inside a QueueRunnable, and its
 * success handler reloads the list. Reloads also come from ticket and delete events on the event
 * bus and from message 200 via the listener service. After a single pass, the remaining tickets of
 * the same seat type are spoken through TextToSpeech. The pass-all button first asks for
 * confirmation; then loadAll fetches every queue entry into queueList and passAll marks them
 * passed, so those two must run in that order.
 */
package elnolin.rest.queue.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.elnolin.bo.Base;
import com.elnolin.constants.QueueStatusConstants;
import com.elnolin.eatery.queue.bo.Queue;
import com.elnolin.eatery.queue.bo.QueueOp;
import com.elnolin.eatery.queue.vo.QueueVo;
import com.elnolin.event.PrintEvent;
import com.elnolin.event.QueueBackEvent;
import com.elnolin.event.QueueDeleteEvent;
import com.elnolin.event.QueueTicketSuccessEvent;
import com.elnolin.listener.IDialogConfirmCallBack;
import com.elnolin.listener.IMessageListener;
import com.elnolin.thread.QueueRunnable;
import com.elnolin.utils.ConvertUtils;
import com.elnolin.utils.ThreadUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import elnolin.rest.queue.R;
import elnolin.rest.queue.adapter.TicketCallListAdapt;
import elnolin.rest.queue.ui.QueueApplication;
import elnolin.server.service.IQueueService;
import elnolin.widget.template.AbstractCenterMainBigFragment;
import elnolin.widget.utils.DialogUtils;
import elnolin.widget.utils.ViewUtil;

/**
 * @Description:排队号列表</P>
 */
public class TicketCallListFragment extends AbstractCenterMainBigFragment implements View.OnClickListener, IMessageListener, IDialogConfirmCallBack{

    @InjectView(R.id.list_view)
    ListView listView;

    @InjectView(R.id.btn_pass_all)
    Button queuePassAllContainer;

    @InjectView(R.id.btn_search)
    Button queueQueryContainer;

    @InjectView(R.id.title_queue)
    TextView queueTitle;

    private Context context;
    private QueueApplication queueApplication;
    /**
     * Waiting tickets from the last load, handed to the adapter and scanned by creatListView.
     */
    private List<QueueVo> queueVoList;
    /**
     * Every queue entry fetched by loadAll and consumed by passAll.
     */
    private List<Queue> queueList;
    /**
     * The ticket last passed; its seat type decides which tickets are announced.
     */
    private QueueVo queueVoPass;

    private IQueueService queueService;

    private Map<String, String> seatTypeMap = new HashMap<>();
    private TextToSpeech tts = null;
    /**
     * Set from a QueueTicketSuccessEvent and read once by creatListView to request printing, then
     * cleared.
     */
    private String key = null;
    private TicketCallListAdapt ticketCallListAdapt = null;
    /**
     * Set by pass before its update runs, so the next list build announces the following tickets;
     * cleared after announcing or when a pass or load fails.
     */
    private boolean speakFlg = false;


    {
        // Seat type letters mapped to the table-size labels that transttsMsg puts in front of a
        // spoken message.
        seatTypeMap.put("A", "小桌");
        seatTypeMap.put("B", "中桌");
        seatTypeMap.put("C", "大桌");
        seatTypeMap.put("D", "特大桌");
    }

    /**
     * Sets the layout through init right after construction.
     */
    public static TicketCallListFragment getInstance() {
        TicketCallListFragment f = new TicketCallListFragment();
        f.init();
        return f;
    }

    public void init() {
        initFragment(R.layout.ticket_call_list_view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        queueApplication = QueueApplication.getInstance();
        queueService = queueApplication.getPlatform().getBeanFactory().getBean(IQueueService.class);
        // Registered here and unregistered in onDestroy, so onMessageReceive can reload for as
        // long as the fragment exists.
        queueApplication.getListenerRegisterService().registListener(this);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        context = view.getContext();
        // A recreated view would otherwise leave the previous speech engine running, so it is shut
        // down before a new one replaces it.
        if (tts != null) {
            tts.shutdown();
        }
        tts = new TextToSpeech(getActivity(), null);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The event bus subscription lasts only from resume to pause, so ticket and delete events
        // are not handled while the fragment is paused.
        getEventBus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        getEventBus().unregister(this);
    }

    /**
     * Keeps the event key so the rebuilt list can decide whether to print.
     */
    public void onEvent(QueueTicketSuccessEvent event){
        key = event.getKey();
        loadInitdata();
    }

    public void onEvent(QueueDeleteEvent queueDeleteEvent){
        if("QUEUE_DELETE_SUCCESS".equals(queueDeleteEvent.getKey())){
            loadInitdata();
        }
    }


    @Override
    protected void loadInitdata() {
        // Queries tickets with the QUEUE_STATUS_ING status for the current entity; on success the
        // list is rebuilt, and on failure a pending announcement is dropped.
        ThreadUtils.run(new QueueRunnable(queueApplication, queueApplication.getFileLog(),context, getEventBus(), true) {
            @Override
            protected void execute() {
                queueVoList = queueService.queryQueueInfo(queueApplication.getPlatform().getEntityId(), QueueStatusConstants.QUEUE_STATUS_ING.shortValue());
            }

            @Override
            protected void onSucess() {
                creatListView();
            }

            @Override
            protected void onFailure(String msg) {
                speakFlg = false;
            }
        });
    }


    private void creatListView() {
        String shopName = queueApplication.getPlatform().getPreferencesMap().get("shopname");
        queueTitle.setText(shopName);
        // The adapter is made once and later given new data, so the list widget keeps the same
        // adapter.
        if(null == ticketCallListAdapt){
            ticketCallListAdapt = new TicketCallListAdapt(context, queueVoList,this,queueApplication);
            listView.setAdapter(ticketCallListAdapt);
        }else {
            ticketCallListAdapt.setDatas(queueVoList);
            ticketCallListAdapt.notifyDataSetChanged();
        }
        if (speakFlg){
            // Announces each ticket with the passed ticket's seat type that has both an id and a
            // number; each speak call flushes the speech queue, so a later message replaces an
            // earlier one.
            for(QueueVo queueVo : queueVoList){
                if (queueVo.getSeatType().equals(queueVoPass.getSeatType()) && queueVo.getId() != null && queueVo.getQueueNo() != null ) {
                    speak(queueVo.getQueueNo() + queueApplication.getPlatform().getPreferencesMap().get("SELF_VOICE"));
                }
            }
            speakFlg=false;
        }

        // Stays false when the list is empty or any ticket has an id and is valid. It becomes true
        // only when every ticket lacks an id or is invalid, because the loop stops at the first
        // ticket that qualifies.
        Boolean isAllNull=false;
        for(QueueVo queueVo : queueVoList){
            if (queueVo.getId() != null && Base.TRUE.equals(queueVo.getIsValid())){
                isAllNull = false;
                break;
            }else {
                isAllNull = true;
            }
        }
        // When the is_back preference equals the end status as text and no valid ticket remains, a
        // QueueBackEvent for ticket_call is posted.
        if(ConvertUtils.toString(QueueOp.STATUS_QUEUE_STATUS_END).equals(queueApplication.getPlatform().getPreferencesMap().get("is_back")) && isAllNull){
            getEventBus().post(new QueueBackEvent("ticket_call",true));
        }
        // Printing is requested once per successful ticket, because key is cleared right after.
        if (key != null && key.equals("TICKET_QUEUE_SUCCESS")) {
            getEventBus().post(new PrintEvent("TICKET_QUEUE_PRINT"));
            key = null;
        }
    }

    @Override
    protected void initEvent(View view) {
        queuePassAllContainer.setOnClickListener(this);
        queueQueryContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The answer to this confirmation dialog comes back through dialogCallBack.
        if (v.getId() == R.id.btn_pass_all){
            //全部过号
            DialogUtils.showOpInfo(context, R.string.sure_pass_queue,this);
        } else if (v.getId() == R.id.btn_search) {
            //右侧为队列查询界面
            TicketQueryFragment ticketQueryFragment = (TicketQueryFragment) ViewUtil.getFragment(TicketQueryFragment.class.getSimpleName(), "ticket_call", R.id.main_right);
            // Fragments already under the ticket_call tag are reused, and only the query fragment
            // is told to reload.
            if(null == ticketQueryFragment){
                ticketQueryFragment = TicketQueryFragment.getInstance();
            }else {
                ticketQueryFragment.reloadData();
            }
            ViewUtil.switchContent(ticketQueryFragment, R.id.main_right, "ticket_call");
            //左侧为队列详细界面
            TicketDetailFragment ticketDetailFragment = (TicketDetailFragment) ViewUtil.getFragment(TicketDetailFragment.class.getSimpleName(), "ticket_call", R.id.main_left);
            if(null == ticketDetailFragment){
                ticketDetailFragment = TicketDetailFragment.getInstance();
            }
            ViewUtil.switchContent(ticketDetailFragment, R.id.main_left, "ticket_call");
        }
    }

    /**
     * Any confirmation from the pass-all dialog starts loadAll; the event type and arguments are
     * ignored.
     */
    @Override
    public void dialogCallBack(String eventType, Object... objects) {
        loadAll();
    }

    /**
     * 就餐的事件处理
     */
    public void eating(final QueueVo queueVo) {
        // Marks the ticket with the eat status, then reloads the list; a failure does nothing.
        ThreadUtils.run(new QueueRunnable(queueApplication, queueApplication.getFileLog(),context,getEventBus(),true) {

            @Override
            protected void execute() {
                queueService.updateQueue(queueVo.getId(),QueueStatusConstants.QUEUE_STATUS_EAT);
            }

            @Override
            protected void onSucess() {
                loadInitdata();
            }

            @Override
            protected void onFailure(String msg) {
            }
        });

    }
    /**
     * 过号操作的事件处理
     */
    public void pass(final QueueVo queueVo) {
        // Stored before the update so the reload after success knows which seat type to announce.
        queueVoPass = queueVo;
        speakFlg = true;
        ThreadUtils.run(new QueueRunnable(queueApplication, queueApplication.getFileLog(),context,getEventBus(),true) {

            @Override
            protected void execute() {
                queueService.updateQueue(queueVo.getId(),QueueStatusConstants.QUEUE_STATUS_OUT);
            }

            @Override
            protected void onSucess() {
                loadInitdata();
            }

            @Override
            protected void onFailure(String msg) {
                speakFlg = false;
            }
        });

    }
    /**
     * 全部过号事件
     *
     */
    public void loadAll(){
        // Fills queueList with every queue entry, then starts passAll, which depends on the list
        // set here.
        ThreadUtils.run(new QueueRunnable(queueApplication, queueApplication.getFileLog(),context,getEventBus(),true) {

            @Override
            protected void execute() {
                queueList = queueService.queryQueue();
            }
            @Override
            protected void onSucess() {
                passAll();
            }

            @Override
            protected void onFailure(String msg) {
            }
        });
    }
    /**
     * 全部过号事件
     *
     */
    public void passAll() {
        ThreadUtils.run(new QueueRunnable(queueApplication, queueApplication.getFileLog(),context,getEventBus(),true) {

            @Override
            protected void execute() {
                // Marks every entry in queueList with the out status in a single call, then
                // reloads the list.
                queueService.updateQueues(queueList,QueueStatusConstants.QUEUE_STATUS_OUT);
            }

            @Override
            protected void onSucess() {
                loadInitdata();
            }

            @Override
            protected void onFailure(String msg) {
            }
        });
    }

    /**
     * 发送语音
     */
    public void speak(String msg) {
        // QUEUE_FLUSH drops any speech still queued or playing before this message.
        tts.speak(transttsMsg(msg), TextToSpeech.QUEUE_FLUSH, null);
    }

    /**
     * 语音消息转化
     */
    private String transttsMsg(String msg) {
        // For a message starting with A, the A label from seatTypeMap goes in front of the whole
        // message. A first letter not in the map leaves the message unchanged, and a null or empty
        // message becomes an empty string.
        if(msg != null && !msg.isEmpty()) {
            if(seatTypeMap.get(msg.substring(0, 1)) != null) {
                msg = seatTypeMap.get(msg.substring(0, 1)) + msg;
            }
        }else {
            msg = "";
        }
        return msg;
    }

    @Override
    protected String getKindType() {
        // ticket_call is also the tag onClick uses to find the sibling fragments.
        return "ticket_call";
    }

    @Override
    protected int getViewId() {
        return R.id.main_right;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        queueApplication.getListenerRegisterService().unregistListener(this);
        // The speech engine is released together with the fragment.
        if(tts != null){
            tts.shutdown();
        }
    }

    @Override
    public void onMessageReceive(Message message) {
        // Only message code 200 is handled, and it reloads the list; any other code is ignored.
        switch (message.what) {
            case 200:
                loadInitdata();
                break;
        }
    }
}
