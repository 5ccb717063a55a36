/*
 * Lets the user pick one of six background images: initEvent attaches the click handler to each
 * image, and onClick maps the clicked view to its 1-based position. It applies that background to
 * the activity's globalBackGroundImage through BackGroundUtils and posts a ChangeBgEvent with the
 * position.
 */
package elnolin.rest.queue.fragment;

import android.view.View;
import android.view.ViewGroup;

import elnolin.rest.queue.R;
import elnolin.rest.queue.ui.QueueApplication;
import elnolin.rest.queue.ui.event.ChangeBgEvent;
import elnolin.rest.queue.utils.BackGroundUtils;
import elnolin.widget.template.AbstractCenterMainBigFragment;

/**
 * 选择背景：六张背景图，选中后保存并通知登录和主界面更换背景
 */
public class SelectBgFragment extends AbstractCenterMainBigFragment implements View.OnClickListener {

    /**
     * Index plus one is the background number, so reordering these ids changes which background
     * each image picks.
     */
    private static final int[] BG_IDS = {R.id.imgBg1, R.id.imgBg2, R.id.imgBg3, R.id.imgBg4, R.id.imgBg5, R.id.imgBg6};

    public static SelectBgFragment getInstance() {
        SelectBgFragment fragment = new SelectBgFragment();
        fragment.init();
        return fragment;
    }

    private void init() {
        super.initFragment(R.layout.select_bg_view_new);
    }

    @Override
    protected void loadInitdata() {
    }

    @Override
    protected void initEvent(View view) {
        for (int id : BG_IDS) {
            view.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // The ids are distinct, so at most one matches; for example imgBg3 is index 2, giving pos
        // 3 and the key "BACK_GROUND_03".
        for (int i = 0; i < BG_IDS.length; i++) {
            if (BG_IDS[i] == view.getId()) {
                // pos 从1开始，保存为 BACK_GROUND_01..BACK_GROUND_06
                int pos = i + 1;
                BackGroundUtils.setBackgroundChange(QueueApplication.getInstance(), "BACK_GROUND_0" + pos,
                        (ViewGroup) getActivity().findViewById(R.id.globalBackGroundImage));
                getEventBus().post(new ChangeBgEvent(pos));
            }
        }
    }

    @Override
    protected String getKindType() {
        return "other";
    }

    @Override
    protected int getViewId() {
        return R.id.main_right;
    }
}
