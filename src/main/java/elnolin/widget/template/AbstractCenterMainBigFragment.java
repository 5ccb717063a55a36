package elnolin.widget.template;

import elnolin.widget.R;

/**
 * Base of the screens that fill their container: the same as AbstractCenterMainFragment in the
 * template without the side panel.
 */
public abstract class AbstractCenterMainBigFragment extends AbstractCenterMainFragment {

    @Override
    protected int getTemplate() {
        return R.layout.template_center_big;
    }
}
