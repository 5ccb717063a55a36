/*
 * Inflates the dialog layout in the constructor, so chained calls can fill the title, message,
 * icon and buttons before show. The dialog registers itself as its own show listener. On each show
 * it runs the stored effect on the root panel for the stored duration. The three button setters
 * only attach listeners. Whichever of setInfoOrOp or isTip ran last decides which buttons appear.
 */
package elnolin.widget.niftymodaldialogeffects;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import elnolin.widget.R;

/**
 * Message dialog set up through chained calls: a title with an icon, a message, and either one
 * "I know" button (info) or a confirm and a cancel button (operation), or no button at all (tip).
 * The chosen effect plays each time it is shown.
 */
public class NiftyDialogBuilder extends Dialog implements DialogInterface.OnShowListener {

    private View dialogView;

    private TextView title;

    private TextView message;

    private ImageView icon;

    private Button button1;

    private Button button2;

    private Button buttonIknow;

    private Effectstype type = null;

    /**
     * Animation length in milliseconds passed to the effect; withDuration replaces it.
     */
    private int duration = 700;

    public NiftyDialogBuilder(Context context) {
        super(context, R.style.nifty_dialog_untran);
        setContentView(R.layout.niftydialog_layout);
        dialogView = findViewById(R.id.parentPanel);
        title = (TextView) findViewById(R.id.alertTitle);
        message = (TextView) findViewById(R.id.message);
        icon = (ImageView) findViewById(R.id.icon);
        button1 = (Button) findViewById(R.id.button1);
        button2 = (Button) findViewById(R.id.button2);
        buttonIknow = (Button) findViewById(R.id.i_know);
        // A Dialog keeps one show listener, so a later setOnShowListener call from outside would
        // replace this one and stop the effect.
        setOnShowListener(this);
    }

    public static NiftyDialogBuilder getInstance(Context context) {
        // Returns a fresh dialog on every call; nothing is cached.
        return new NiftyDialogBuilder(context);
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // With no effect chosen the panel just appears; a chosen effect runs again on every show,
        // not only the first.
        if (type != null) {
            type.start(dialogView, duration);
        }
    }

    public NiftyDialogBuilder withTitle(CharSequence title) {
        this.title.setText(title);
        return this;
    }

    public NiftyDialogBuilder withTitleColor(int color) {
        title.setTextColor(color);
        return this;
    }

    public NiftyDialogBuilder withMessage(CharSequence msg) {
        message.setText(msg);
        return this;
    }

    public NiftyDialogBuilder withMessageColor(int color) {
        message.setTextColor(color);
        return this;
    }

    public NiftyDialogBuilder withIcon(int drawableResId) {
        icon.setImageResource(drawableResId);
        return this;
    }

    public NiftyDialogBuilder withDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public NiftyDialogBuilder withEffect(Effectstype type) {
        this.type = type;
        return this;
    }

    public NiftyDialogBuilder isCancelableOnTouchOutside(boolean cancelable) {
        // Wraps Dialog.setCanceledOnTouchOutside so it can be chained; passing true also makes the
        // dialog cancelable.
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public NiftyDialogBuilder isCancelable(boolean cancelable) {
        // With false the back key no longer closes the dialog either.
        setCancelable(cancelable);
        return this;
    }

    /**
     * true shows the single "I know" button, false the confirm and cancel pair.
     */
    public NiftyDialogBuilder setInfoOrOp(boolean info) {
        // Changes visibility only; listeners set on hidden buttons stay attached and work again if
        // the other mode is chosen later.
        buttonIknow.setVisibility(info ? View.VISIBLE : View.GONE);
        button1.setVisibility(info ? View.GONE : View.VISIBLE);
        button2.setVisibility(info ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * Hides every button: the dialog only shows its message until it is dismissed in code.
     */
    public NiftyDialogBuilder isTip() {
        buttonIknow.setVisibility(View.GONE);
        button1.setVisibility(View.GONE);
        button2.setVisibility(View.GONE);
        return this;
    }

    public NiftyDialogBuilder setButtonIknowClick(View.OnClickListener click) {
        // Replaces any earlier listener. The builder adds no dismiss of its own, so the listener
        // must call dismiss to close the dialog.
        buttonIknow.setOnClickListener(click);
        return this;
    }

    public NiftyDialogBuilder setButton1Click(View.OnClickListener click) {
        button1.setOnClickListener(click);
        return this;
    }

    public NiftyDialogBuilder setButton2Click(View.OnClickListener click) {
        button2.setOnClickListener(click);
        return this;
    }
}
