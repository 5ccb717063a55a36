/*
 * Shows an about screen in the right-hand main pane with the app version in its label. getInstance
 * sets the layout before the view exists, and onCreateView fills the label.
 */
package elnolin.rest.queue.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import elnolin.rest.queue.R;
import elnolin.widget.template.AbstractCenterMainBigFragment;

/**
 * 关于界面
 */
public class AboutFragment extends AbstractCenterMainBigFragment {

  private TextView lblVer;

  /**
   * Use this rather than the bare constructor, because init supplies the layout that the base
   * class's onCreateView inflates.
   */
  public static AboutFragment getInstance() {
    AboutFragment fragment = new AboutFragment();
    fragment.init();
    return fragment;
  }

  public void init() {
    super.initFragment(R.layout.other_about);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);

    this.lblVer = (TextView) view.findViewById(R.id.lblVer);
    // The version text comes from GlobalRender using the hosting activity, so it is filled only
    // once the fragment is attached.
    this.lblVer.setText(GlobalRender.getVer(getActivity()));
    return view;
  }

  @Override
  protected void loadInitdata() {
  }

  @Override
  protected void initEvent(View view) {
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
