/*
 * On-screen keyboard that inflates the globle_keyboard layout into itself, binds its letter, digit
 * and symbol buttons, and keeps the typed text in initString. Each button press goes through one
 * shared BtnClickListener. That listener edits initString according to the button's tag and then
 * passes the whole new string to the OnKeyBoardClickListener. Callers seed the text with
 * setInitString and read it back with getInitString. A listener must be set before the first
 * press, since every press calls it.
 */
package elnolin.widget.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elnolin.utils.StringUtils;

import elnolin.widget.R;
import elnolin.rest.queue.keyboad.OnKeyBoardClickListener;

/**
 * 独立虚拟键盘
 */

public class KeyboardView extends LinearLayout {
    /**
     * Tag values that mark the three editing keys; any other tag string is appended to the text
     * literally.
     */
    private static final String KEY_BACKSPACE = "KEY_BACKSPACE";
    private static final String KEY_CLEAR     = "KEY_CLEAR";
    private static final String KEY_AT        = "KEY_AT";

    /**
     * Button references looked up by id in initMainView; initButtonEvent needs every one of them
     * to be non-null.
     */
    private Button              numBtn1, numBtn2, numBtn3, numBtn4, numBtn5, numBtn6, numBtn7,
            numBtn8, numBtn9, numBtn0;
    private Button              btnPoint, btnAt, btnClear, btnBackspace;
    private Button              btnQ, btnW, btnE, btnR, btnT, btnY, btnU, btnI, btnO, btnP;
    private Button              btnA, btnS, btnD, btnF, btnG, btnH, btnJ, btnK, btnL, btnUnderline;
    private Button              btnZ, btnX, btnC, btnV, btnB, btnN, btnM, btn_colon, btn_backline;

    /**
     * Current typed text; the constructor starts it as an empty string and each branch of onClick
     * leaves it non-null.
     */
    private String              initString;
    private OnKeyBoardClickListener keyBoardClickListener;

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout's views to this LinearLayout, which is
        // why findViewById in initMainView finds the buttons.
        inflater.inflate(R.layout.globle_keyboard, this);
        this.initString = "";
        // initMainView must run before initButtonEvent, because the latter calls
        // setOnClickListener on the fields the former fills.
        initMainView();
        initButtonEvent();
    }

    public void setOnKeyBoardClickListener(
            OnKeyBoardClickListener keyBoardClickListener) {
        this.keyBoardClickListener = keyBoardClickListener;
    }

    public String getInitString() {
        return initString;
    }

    public void setInitString(String initString) {
        this.initString = StringUtils.nullToEmpty(initString);
    }

    /**
     * Single listener shared by every button; the button's tag, not its label, decides the action.
     */
    private class BtnClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // The casts require each bound view to be a Button whose tag is a String; a button
            // with no tag makes tag.equals throw.
            Button btn = (Button) v;
            String tag = (String) btn.getTag();
            if (tag.equals(KEY_BACKSPACE)) {
                // Drops the last character, e.g. "ab12" becomes "ab1"; an empty string stays
                // empty.
                initString = (initString != null && initString.length() > 0) ? initString
                        .substring(0, initString.length() - 1) : "";
            } else if (tag.equals(KEY_CLEAR)) {
                initString = "";
            } else if (tag.equals(KEY_AT)) {
                // KEY_AT appends a literal "@" instead of its tag text, e.g. "user" becomes
                // "user@".
                StringBuffer sb = new StringBuffer(initString);
                sb.append("@");
                initString = sb.toString();
            } else {
                // Every other key appends its tag as is, so the layout's tag strings decide what
                // is typed; e.g. a tag "q" turns "ab" into "abq".
                StringBuffer sb = new StringBuffer(initString);
                sb.append(tag);
                initString = sb.toString();
            }
            // Called after every press, including clear and backspace, with the full current text
            // rather than the single key; with no listener set, this throws NullPointerException.
            keyBoardClickListener.onKeyBoardClick(initString);
        }
    }

    /**
     * Binds the one shared listener to each of the 43 button fields; a button left out here would
     * show on screen but never change the text.
     */
    private void initButtonEvent() {
        BtnClickListener listener = new BtnClickListener();
        btnQ.setOnClickListener(listener);
        btnW.setOnClickListener(listener);
        btnE.setOnClickListener(listener);
        btnR.setOnClickListener(listener);
        btnT.setOnClickListener(listener);
        btnY.setOnClickListener(listener);
        btnU.setOnClickListener(listener);
        btnI.setOnClickListener(listener);
        btnO.setOnClickListener(listener);
        btnP.setOnClickListener(listener);
        btnA.setOnClickListener(listener);
        btnS.setOnClickListener(listener);
        btnD.setOnClickListener(listener);
        btnF.setOnClickListener(listener);
        btnG.setOnClickListener(listener);
        btnH.setOnClickListener(listener);
        btnJ.setOnClickListener(listener);
        btnK.setOnClickListener(listener);
        btnL.setOnClickListener(listener);
        btnZ.setOnClickListener(listener);
        btnX.setOnClickListener(listener);
        btnC.setOnClickListener(listener);
        btnV.setOnClickListener(listener);
        btnB.setOnClickListener(listener);
        btnN.setOnClickListener(listener);
        btnM.setOnClickListener(listener);
        numBtn1.setOnClickListener(listener);
        numBtn2.setOnClickListener(listener);
        numBtn3.setOnClickListener(listener);
        numBtn4.setOnClickListener(listener);
        numBtn5.setOnClickListener(listener);
        numBtn6.setOnClickListener(listener);
        numBtn7.setOnClickListener(listener);
        numBtn8.setOnClickListener(listener);
        numBtn9.setOnClickListener(listener);
        numBtn0.setOnClickListener(listener);
        btnPoint.setOnClickListener(listener);
        btnUnderline.setOnClickListener(listener);
        btnAt.setOnClickListener(listener);
        btnBackspace.setOnClickListener(listener);
        btnClear.setOnClickListener(listener);
        btn_backline.setOnClickListener(listener);
        btn_colon.setOnClickListener(listener);

    }

    /**
     * Each id must exist in globle_keyboard and refer to a Button; otherwise the cast fails, or
     * the field stays null and initButtonEvent throws.
     */
    private void initMainView() {
        btnQ = (Button) findViewById(R.id.btn_q);
        btnW = (Button) findViewById(R.id.btn_w);
        btnE = (Button) findViewById(R.id.btn_e);
        btnR = (Button) findViewById(R.id.btn_r);
        btnT = (Button) findViewById(R.id.btn_t);
        btnY = (Button) findViewById(R.id.btn_y);
        btnU = (Button) findViewById(R.id.btn_u);
        btnI = (Button) findViewById(R.id.btn_i);
        btnO = (Button) findViewById(R.id.btn_o);
        btnP = (Button) findViewById(R.id.btn_p);
        btnA = (Button) findViewById(R.id.btn_a);
        btnS = (Button) findViewById(R.id.btn_s);
        btnD = (Button) findViewById(R.id.btn_d);
        btnF = (Button) findViewById(R.id.btn_f);
        btnG = (Button) findViewById(R.id.btn_g);
        btnH = (Button) findViewById(R.id.btn_h);
        btnJ = (Button) findViewById(R.id.btn_j);
        btnK = (Button) findViewById(R.id.btn_k);
        btnL = (Button) findViewById(R.id.btn_l);
        btnZ = (Button) findViewById(R.id.btn_z);
        btnX = (Button) findViewById(R.id.btn_x);
        btnC = (Button) findViewById(R.id.btn_c);
        btnV = (Button) findViewById(R.id.btn_v);
        btnB = (Button) findViewById(R.id.btn_b);
        btnN = (Button) findViewById(R.id.btn_n);
        btnM = (Button) findViewById(R.id.btn_m);
        numBtn1 = (Button) findViewById(R.id.btn_1);
        numBtn2 = (Button) findViewById(R.id.btn_2);
        numBtn3 = (Button) findViewById(R.id.btn_3);
        numBtn4 = (Button) findViewById(R.id.btn_4);
        numBtn5 = (Button) findViewById(R.id.btn_5);
        numBtn6 = (Button) findViewById(R.id.btn_6);
        numBtn7 = (Button) findViewById(R.id.btn_7);
        numBtn8 = (Button) findViewById(R.id.btn_8);
        numBtn9 = (Button) findViewById(R.id.btn_9);
        numBtn0 = (Button) findViewById(R.id.btn_0);
        btnPoint = (Button) findViewById(R.id.btn_point);
        btnAt = (Button) findViewById(R.id.btn_at);
        btnUnderline = (Button) findViewById(R.id.btn_underline);
        btnClear = (Button) findViewById(R.id.btn_clear);
        btnBackspace = (Button) findViewById(R.id.btn_backspace);
        btn_colon = (Button) findViewById(R.id.btn_colon);
        btn_backline = (Button) findViewById(R.id.btn_backline);
    }

}
