/*
 * Shows the app version and four support rows, each of which opens a web page in a browser.
 * loadInitdata fills the version label from GlobalRender, and initEvent routes all four rows to
 * onClick. onClick maps the row id to an address and starts a view intent for it.
 */
package elnolin.rest.queue.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.elnolin.event.BizExceptionEvent;
import com.elnolin.utils.StringUtils;

import elnolin.rest.queue.R;
import elnolin.widget.template.AbstractCenterMainBigFragment;

public class SupportFragment extends AbstractCenterMainBigFragment implements View.OnClickListener {

    @InjectView(R.id.faqDiv)
    RelativeLayout btnFaq;

    @InjectView(R.id.forumDiv)
    RelativeLayout btnForum;


    @InjectView( R.id.mailDiv)
    RelativeLayout btnMail;


    @InjectView(R.id.webDiv)
    RelativeLayout btnWeb;


    @InjectView(R.id.lblVer)
    TextView lblVer;

    public static SupportFragment getInstance() {
        SupportFragment frag = new SupportFragment();
        frag.init();
        return frag;
    }

    public void init() {
        super.initFragment(R.layout.other_support);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    protected void loadInitdata() {
        lblVer.setText(GlobalRender.getVer(getActivity()));
    }

    @Override
    protected void initEvent(View view) {
        btnFaq.setOnClickListener(this);
        btnForum.setOnClickListener(this);
        btnMail.setOnClickListener(this);
        btnWeb.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // An id that matches none of the rows leaves the empty string, so nothing is opened.
        String uriStr = "";
        if (v.getId() == R.id.faqDiv) {
            // The FAQ and forum rows open the same address.
            uriStr = "http://bbs.vendor.example/forum.php";
        } else if (v.getId() == R.id.forumDiv) {
            uriStr = "http://bbs.vendor.example/forum.php";
        } else if (v.getId() == R.id.mailDiv) {
            uriStr = "http://mail.163.com";
        } else if (v.getId() == R.id.webDiv) {
            uriStr = "http://www.vendor.example";
        }
        if (!StringUtils.isEmpty(uriStr)) {
            // Starting the intent throws when no activity can handle it; the catch turns any such
            // failure into a BizExceptionEvent carrying the no-browser text and posts it on the
            // event bus.
            try {
                Uri uri = Uri.parse(uriStr);
                // 创建Intent意图
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                // 执行意图打开浏览器
                getActivity().startActivity(it);
            } catch (Throwable e) {
                BizExceptionEvent ex = new BizExceptionEvent("show_dialog_exception", getActivity().getString(R.string.no_browser_tip));
                getEventBus().post(ex);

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
