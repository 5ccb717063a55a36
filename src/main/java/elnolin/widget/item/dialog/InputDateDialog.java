/*
 * Builds a date picker from three number wheels (five with time) on the dialog's layout, seeded
 * from sourceText, which is parsed with the same pattern later used to format the result. The
 * constructor fixes df and init. onCreate, run when the dialog is first shown, turns init into
 * wheel indexes. The OK listener turns the indexes back into a Calendar, dismisses, and passes the
 * formatted text to textCallback. Cancel closes without any callback.
 */
package elnolin.widget.item.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.commons.lang3.StringUtils;

import elnolin.widget.R;
import elnolin.widget.item.listener.ITextCallback;
import elnolin.widget.item.wheel.WheelView;
import elnolin.widget.item.wheel.adapter.NumericWheelAdapter;

/**
 * Dialog that picks a year, month and day on wheels and returns them as "yyyy-MM-dd"; with time
 * (InputDateTimeDialog) also an hour and a minute, as "yyyy-MM-dd HH:mm". A day past the end of
 * the chosen month becomes its last day.
 */
public class InputDateDialog extends Dialog {

    /**
     * Year wheel index 0 stands for this year, so index = year - START_YEAR on the way in and the
     * reverse on OK; e.g. 2024 is index 124.
     */
    private static final int START_YEAR = 1900;

    private static final int END_YEAR = 2100;

    private String title;

    private ITextCallback textCallback;

    private String memo;

    private boolean withTime;

    private DateFormat df;

    /**
     * The date shown first: sourceText when it parses, otherwise now.
     */
    private Calendar init = Calendar.getInstance();

    private WheelView year, month, day, hour, minute;

    public InputDateDialog(Context context, String title, String sourceText, ITextCallback textCallback,
                           String memo) {
        this(context, title, sourceText, textCallback, memo, false);
    }

    protected InputDateDialog(Context context, String title, String sourceText, ITextCallback textCallback,
                              String memo, boolean withTime) {
        super(context, R.style.sDialog);
        this.title = title;
        this.textCallback = textCallback;
        this.memo = memo;
        this.withTime = withTime;
        // The same df parses sourceText and formats the result, so a value handed back reads in
        // again unchanged. SimpleDateFormat is lenient by default, so an out-of-range field such
        // as day 32 rolls into the next month rather than failing.
        df = new SimpleDateFormat(withTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd");
        if (StringUtils.isNotBlank(sourceText)) {
            try {
                init.setTime(df.parse(sourceText));
            } catch (ParseException e) {
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(withTime ? R.layout.input_date_time_dialog : R.layout.input_date_dialog);
        TextView titl = (TextView) findViewById(R.id.title);
        TextView tvMemo = (TextView) findViewById(R.id.memo);
        titl.setText(title);
        if (StringUtils.isNotBlank(memo)) {
            tvMemo.setText(memo);
            tvMemo.setVisibility(View.VISIBLE);
        } else {
            tvMemo.setVisibility(View.GONE);
        }

        // A year outside 1900..2100 gives an index the wheel ignores, leaving it on its first
        // item, 1900.
        year = initWheel(R.id.year, START_YEAR, END_YEAR, null, init.get(Calendar.YEAR) - START_YEAR, "年");
        // Must follow initWheel, which makes every wheel cyclic, so the year stops at both ends
        // instead of wrapping.
        year.setCyclic(false);
        // Calendar.MONTH is 0-based, which matches the index of a 1..12 wheel directly; the day
        // needs minus 1 because DAY_OF_MONTH starts at 1.
        month = initWheel(R.id.month, 1, 12, "%02d", init.get(Calendar.MONTH), "月");
        day = initWheel(R.id.day, 1, 31, "%02d", init.get(Calendar.DAY_OF_MONTH) - 1, "日");
        if (withTime) {
            hour = initWheel(R.id.hour, 0, 23, "%02d", init.get(Calendar.HOUR_OF_DAY), "时");
            minute = initWheel(R.id.minute, 0, 59, "%02d", init.get(Calendar.MINUTE), "分");
        }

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
                Calendar c = Calendar.getInstance();
                // clear drops the current time that getInstance filled in, so seconds and
                // milliseconds are zero and, without time, hour and minute are too.
                c.clear();
                // Day 1 is set first so getActualMaximum reports the length of the chosen month;
                // setting the wheel's day straight away could roll 31 February into March.
                // Example: year index 123 (2023), month index 1 (February), day index 30 gives
                // min(31, 28) = 28, so 2023-02-28.
                c.set(START_YEAR + year.getCurrentItem(), month.getCurrentItem(), 1);
                c.set(Calendar.DAY_OF_MONTH, Math.min(day.getCurrentItem() + 1, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
                if (withTime) {
                    c.set(Calendar.HOUR_OF_DAY, hour.getCurrentItem());
                    c.set(Calendar.MINUTE, minute.getCurrentItem());
                }
                dismiss();
                // textCallback is called without a null check, so it must be set.
                textCallback.onTextBack(df.format(c.getTime()));
            }
        });
    }

    /**
     * Shared set-up of one wheel: items min..max in format (plain numbers when null), starting at
     * index current, cyclic, with label after the chosen item. TEXT_SIZE is set before the adapter
     * so the layout pass the adapter requests measures at 18.
     */
    private WheelView initWheel(int id, int min, int max, String format, int current, String label) {
        WheelView wheel = (WheelView) findViewById(id);
        wheel.TEXT_SIZE = 18;
        wheel.setAdapter(new NumericWheelAdapter(getContext(), min, max, format));
        wheel.setCurrentItem(current);
        wheel.setCyclic(true);
        wheel.setLabel(label);
        return wheel;
    }
}
