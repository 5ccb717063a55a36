package elnolin.widget.item.dialog;

import android.content.Context;

import elnolin.widget.item.listener.ITextCallback;

/**
 * Dialog that picks a date and a time on wheels and returns them as "yyyy-MM-dd HH:mm".
 */
public class InputDateTimeDialog extends InputDateDialog {

    public InputDateTimeDialog(Context context, String title, String sourceText, ITextCallback textCallback,
                               String memo) {
        super(context, title, sourceText, textCallback, memo, true);
    }
}
