/*
 * Provides an on-screen keyboard of letter, digit and symbol buttons that builds one string and
 * reports it after every press. The constructor inflates the layout into this view, looks up each
 * button, then attaches a click handler to each one. The handler edits the shared initString field
 * according to the button's tag and passes the whole new string to the registered
 * OnKeyBoardClickListener. Callers can seed or read the text through setInitString and
 * getInitString, and seeding does not notify the listener.
 */
package elnolin.rest.queue.keyboad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elnolin.utils.StringUtils;

import elnolin.rest.queue.R;

public class KeyboardView extends LinearLayout {

	/**
	 * Letter keys, each looked up in initMainView and wired in initButtonEvent; what a key adds to
	 * the text comes from its tag, not its label.
	 */
	private Button btnQ, btnW, btnE, btnR, btnT, btnY, btnU, btnI, btnO, btnP,
			btnA, btnS, btnD, btnF, btnG, btnH, btnJ, btnK, btnL, btnZ, btnX,
			btnC, btnV, btnB, btnN, btnM;
	/**
	 * Digit, symbol and editing keys; a tag equal to one of the constants below triggers an edit,
	 * and any other tag is appended as text.
	 */
	private Button numBtn1, numBtn2, numBtn3, numBtn4, numBtn5, numBtn6,
			numBtn7, numBtn8, numBtn9, numBtn0, btnPoint,btnAt,btnUnderline,btnClear,btnBackspace,btn_colon,btn_backline;
	
	/**
	 * Tag values compared with equals in onClick; a button whose tag matches one of these edits
	 * the text instead of appending the tag.
	 */
	private static final  String KEY_BACKSPACE="KEY_BACKSPACE";
	private static final String KEY_CLEAR="KEY_CLEAR";
	private static final String KEY_AT="KEY_AT";
	
	/**
	 * Receives the full text after each press; it must be set before the first click because
	 * onClick calls it without a null check.
	 */
	private OnKeyBoardClickListener keyBoardClickListener;
	
	
	/**
	 * Text accumulated so far, shared by all key handlers; it starts empty, and every edit
	 * replaces it with a new string.
	 */
	private String initString="";
	/**
	 * 构造函数
	 *
	 * @param context
	 * @param attrs
	 */
	public KeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflation must come before initMainView because findViewById searches the children that
		// this layout adds to the view, and initButtonEvent must follow so that the button fields
		// are already assigned.
		inflater.inflate(R.layout.globle_keyboard, this);
		this.initMainView();
		this.initButtonEvent();
	}
	
	
	public void setOnKeyBoardClickListener(OnKeyBoardClickListener keyBoardClickListener) {
		this.keyBoardClickListener = keyBoardClickListener;
	}


	public String getInitString() {
		return initString;
	}


	/**
	 * Seeds the text that later key presses extend, after passing it through
	 * StringUtils.nullToEmpty; the listener is not called here, so a caller that shows the text
	 * must update it itself.
	 */
	public void setInitString(String initString) {
		this.initString = StringUtils.nullToEmpty(initString);
	}


	/**
	 * 初始化按钮事件
	 */
	private void initButtonEvent() {

		// A fresh listener per button behaves the same as one shared listener, since the handler
		// keeps no state of its own and works only on the outer initString.
		this.btnQ.setOnClickListener(new BtnClickListener());
		this.btnW.setOnClickListener(new BtnClickListener());
		this.btnE.setOnClickListener(new BtnClickListener());
		this.btnR.setOnClickListener(new BtnClickListener());
		this.btnT.setOnClickListener(new BtnClickListener());
		this.btnY.setOnClickListener(new BtnClickListener());
		this.btnU.setOnClickListener(new BtnClickListener());
		this.btnI.setOnClickListener(new BtnClickListener());
		this.btnO.setOnClickListener(new BtnClickListener());
		this.btnP.setOnClickListener(new BtnClickListener());
		this.btnA.setOnClickListener(new BtnClickListener());
		this.btnS.setOnClickListener(new BtnClickListener());
		this.btnD.setOnClickListener(new BtnClickListener());
		this.btnF.setOnClickListener(new BtnClickListener());
		this.btnG.setOnClickListener(new BtnClickListener());
		this.btnH.setOnClickListener(new BtnClickListener());
		this.btnJ.setOnClickListener(new BtnClickListener());
		this.btnK.setOnClickListener(new BtnClickListener());
		this.btnL.setOnClickListener(new BtnClickListener());
		this.btnZ.setOnClickListener(new BtnClickListener());
		this.btnX.setOnClickListener(new BtnClickListener());
		this.btnC.setOnClickListener(new BtnClickListener());
		this.btnV.setOnClickListener(new BtnClickListener());
		this.btnB.setOnClickListener(new BtnClickListener());
		this.btnN.setOnClickListener(new BtnClickListener());
		this.btnM.setOnClickListener(new BtnClickListener());

		this.numBtn1.setOnClickListener(new BtnClickListener());
		this.numBtn2.setOnClickListener(new BtnClickListener());
		this.numBtn3.setOnClickListener(new BtnClickListener());
		this.numBtn4.setOnClickListener(new BtnClickListener());
		this.numBtn5.setOnClickListener(new BtnClickListener());
		this.numBtn6.setOnClickListener(new BtnClickListener());
		this.numBtn7.setOnClickListener(new BtnClickListener());
		this.numBtn8.setOnClickListener(new BtnClickListener());
		this.numBtn9.setOnClickListener(new BtnClickListener());
		this.numBtn0.setOnClickListener(new BtnClickListener());

		this.btnPoint.setOnClickListener(new BtnClickListener());
		this.btnUnderline.setOnClickListener(new BtnClickListener());
		this.btnAt.setOnClickListener(new BtnClickListener());
		this.btnBackspace.setOnClickListener(new BtnClickListener());
		this.btnClear.setOnClickListener(new BtnClickListener());
		this.btn_backline.setOnClickListener(new BtnClickListener());
		this.btn_colon.setOnClickListener(new BtnClickListener());
	}

	/**
	 * Binds every key field from the inflated layout; these ids must exist there because
	 * initButtonEvent dereferences each field assigned here.
	 */
	private void initMainView() {
		this.btnQ = (Button) this.findViewById(R.id.btn_q);
		this.btnW = (Button) this.findViewById(R.id.btn_w);
		this.btnE = (Button) this.findViewById(R.id.btn_e);
		this.btnR = (Button) this.findViewById(R.id.btn_r);
		this.btnT = (Button) this.findViewById(R.id.btn_t);
		this.btnY = (Button) this.findViewById(R.id.btn_y);
		this.btnU = (Button) this.findViewById(R.id.btn_u);
		this.btnI = (Button) this.findViewById(R.id.btn_i);
		this.btnO = (Button) this.findViewById(R.id.btn_o);
		this.btnP = (Button) this.findViewById(R.id.btn_p);
		this.btnA = (Button) this.findViewById(R.id.btn_a);
		this.btnS = (Button) this.findViewById(R.id.btn_s);
		this.btnD = (Button) this.findViewById(R.id.btn_d);
		this.btnF = (Button) this.findViewById(R.id.btn_f);
		this.btnG = (Button) this.findViewById(R.id.btn_g);
		this.btnH = (Button) this.findViewById(R.id.btn_h);
		this.btnJ = (Button) this.findViewById(R.id.btn_j);
		this.btnK = (Button) this.findViewById(R.id.btn_k);
		this.btnL = (Button) this.findViewById(R.id.btn_l);
		this.btnZ = (Button) this.findViewById(R.id.btn_z);
		this.btnX = (Button) this.findViewById(R.id.btn_x);
		this.btnC = (Button) this.findViewById(R.id.btn_c);
		this.btnV = (Button) this.findViewById(R.id.btn_v);
		this.btnB = (Button) this.findViewById(R.id.btn_b);
		this.btnN = (Button) this.findViewById(R.id.btn_n);
		this.btnM = (Button) this.findViewById(R.id.btn_m);

		this.numBtn1 = (Button) this.findViewById(R.id.btn_1);
		this.numBtn2 = (Button) this.findViewById(R.id.btn_2);
		this.numBtn3 = (Button) this.findViewById(R.id.btn_3);
		this.numBtn4 = (Button) this.findViewById(R.id.btn_4);
		this.numBtn5 = (Button) this.findViewById(R.id.btn_5);
		this.numBtn6 = (Button) this.findViewById(R.id.btn_6);
		this.numBtn7 = (Button) this.findViewById(R.id.btn_7);
		this.numBtn8 = (Button) this.findViewById(R.id.btn_8);
		this.numBtn9 = (Button) this.findViewById(R.id.btn_9);
		this.numBtn0 = (Button) this.findViewById(R.id.btn_0);

		this.btnPoint = (Button) this.findViewById(R.id.btn_point);
		this.btnAt = (Button) this.findViewById(R.id.btn_at);
		this.btnUnderline=(Button) this.findViewById(R.id.btn_underline);
		this.btnClear=(Button) this.findViewById(R.id.btn_clear);
		this.btnBackspace=(Button) this.findViewById(R.id.btn_backspace);
		this.btn_colon =(Button) this.findViewById(R.id.btn_colon);
		this.btn_backline=(Button) this.findViewById(R.id.btn_backline);

	}

	/**
	 * Handles every key: the tag, read as a String, selects the edit, and the listener always
	 * receives the complete text rather than the single key.
	 */
	private class BtnClickListener implements android.view.View.OnClickListener {
		public void onClick(View v) {
			Button btn = (Button) v;
			String tag = (String) btn.getTag();
			
			// Example with initString "ab": backspace gives "a", clear gives "", the at key gives
			// "ab@", and a key tagged "7" gives "ab7".
			if(tag.equals(KEY_BACKSPACE)){
				// On an empty string, backspace leaves it empty instead of calling substring with
				// a negative end.
				initString = initString!=null && initString.length() > 0 ? initString.substring(0, initString.length() - 1):"";
			}else if(tag.equals(KEY_CLEAR)){
				initString="";
			}else if(tag.equals(KEY_AT)){
				StringBuffer sb = new StringBuffer(initString);
				sb.append("@");
				initString = sb.toString();
			}else{
				StringBuffer sb = new StringBuffer(initString);
				sb.append(tag);
				initString = sb.toString();
			}
			// Runs after every branch, including backspace on empty text, so the listener can
			// receive the same string twice in a row.
			keyBoardClickListener.onKeyBoardClick(initString);
		}
	}

}
