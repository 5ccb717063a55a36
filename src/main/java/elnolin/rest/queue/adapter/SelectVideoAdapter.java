/*
 * Adapts a list of NameItemVO to rows of a list view, each row showing the item's name in
 * txt_name. A null list counts as empty, and setDatas swaps in a new list that the view shows
 * after the caller refreshes it.
 */
package elnolin.rest.queue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnolin.vo.NameItemVO;

import java.util.List;

import elnolin.rest.queue.R;

/**
 * 视频文件列表：每行显示文件名，id 为文件的完整路径。
 */
public class SelectVideoAdapter extends BaseAdapter {

    private LayoutInflater listContainer;
    private List<NameItemVO> datas;

    public SelectVideoAdapter(Context context, List<NameItemVO> datas) {
        listContainer = LayoutInflater.from(context);
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public NameItemVO getItem(int position) {
        return datas == null ? null : datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position; nothing is taken from the item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = listContainer.inflate(R.layout.select_video_file_item, null);
            // The name TextView is kept as the row's tag, so a recycled row is filled from the tag
            // without a new findViewById.
            convertView.setTag(convertView.findViewById(R.id.txt_name));
        }
        ((TextView) convertView.getTag()).setText(datas.get(position).getName());
        return convertView;
    }

    // 设置用于刷新的数据，调用方随后调用 notifyDataSetChanged()
    public void setDatas(List<NameItemVO> datas) {
        this.datas = datas;
    }
}
