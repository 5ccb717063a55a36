/*
 * Binds the views of LoginActivity's layout to its fields and clears them again. inject looks up
 * each view id under the given source through the ButterKnife finder and casts it to the field's
 * type. reset sets the same eight fields back to null, so the two methods must stay in step with
 * each other and with the annotated fields of LoginActivity.
 */
package elnolin.rest.queue.ui.Activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import elnolin.rest.queue.R;
import elnolin.rest.queue.item.comp.GlobalBackGroundImage;
import elnolin.rest.queue.keyboad.KeyboardView;
import elnolin.rest.queue.ui.login.LoginPassWordDiv;
import elnolin.rest.queue.ui.login.LoginSetAddressDiv;
import elnolin.rest.queue.ui.login.LoginUserDiv;
import elnolin.rest.queue.ui.login.MerchantLoginDiv;
import elnolin.rest.queue.ui.login.SystemSyncDataDiv;

/**
 * INTERNAL USE ONLY. This is used to generate injectors for LoginActivity.
 */
public class LoginActivity$$ViewInjector {
    /**
     * Each lookup is required: if an id is missing from the source, findRequiredView fails with an
     * error naming the field from the quoted text, and a view of another class makes the cast
     * throw.
     */
    public static void inject(ButterKnife.Finder finder, final LoginActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.login_main, "field 'mainView'");
        target.mainView = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.keyboardView, "field 'keyboardView'");
        target.keyboardView = (KeyboardView) view;
        view = finder.findRequiredView(source, R.id.loginUserDiv, "field 'loginUserDiv'");
        target.loginUserDiv = (LoginUserDiv) view;
        view = finder.findRequiredView(source, R.id.loginPassWordDiv, "field 'loginPassWordDiv'");
        target.loginPassWordDiv = (LoginPassWordDiv) view;
        view = finder.findRequiredView(source, R.id.loginSetAddressDiv, "field 'loginSetAddressDiv'");
        target.loginSetAddressDiv = (LoginSetAddressDiv) view;
        view = finder.findRequiredView(source, R.id.merchantLoginDiv, "field 'merchantLoginDiv'");
        target.merchantLoginDiv = (MerchantLoginDiv) view;
        // The id and field names differ here: the processDiv view fills systemSyncDataDiv.
        view = finder.findRequiredView(source, R.id.processDiv, "field 'systemSyncDataDiv'");
        target.systemSyncDataDiv = (SystemSyncDataDiv) view;
        view = finder.findRequiredView(source, R.id.globalBackGroundImage, "field 'globalBackGroundImage'");
        target.globalBackGroundImage = (GlobalBackGroundImage) view;
    }

    /**
     * Drops every view reference that inject set and touches no other state of the target.
     */
    public static void reset(LoginActivity target) {
        target.mainView = null;
        target.keyboardView = null;
        target.loginUserDiv = null;
        target.loginPassWordDiv = null;
        target.loginSetAddressDiv = null;
        target.merchantLoginDiv = null;
        target.systemSyncDataDiv = null;
        target.globalBackGroundImage = null;
    }
}
