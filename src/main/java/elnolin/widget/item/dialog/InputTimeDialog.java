/*
 * Modal dialog that picks an hour and a minute on two cyclic wheels and returns the choice as
 * "HH:mm" text to an ITextCallback. The constructor parses sourceText with the shared HH:mm format
 * to get the starting hour and minute, and falls back to the current time. onCreate fills the
 * title, memo and buttons, then calls initDay, which installs the wheel adapters before selecting
 * the starting values. Cancel closes with no callback; OK closes and reports the wheel positions.
 */
package elnolin.widget.item.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

import elnolin.widget.R;
import elnolin.widget.item.listener.ITextCallback;
import elnolin.widget.item.wheel.WheelView;
import elnolin.widget.item.wheel.adapter.NumericWheelAdapter;

public class InputTimeDialog extends Dialog {

    private String title;

    private String sourceText;

    private ITextCallback textCallback;

    private String memo;

    private WheelView hour= null;
    private WheelView minute= null;
    /**
     * Starting wheel positions; initTime replaces the -1 placeholders during construction, before
     * onCreate reads them.
     */
    private int initHour =-1;
    private int initMinute=-1;

    public InputTimeDialog(Context context, String title, String sourceText, ITextCallback textCallback,
                           String memo) {
        super(context, R.style.sDialog);
        this.title = title;
        this.sourceText = sourceText;
        this.textCallback = textCallback;
        this.memo = memo;
        initTime();
    }

    /**
     * Only HOUR_OF_DAY and MINUTE are read from the result, so "09:30" gives hour 9 and minute 30.
     * Blank or unparseable text leaves the current time in place.
     */
    private void initTime(){
        Calendar c = Calendar.getInstance();

        if(StringUtils.isNotBlank(sourceText)){
            try {
                Date d = df.parse(sourceText);
                c.setTime(d);
            }
            catch (ParseException e) {
            }
        }

        initHour = c.get(Calendar.HOUR_OF_DAY);
        initMinute = c.get(Calendar.MINUTE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_time_dialog);
        TextView titl = (TextView) findViewById(R.id.title);
        TextView tvMemo = (TextView) findViewById(R.id.memo);
        TextView txtTip = (TextView) findViewById(R.id.txt_tip);
        hour =(WheelView) findViewById(R.id.hour);
        minute =(WheelView) findViewById(R.id.minute);

        titl.setText(title);
        if (StringUtils.isNotBlank(memo)) {
            tvMemo.setText(memo);
            tvMemo.setVisibility(View.VISIBLE);
        }else{
            tvMemo.setVisibility(View.GONE);
        }

        // tip is always empty here, so the tip view always ends up hidden.
        String tip = "";

        if(StringUtils.isNotBlank(tip)){
            txtTip.setText(tip);
            txtTip.setVisibility(View.VISIBLE);
        }else{
            txtTip.setVisibility(View.GONE);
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
                dismiss();
                // Positions equal the values because both adapters start at 0, and %02d pads them,
                // so hour 9 and minute 5 become "09:05".
                textCallback.onTextBack(String.format("%02d", hour.getCurrentItem()) + ":" + String.format("%02d", minute.getCurrentItem()));
            }
        });
        initDay();
    }

    private void initDay() {


        // Installs the adapters so that the setCurrentItem calls below select within 0 to 23 and 0
        // to 59.
        updateDays(hour, minute);

        hour.setCurrentItem(initHour);
        hour.setCyclic(true);
        LinearLayout.LayoutParams hourParams=(LinearLayout.LayoutParams) hour.getLayoutParams();
        // Fixed height of 160 pixels; the cast requires the wheels to sit inside a LinearLayout.
        hourParams.height=80*2;
        hour.setLayoutParams(hourParams);
        hour.setLabel("时");
        hour.invalidate();

        updateDays(hour, minute);

        minute.setCurrentItem(initMinute);
        minute.setCyclic(true);
        minute.setLabel("分");
        LinearLayout.LayoutParams minsParams=(LinearLayout.LayoutParams) minute.getLayoutParams();
        minsParams.height=80*2;
        minute.setLayoutParams(minsParams);
    }

    // 为时、分滚轮设置数字适配器和字号
    void updateDays(WheelView hour, WheelView minute) {
        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY)
                + hour.getCurrentItem());
        calendar.set(Calendar.MINUTE, minute.getCurrentItem());

        // Minute labels are padded to two digits, while hour labels use the adapter's default
        // format.
        minute.setAdapter(new NumericWheelAdapter(getContext(), 0, 59, "%02d"));
        minute.TEXT_SIZE=18;
        hour.setAdapter(new NumericWheelAdapter(getContext(), 0, 23));
        hour.TEXT_SIZE=18;
    }


    /**
     * Static pattern that initTime uses to parse sourceText for every instance.
     */
    private static final DateFormat df = new SimpleDateFormat("HH:mm");
}
