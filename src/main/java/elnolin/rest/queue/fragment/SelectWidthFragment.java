/*
 * Shows seven fixed values, 32 to 64, as a list and hands the chosen one back to
 * PrinterSettingFragment. The current value, widthTxt, comes in at creation or through reloadData
 * and goes to the adapter along with the options; it is saved with the instance state and restored
 * in onCreateView. A tap posts a SelectWidthEvent with the item's id and returns to
 * PrinterSettingFragment, while the cancel button returns without posting.
 */
package elnolin.rest.queue.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.elnolin.event.SelectWidthEvent;
import com.elnolin.vo.NameItemVO;

import elnolin.rest.queue.R;
import elnolin.rest.queue.adapter.SelectWidthAdapter;
import elnolin.widget.template.AbstractCenterMainBigFragment;
import elnolin.widget.utils.ViewUtil;

public class SelectWidthFragment extends AbstractCenterMainBigFragment implements View.OnClickListener {

    private Button cancel;

    private ListView listView;

    private SelectWidthAdapter adapter;

    private Context context;

    private String widthTxt;

    public static SelectWidthFragment getInstance(String widthTxt) {
        SelectWidthFragment frag = new SelectWidthFragment();
        frag.init(widthTxt);
        return frag;
    }

    private void init(String widthTxt) {
        super.initFragment(R.layout.select_width_view);
        this.widthTxt = widthTxt;
    }

    public void reloadData(String widthTxt) {
        this.widthTxt = widthTxt;
        loadInitdata();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The isSaved marker written in onSaveInstanceState tells a state holding this fragment's
        // data apart from one without it; widthTxt is restored before the base view is built.
        if (savedInstanceState != null && savedInstanceState.getString("isSaved") != null) {
            widthTxt = savedInstanceState.getString("widthTxt");
        }
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Takes the context from the container rather than from the new view.
        context = container.getContext();
        cancel = (Button) v.findViewById(R.id.btn_cancel);
        listView = (ListView) v.findViewById(R.id.list_view);
        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("isSaved", "T");
        outState.putString("widthTxt", widthTxt);
    }

    @Override
    protected void loadInitdata() {

        // Each option uses the same text as id and name, so the id posted on a click is the value
        // shown.
        NameItemVO[] nameItemVOs = new NameItemVO[]{new NameItemVO("32", "32"), new NameItemVO("33", "33"), new NameItemVO("38", "38"), new NameItemVO("40", "40"), new NameItemVO("42", "42"), new NameItemVO("48", "48"), new NameItemVO("64", "64")};

        // The first load builds the adapter; later loads, such as from reloadData, push the
        // options and the current value into the existing adapter.
        if (adapter == null) {
            adapter = new SelectWidthAdapter(context, this, nameItemVOs, widthTxt);
        } else {
            adapter.setDatas(nameItemVOs, widthTxt);
        }
        listView.setAdapter(adapter);
        setListViewHeightBasedOnChildren(listView);
    }

    @Override
    protected void initEvent(View view) {
        cancel.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                NameItemVO vo = (NameItemVO) adapterView.getItemAtPosition(i);
                getEventBus().post(new SelectWidthEvent(PrinterSettingFragment.class.getSimpleName(), vo.getId()));
                ViewUtil.goExitsFragment(R.id.main_right, "other", PrinterSettingFragment.class.getSimpleName());
            }
        });
    }

    @Override
    protected String getKindType() {
        return "other";
    }

    @Override
    protected int getViewId() {
        return R.id.main_right;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_cancel) {
            ViewUtil.goExitsFragment(R.id.main_right, "other", PrinterSettingFragment.class.getSimpleName());
        }
    }
}
