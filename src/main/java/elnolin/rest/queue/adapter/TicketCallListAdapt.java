package elnolin.rest.queue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnolin.core.IRepeatCallback;
import com.elnolin.eatery.queue.vo.QueueVo;
import com.elnolin.utils.RepeatUtils;
import com.elnolin.utils.StringUtils;

import java.util.List;

import elnolin.rest.queue.R;
import elnolin.rest.queue.fragment.TicketCallListFragment;
import elnolin.rest.queue.ui.QueueApplication;

/**
 * 适配
 */
public class TicketCallListAdapt extends BaseAdapter {

    /**
     * Rows of the call queue, each with speak, eating and pass buttons.
     */
    private Context context;// 运行上下文
    private TicketCallListFragment ticketCallListFragment;
    // 用户界面布局的信息
    private LayoutInflater listContainer;
    // 要显示的数据
    private List<QueueVo> datas;
    private QueueApplication queueApplication;

    private int selectItem;

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    public TicketCallListAdapt(Context context, List<QueueVo> datas, TicketCallListFragment ticketCallListFragment, QueueApplication queueApplication) {
        this.context = context;// 运行上下文
        listContainer = LayoutInflater.from(context); // 创建视图容器
        this.datas = datas;
        this.ticketCallListFragment = ticketCallListFragment;
        this.queueApplication = queueApplication;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas == null ? null : datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rows are recycled, so every view state and listener set below must be set again on each
     * bind.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 自定义视图
        ListItemView listItemView;
        if (convertView == null) {
            // 获取list_item布局文件的视图
            convertView = listContainer.inflate(R.layout.ticket_call_list_item, null);

            listItemView = new ListItemView();
            // 获取控件对象
            listItemView.name = (TextView) convertView.findViewById(R.id.txt_seat_type_no);
            listItemView.num = (TextView) convertView.findViewById(R.id.txt_queue_num);
            listItemView.seatTypeName = (TextView) convertView.findViewById(R.id.txt_seat_type_name);
            listItemView.mainSoundContainer = (RelativeLayout) convertView.findViewById(R.id.main_layout_sound);
            listItemView.mainEatingContainer = (RelativeLayout) convertView.findViewById(R.id.main_layout_eating);
            listItemView.mainPassContainer = (RelativeLayout) convertView.findViewById(R.id.main_layout_pass);
            // 设置控件集到convertView
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }

        final QueueVo queueVo = datas.get(position);
        // With no queue number the row shows placeholder text and hides all three buttons. The
        // else branch must restore them, or recycled rows stay hidden.
        if (StringUtils.isEmpty(queueVo.getQueueNo())) {
            listItemView.name.setText(context.getString(R.string.queue_is_null));
            listItemView.mainSoundContainer.setVisibility(View.INVISIBLE);
            listItemView.mainEatingContainer.setVisibility(View.INVISIBLE);
            listItemView.mainPassContainer.setVisibility(View.INVISIBLE);
        } else {
            listItemView.name.setText(queueVo.getQueueNo());
            listItemView.mainSoundContainer.setVisibility(View.VISIBLE);
            listItemView.mainEatingContainer.setVisibility(View.VISIBLE);
            listItemView.mainPassContainer.setVisibility(View.VISIBLE);
        }

        listItemView.num.setText(String.format(context.getString(R.string.queue_num), queueVo.getCount().toString()));
        // Long seat type names are shortened by turning "及以上" into "+".
        listItemView.seatTypeName.setText(queueVo.getSeatTypeName().replace("及以上", "+"));

        // The listeners capture this bind's queueVo, so a recycled row acts on its current item.
        listItemView.mainSoundContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The spoken text is the queue number followed by the "SELF_VOICE" preference
                // text.
                ticketCallListFragment.speak(queueVo.getQueueNo() + queueApplication.getPlatform().getPreferencesMap().get("SELF_VOICE"));
            }
        });
        listItemView.mainEatingContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Eating and pass pass separate keys to RepeatUtils.doOnce, so each action has its
                // own repeat guard.
                RepeatUtils.doOnce("eatPrintTest", System.currentTimeMillis(), new IRepeatCallback() {
                    @Override
                    public void execute() {
                        ticketCallListFragment.eating(queueVo);
                    }
                });
            }
        });

        listItemView.mainPassContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RepeatUtils.doOnce("passPrintTest", System.currentTimeMillis(), new IRepeatCallback() {
                    @Override
                    public void execute() {
                        ticketCallListFragment.pass(queueVo);
                    }
                });
            }
        });

        return convertView;
    }

    static class ListItemView { // 自定义控件集合
        public TextView name;
        public TextView num;
        public TextView seatTypeName;
        public RelativeLayout mainSoundContainer;
        public RelativeLayout mainEatingContainer;
        public RelativeLayout mainPassContainer;
    }

    // 设置用于刷新的数据
    public void setDatas(List<QueueVo> datas) {
        // Swaps the list only. notifyDataSetChanged() is still needed to refresh the rows.
        this.datas = datas;
    }
}
