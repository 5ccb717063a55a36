/*
 * Binds WelcomeActivity's start container to the view with id start_queue, and clears it in reset.
 * A missing view makes findRequiredView throw, and a view of another type fails the RelativeLayout
 * cast.
 */
package elnolin.rest.queue.ui.Activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import elnolin.rest.queue.R;

/**
 * Injector for elnolin.rest.queue.ui.Activity.WelcomeActivity
 */
public class WelcomeActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final elnolin.rest.queue.ui.Activity.WelcomeActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.start_queue, "field 'startQueueContainer'");
        target.startQueueContainer = (RelativeLayout) view;
    }

    public static void reset(elnolin.rest.queue.ui.Activity.WelcomeActivity target) {
        target.startQueueContainer = null;
    }
}
