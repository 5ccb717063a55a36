package elnolin.rest.queue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnolin.listener.INameItem;

import elnolin.rest.queue.R;
import elnolin.rest.queue.fragment.SelectWidthFragment;

/**
 * List of named choices. The row whose name equals selection shows a check image.
 */
public class SelectWidthAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater listContainer;
    private SelectWidthFragment fragment;
    private INameItem[] datas;
    private String selection;

    public SelectWidthAdapter(Context context, SelectWidthFragment fragment, INameItem[] datas, String selection) {
        this.context = context;// 运行上下文
        listContainer = LayoutInflater.from(context); // 创建视图容器
        this.fragment = fragment;
        this.datas = datas;
        this.selection = selection;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.length;
    }

    @Override
    public Object getItem(int position) {
        return datas == null ? null : datas[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 自定义视图
        ListItemView listItemView;
        // Inflated rows keep their views in the tag, so recycled rows skip findViewById.
        if (convertView == null) {
            // 获取list_item布局文件的视图
            convertView = listContainer.inflate(R.layout.select_width_list_item, null);

            listItemView = new ListItemView();
            // 获取控件对象
            listItemView.name = (TextView) convertView.findViewById(R.id.txt_name);
            listItemView.selectImg = (ImageView) convertView.findViewById(R.id.img_select);
            // 设置控件集到convertView
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }

        final INameItem nameItem = datas[position];
        // Every bind sets visibility, because a recycled row may still show the previous row's
        // check. INVISIBLE keeps the image's space so names stay aligned.
        listItemView.selectImg.setVisibility(nameItem.getItemName().equals(selection) ? View.VISIBLE : View.INVISIBLE);
        listItemView.name.setText(nameItem.getItemName());

        return convertView;
    }

    static class ListItemView { // 自定义控件集合
        public TextView name;

        public ImageView selectImg;
    }

    // 设置用于刷新的数据
    public void setDatas(INameItem[] datas, String selection) {
        // Only swaps the array and the selection. The caller must call notifyDataSetChanged() for
        // the list to redraw.
        this.datas = datas;
        this.selection = selection;
    }
}
