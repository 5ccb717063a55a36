/*
 * Binds MainActivity's four view fields to views found in a source by resource id, and clears them
 * again. inject looks up each view as required, so a layout missing any of these ids throws
 * instead of leaving a field null. reset sets all four back to null.
 */
package elnolin.rest.queue.ui.Activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import elnolin.rest.queue.R;
import elnolin.rest.queue.item.comp.GlobalBackGroundImage;

/**
 * Injector for elnolin.rest.queue.ui.Activity.MainActivity
 */
public class MainActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final elnolin.rest.queue.ui.Activity.MainActivity target, Object source) {
        View view;
        // The third argument is the description used in the error message when no view with this
        // id exists.
        view = finder.findRequiredView(source, R.id.btnNavMain, "field 'btnNavMain'");
        target.btnNavMain = (Button) view;
        view = finder.findRequiredView(source, R.id.btnNavOther, "field 'btnNavOther'");
        target.btnNavOther = (Button) view;
        view = finder.findRequiredView(source, R.id.btnUser, "field 'btnUser'");
        target.btnUser = (Button) view;
        view = finder.findRequiredView(source, R.id.globalBackGroundImage, "field 'globalBackGroundImage'");
        // The cast assumes the view with this id is a GlobalBackGroundImage; any other view type
        // fails with a ClassCastException.
        target.globalBackGroundImage = (GlobalBackGroundImage) view;
    }

    public static void reset(elnolin.rest.queue.ui.Activity.MainActivity target) {
        target.btnNavMain = null;
        target.btnNavOther = null;
        target.btnUser = null;
        target.globalBackGroundImage = null;
    }
}
