/*
 * Settings menu in the left pane (main_left): each item in ITEM_IDS opens its settings fragment in
 * the right pane (main_right) within the tag group "other". initEvent wires every item to onClick,
 * and loadInitdata opens the first one. onClick shows a fragment already added under the same
 * simple class name instead of a new one, and moves the highlight from the previously chosen item
 * to the clicked one.
 */
package elnolin.rest.queue.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

import elnolin.rest.queue.R;
import elnolin.widget.template.AbstractCenterMainBigFragment;
import elnolin.widget.utils.ViewUtil;

/**
 * 设置菜单：左侧列出各项设置，点击后在右侧打开对应界面
 */
public class OtherEditFragment extends AbstractCenterMainBigFragment implements View.OnClickListener {

    /**
     * Order matters: the first id is the item opened by default.
     */
    private static final int[] ITEM_IDS = {R.id.lbl_configure_printer, R.id.lbl_call_and_ticket_setting,
            R.id.lbl_queue_ticket_print_tip_setting, R.id.lbl_self_voice_setting, R.id.lbl_system_para_bg,
            R.id.lsSuport, R.id.about};

    private View currentItem;

    public static OtherEditFragment getInstance() {
        OtherEditFragment fragment = new OtherEditFragment();
        fragment.init();
        return fragment;
    }

    private void init() {
        super.initFragment(R.layout.other_edit_view);
    }

    @Override
    protected void loadInitdata() {
        // 默认打开第一项
        onClick(getView().findViewById(ITEM_IDS[0]));
    }

    @Override
    protected void initEvent(View view) {
        for (int id : ITEM_IDS) {
            view.findViewById(id).setOnClickListener(this);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View view) {
        // A new instance is built on each click; its simple class name is the key used to look for
        // one already in place.
        Fragment fragment = newFragment(view.getId());
        // 已打开过的界面直接显示，不再新建
        Fragment exists = ViewUtil.getFragment(fragment.getClass().getSimpleName(), "other", R.id.main_right);
        ViewUtil.switchContent(exists != null ? exists : fragment, R.id.main_right, "other");
        // currentItem is null only before the first click, so the first selection has no old
        // highlight to clear.
        if (currentItem != null) {
            currentItem.setBackgroundDrawable(null);
        }
        view.setBackgroundResource(R.drawable.navbtn_current);
        currentItem = view;
    }

    private Fragment newFragment(int id) {
        if (id == R.id.lbl_call_and_ticket_setting) {
            return CallAndTicketSettingFragment.getInstance();
        } else if (id == R.id.lbl_queue_ticket_print_tip_setting) {
            return TicketPrintTipSettingFragment.getInstance();
        } else if (id == R.id.lbl_self_voice_setting) {
            return SelfVoiceSettingFragment.getInstance();
        } else if (id == R.id.lbl_system_para_bg) {
            return SelectBgFragment.getInstance();
        } else if (id == R.id.lsSuport) {
            return SupportFragment.getInstance();
        } else if (id == R.id.about) {
            return AboutFragment.getInstance();
        }
        // Any id not matched above, lbl_configure_printer included, falls through to the printer
        // settings screen.
        return PrinterSettingFragment.getInstance();
    }

    @Override
    protected String getKindType() {
        return "other";
    }

    @Override
    protected int getViewId() {
        return R.id.main_left;
    }
}
