/*
 * Lists the waiting queue tickets found for a phone or queue number and announces the chosen one
 * on the event bus. query reads the search text and runs queueService.queryQueueByInfo through
 * QueueRunnable. On success it hands the list to showResult, which rebuilds the rows list shared
 * with the SimpleAdapter set in loadInitdata. Tapping a row posts a QueueImgChangeEvent with the
 * matching QueryQueueVo, and a successful delete runs the same query again. Events are received
 * only between onResume and onPause.
 */
package elnolin.rest.queue.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.elnolin.eatery.queue.vo.QueryQueueVo;
import com.elnolin.event.QueueDeleteEvent;
import com.elnolin.event.QueueImgChangeEvent;
import com.elnolin.thread.QueueRunnable;
import com.elnolin.utils.ConvertUtils;
import com.elnolin.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import elnolin.rest.queue.R;
import elnolin.rest.queue.ui.QueueApplication;
import elnolin.server.service.IQueueService;
import elnolin.widget.template.AbstractCenterMainBigFragment;
import elnolin.widget.utils.ViewUtil;

/**
 * 排队单查询：按手机号或排队号查询等待中的排队单，选中后由 TicketDetailFragment 显示详情。
 */
public class TicketQueryFragment extends AbstractCenterMainBigFragment implements AdapterView.OnItemClickListener {

    /**
     * Keys of each row map, matched by index to the view ids in TO, so FROM[i] is shown in TO[i].
     */
    private static final String[] FROM = {"queueNo", "seatTypeName", "num", "telphone"};
    private static final int[] TO = {R.id.queue_no, R.id.txt_seat_type_name, R.id.number, R.id.print_telphone};

    @InjectView(R.id.txtFind)
    EditText txtFind;
    @InjectView(R.id.list_view)
    ListView listView;
    @InjectView(R.id.txtTip)
    TextView txtTip;

    private Context context;
    private QueueApplication queueApplication;
    private IQueueService queueService;
    /**
     * Kept in the same order as rows, so one list position indexes both. showResult replaces it
     * with the list it is given.
     */
    private List<QueryQueueVo> queryQueueVos = new ArrayList<QueryQueueVo>();
    /**
     * Backing list of the SimpleAdapter. It is cleared and refilled in place, never reassigned,
     * because the adapter keeps this same instance.
     */
    private List<Map<String, String>> rows = new ArrayList<Map<String, String>>();

    public static TicketQueryFragment getInstance() {
        TicketQueryFragment fragment = new TicketQueryFragment();
        // The layout id is handed to the base class here, before any view is created.
        fragment.init();
        return fragment;
    }

    public void init() {
        initFragment(R.layout.ticket_query_view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        context = view.getContext();
        queueApplication = QueueApplication.getInstance();
        // The service is fetched again from the platform bean factory each time the view is
        // created.
        queueService = queueApplication.getPlatform().getBeanFactory().getBean(IQueueService.class);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so delete events reach this fragment only while
        // it is resumed.
        getEventBus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        getEventBus().unregister(this);
    }

    @Override
    protected void loadInitdata() {
        listView.setAdapter(new SimpleAdapter(context, rows, R.layout.select_query_queue_item, FROM, TO));
    }

    @Override
    protected void initEvent(View view) {
        listView.setOnItemClickListener(this);
    }

    /**
     * 再次进入查询界面：清空查询条件与结果，详情显示为未选中。
     */
    public void reloadData() {
        txtFind.setText("");
        txtTip.setVisibility(View.GONE);
        // An empty list clears the rows and, through showResult, also posts the no-selection
        // event.
        showResult(new ArrayList<QueryQueueVo>());
    }

    @OnClick(R.id.btnFind)
    public void query() {
        // The text is read on the UI thread before the background task starts; an empty string is
        // sent as it is.
        final String info = txtFind.getText().toString().trim();
        ThreadUtils.run(new QueueRunnable(queueApplication, queueApplication.getFileLog(), context, getEventBus(), true) {
            private List<QueryQueueVo> result;

            @Override
            protected void execute() {
                result = queueService.queryQueueByInfo(queueApplication.getPlatform().getEntityId(), info);
            }

            @Override
            protected void onSucess() {
                // The tip shows only when nothing matched, and a null result counts as nothing
                // matched.
                txtTip.setVisibility(result == null || result.isEmpty() ? View.VISIBLE : View.GONE);
                showResult(result == null ? new ArrayList<QueryQueueVo>() : result);
            }

            @Override
            protected void onFailure(String msg) {
            }
        });
    }

    @OnClick(R.id.btn_return)
    public void goBack() {
        // Both panes go back to ticket_call fragments: the left one to TicketCallDetailFragment
        // and the right one to TicketCallListFragment, found by their simple class names.
        ViewUtil.goExitsFragment(R.id.main_left, "ticket_call", TicketCallDetailFragment.class.getSimpleName());
        ViewUtil.goExitsFragment(R.id.main_right, "ticket_call", TicketCallListFragment.class.getSimpleName());
    }

    private void showResult(List<QueryQueueVo> result) {
        queryQueueVos = result;
        rows.clear();
        for (QueryQueueVo vo : result) {
            Map<String, String> row = new HashMap<String, String>();
            row.put("queueNo", vo.getQueueNo());
            row.put("seatTypeName", vo.getSeatTypeName());
            row.put("num", getString(R.string.ticket_detail_num_format, ConvertUtils.toString(vo.getNum())));
            row.put("telphone", vo.getTelphone());
            rows.add(row);
        }
        ((SimpleAdapter) listView.getAdapter()).notifyDataSetChanged();
        // The earlier selection no longer matches the new list, so listeners are told that no
        // ticket is chosen.
        getEventBus().post(new QueueImgChangeEvent("QUEUE_QUERY_RESULT_CHANGE_NONE", null));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows were built in the same order as queryQueueVos, so a position maps straight to a
        // ticket; e.g. tapping the third row posts queryQueueVos.get(2).
        getEventBus().post(new QueueImgChangeEvent("QUEUE_QUERY_RESULT_CHANGE", queryQueueVos.get(position)));
    }

    /**
     * 删除排队单后重新查询，已删除的不再列出。
     */
    public void onEvent(QueueDeleteEvent queueDeleteEvent) {
        if ("QUEUE_DELETE_SUCCESS".equals(queueDeleteEvent.getKey())) {
            // Re-runs the search with the current text, so the deleted ticket drops out of the
            // list.
            query();
        }
    }

    @Override
    protected String getKindType() {
        // Same kind string that goBack uses to find the ticket_call fragments.
        return "ticket_call";
    }

    @Override
    protected int getViewId() {
        // This fragment sits in the right pane, the same pane goBack hands to
        // TicketCallListFragment.
        return R.id.main_right;
    }
}
