/*
 * Collects a number in a text field whose keyboard and length are shaped by the constructor and
 * setters. It shows a hint describing the bounds, and on OK validates the trimmed text before
 * passing it to textCallback. The setters only store values: maxLength and the hint are read once
 * in onCreate, when the dialog is first shown, while min and max are read again at each OK press.
 * Clear empties the field and cancel closes without a callback.
 */
package elnolin.widget.item.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.apache.commons.lang3.StringUtils;

import elnolin.widget.R;
import elnolin.widget.item.listener.ITextCallback;

/**
 * Dialog for a whole or decimal number. Like InputTextDialog, a bound of zero or below (the
 * items pass -1) means none. OK hands back the text as typed, which may be empty; a number outside
 * min..max, or text that is no number, keeps the dialog open with a message.
 */
public class InputNumberDialog extends Dialog {

    private String title;

    private String sourceText;

    private ITextCallback textCallback;

    private boolean isFloat;

    private boolean allowNegative;

    /**
     * -1 leaves the length unlimited; any value above zero caps the typed characters.
     */
    private int maxLength = -1;

    /**
     * A bound counts only above zero, so 0 behaves like -1: with min = 0 negative values are
     * stopped only by allowNegative.
     */
    private long min = -1;

    private long max = -1;

    private EditText cont = null;

    private TextView inputSpec = null;

    public InputNumberDialog(Context context, String title, String sourceText, ITextCallback textCallback,
                             boolean isFloat, boolean allowNegative) {
        super(context, R.style.sDialog);
        this.title = title;
        this.sourceText = sourceText;
        this.textCallback = textCallback;
        this.isFloat = isFloat;
        this.allowNegative = allowNegative;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setMin(long min) {
        this.min = min;
    }

    public void setMax(long max) {
        this.max = max;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_number_dialog);
        TextView titl = (TextView) findViewById(R.id.title);
        TextView txtTip = (TextView) findViewById(R.id.txt_tip);
        inputSpec = (TextView) findViewById(R.id.input_spec);
        cont = (EditText) findViewById(R.id.input_text);
        titl.setText(title);
        // Flags are OR-ed together: a number keyboard, plus a decimal point when isFloat and a
        // minus sign when allowNegative. This only shapes the keyboard; the OK listener tests the
        // same rules again.
        cont.setInputType(InputType.TYPE_CLASS_NUMBER
                | (isFloat ? InputType.TYPE_NUMBER_FLAG_DECIMAL : 0)
                | (allowNegative ? InputType.TYPE_NUMBER_FLAG_SIGNED : 0));
        if (maxLength > 0) {
            // setFilters replaces the filter list, so the length cap is the only filter the field
            // keeps.
            cont.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        cont.setText(sourceText);
        if (StringUtils.isNotBlank(sourceText)) {
            cont.setSelection(cont.getText().length());
        }

        // Tip choice: both bounds above zero give the range text, and only max or only min give
        // the one-sided text. With neither, tip stays empty and the hint is hidden. E.g. min 0,
        // max 100 shows number_tip_max with 100.
        String tip = "";
        if (max > 0) {
            if (min > 0) {
                tip = getContext().getString(R.string.number_tip, min, max);
            } else {
                tip = getContext().getString(R.string.number_tip_max, max);
            }
        } else if (min > 0) {
            tip = getContext().getString(R.string.number_tip_min, min);
        }
        if (StringUtils.isNotBlank(tip)) {
            txtTip.setText(tip);
            txtTip.setVisibility(View.VISIBLE);
        } else {
            txtTip.setVisibility(View.GONE);
        }

        Button cancel = (Button) findViewById(R.id.btn_cancel);
        Button clear = (Button) findViewById(R.id.btn_clear);
        Button ok = (Button) findViewById(R.id.btn_ok);

        clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cont.setText("");
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String txt = cont.getText().toString().trim();
                // Empty text skips all checks, so OK with a cleared field always closes and hands
                // back "".
                if (txt.length() > 0) {
                    double value;
                    try {
                        // Whole numbers go through Long.parseLong, so with isFloat false "3.5" or
                        // "1e3" fails here with input_error. The long is widened to double so one
                        // set of comparisons serves both cases.
                        value = isFloat ? Double.parseDouble(txt) : Long.parseLong(txt);
                    } catch (NumberFormatException e) {
                        inputSpec.setText(R.string.input_error);
                        return;
                    }
                    // Checked even though the keyboard lacks a minus sign, because sourceText can
                    // already hold one.
                    if (value < 0 && !allowNegative) {
                        inputSpec.setText(R.string.input_error);
                        return;
                    }
                    // Each failed check writes its message and returns, leaving the dialog open.
                    // Example: min 10, max 100, input "5" shows number_min_valid with 10; "150"
                    // shows number_max_valid with 100.
                    if (min > 0 && value < min) {
                        inputSpec.setText(getContext().getString(R.string.number_min_valid, min));
                        return;
                    }
                    if (max > 0 && value > max) {
                        inputSpec.setText(getContext().getString(R.string.number_max_valid, max));
                        return;
                    }
                }
                dismiss();
                // The callback gets the trimmed text as typed, not the parsed value, so "007"
                // comes back as "007".
                textCallback.onTextBack(txt);
            }
        });
    }
}
