package elnolin.widget.template;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elnolin.dragger.Injector;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

import elnolin.widget.R;
import elnolin.widget.utils.ViewUtil;

/**
 * Base of the app's screens. initFragment, called before the fragment is shown, names the screen's
 * layout and optionally a title and a button bar; onCreateView inflates them into the template and
 * binds the subclass's views, and once the view exists initEvent and then loadInitdata run.
 */
public abstract class AbstractCenterMainFragment extends Fragment {

    /** Filled by Injector: every screen is in QuickModule's injects. */
    @Inject
    EventBus eventBus;

    /** String resource of the title, or -1 for none. */
    private int titleStr = -1;

    private int layout;

    /** Layout of the button bar, or -1 (BtnBar.BAR_EMPTY) for none. */
    private int btnBar = -1;

    private View view;

    protected void initFragment(int layout) {
        this.layout = layout;
    }

    protected void initFragment(int titleStr, int layout, int btnBar) {
        this.titleStr = titleStr;
        this.layout = layout;
        this.btnBar = btnBar;
    }

    /** The template the layout is put in. */
    protected int getTemplate() {
        return R.layout.template_center_386;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Injector.inject(this);
        view = inflater.inflate(getTemplate(), container, false);
        if (titleStr != -1) {
            TextView title = (TextView) view.findViewById(R.id.t_title);
            title.setText(titleStr);
            title.setVisibility(View.VISIBLE);
        }
        inflater.inflate(layout, (ViewGroup) view.findViewById(R.id.t_content), true);
        if (btnBar != -1) {
            ViewGroup bar = (ViewGroup) view.findViewById(R.id.t_btn);
            inflater.inflate(btnBar, bar, true);
            bar.setVisibility(View.VISIBLE);
        }
        ButterKnife.inject(this, view);
        return view;
    }

    /**
     * Runs after the subclass's onCreateView has returned, so the fields it sets there are ready.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initEvent(view);
        loadInitdata();
    }

    /**
     * Drops the fragment from ViewUtil's records under the key it was shown with.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ViewUtil.removeDestroyFragment(getClass().getSimpleName(), getKindType(), getViewId());
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    /** Sets the background of the template's side panel. */
    protected void setFramePanelSide(int resId) {
        view.findViewById(R.id.frame_panel_side).setBackgroundResource(resId);
    }

    /**
     * Makes the list as high as all its rows, for a list inside a scrolling screen.
     */
    protected void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }

    protected abstract void loadInitdata();

    protected abstract void initEvent(View view);

    /** Kind of the module the fragment is shown in, as ViewUtil keys it ("ticket_call", "other"). */
    protected abstract String getKindType();

    /** Id of the container view the fragment is shown in. */
    protected abstract int getViewId();
}
