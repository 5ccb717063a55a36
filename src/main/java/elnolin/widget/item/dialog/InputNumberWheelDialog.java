/*
 * Shows one non-cyclic number wheel from min to max with an optional memo line. onCreate maps
 * sourceText to a wheel index, and OK maps the index back to a number and passes it to
 * textCallback. Cancel closes without a callback.
 */
package elnolin.widget.item.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

import elnolin.widget.R;
import elnolin.widget.item.listener.ITextCallback;
import elnolin.widget.item.wheel.WheelView;
import elnolin.widget.item.wheel.adapter.NumericWheelAdapter;

/**
 * Dialog that picks a whole number from min to max on one wheel and returns it as text. It starts
 * at sourceText when that is a number in range, otherwise at min.
 */
public class InputNumberWheelDialog extends Dialog {

    private String title;

    private String sourceText;

    private ITextCallback textCallback;

    private String memo;

    /**
     * min and max are inclusive: the wheel holds max - min + 1 items, e.g. 5..20 gives 16.
     */
    private int min;

    private int max;

    private WheelView number = null;

    public InputNumberWheelDialog(Context context, String title, String sourceText, ITextCallback textCallback,
                                  String memo, int min, int max) {
        super(context, R.style.sDialog);
        this.title = title;
        this.sourceText = sourceText;
        this.textCallback = textCallback;
        this.memo = memo;
        this.min = min;
        this.max = max;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_number_wheel_dialog);
        TextView titl = (TextView) findViewById(R.id.title);
        TextView tvMemo = (TextView) findViewById(R.id.memo);
        number = (WheelView) findViewById(R.id.number);
        titl.setText(title);
        if (StringUtils.isNotBlank(memo)) {
            tvMemo.setText(memo);
            tvMemo.setVisibility(View.VISIBLE);
        } else {
            tvMemo.setVisibility(View.GONE);
        }

        number.TEXT_SIZE = 18;
        number.setAdapter(new NumericWheelAdapter(getContext(), min, max));
        // Index = value - min, e.g. min 5 and "12" give index 7. Null, blank or non-numeric text
        // falls back to min, which is index 0. A number outside min..max gives an index
        // setCurrentItem ignores, so the wheel stays on its first item.
        number.setCurrentItem(NumberUtils.toInt(StringUtils.trim(sourceText), min) - min);

        Button cancel = (Button) findViewById(R.id.btn_cancel);
        Button ok = (Button) findViewById(R.id.btn_ok);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                // Reverses the mapping: index 7 with min 5 returns "12".
                textCallback.onTextBack(String.valueOf(min + number.getCurrentItem()));
            }
        });
    }
}
