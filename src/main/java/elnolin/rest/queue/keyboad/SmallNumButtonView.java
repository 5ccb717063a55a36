/*
 * Builds a compact digit pad inside a container supplied by the caller and types into whichever
 * TextView was last passed to setInvokeItem. The constructor stores its collaborators and runs
 * init, which inflates and attaches the pad, binds the buttons, and then wires a click handler to
 * each key. Each press passes the button's tag to setNum. For a digit, setNum appends it within
 * the optional length limit and notifies the IKeyboardInput; for the "clear" tag it removes the
 * last character without notifying it. setInvokeItem must be called before the first press.
 */
package elnolin.rest.queue.keyboad;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import elnolin.rest.queue.R;

public class SmallNumButtonView implements IView {

	/**
	 * Maximum text length; -1, which is both the default and the value set for a null limit, turns
	 * the check off.
	 */
	private int maxlenth =-1;

	private TextView invokeItem;
	
	private LayoutInflater inflater;
	
	private LinearLayout parentContainer;

	private View numButtonView;

	private Button numBtn1, numBtn2, numBtn3, numBtn4, numBtn5, numBtn6,
			numBtn7, numBtn8, numBtn9, numBtn0;
	private ImageButton numBtnClear;

	/**
	 * Notified through letterInput after each digit press; confirmInput is not called from this
	 * class.
	 */
	private IKeyboardInput keyboardInput;

	/**
	 * 构造函数
	 * 
	 * @param parentContainer
	 * @param inflater
	 * @param keyboardInput
	 */
	public SmallNumButtonView(LinearLayout parentContainer, LayoutInflater inflater, IKeyboardInput keyboardInput) {
		this.inflater = inflater;
		this.parentContainer = parentContainer;
		this.keyboardInput = keyboardInput;
		this.init();
	}
	
	/**
	 * 初始化
	 */
	public void init(){
		this.initMainView();
		this.initButtonView();
		this.initButtonEvent();
	}
	
	/**
	 * 初始化页面
	 */
	public void initMainView(){
		// Inflated with a null parent, so the pad appears only because of the explicit addView on
		// the next line.
		this.numButtonView = this.inflater.inflate(R.layout.small_num_input_view, null);
		this.parentContainer.addView(this.numButtonView);
	}
	
	/**
	 * 初始化按钮
	 */
	private void initButtonView(){
		this.numBtn1 = (Button) this.numButtonView.findViewById(R.id.btn_1);
		this.numBtn2 = (Button) this.numButtonView.findViewById(R.id.btn_2);
		this.numBtn3 = (Button) this.numButtonView.findViewById(R.id.btn_3);
		this.numBtn4 = (Button) this.numButtonView.findViewById(R.id.btn_4);
		this.numBtn5 = (Button) this.numButtonView.findViewById(R.id.btn_5);
		this.numBtn6 = (Button) this.numButtonView.findViewById(R.id.btn_6);
		this.numBtn7 = (Button) this.numButtonView.findViewById(R.id.btn_7);
		this.numBtn8 = (Button) this.numButtonView.findViewById(R.id.btn_8);
		this.numBtn9 = (Button) this.numButtonView.findViewById(R.id.btn_9);
		this.numBtn0 = (Button) this.numButtonView.findViewById(R.id.btn_0);
		
		this.numBtnClear = (ImageButton) this.numButtonView.findViewById(R.id.btn_back);
	}
	
	/**
	 * 初始化按钮事件
	 */
	private void initButtonEvent(){
		this.numBtn1.setOnClickListener(new NumBtnClickListener());
		this.numBtn2.setOnClickListener(new NumBtnClickListener());
		this.numBtn3.setOnClickListener(new NumBtnClickListener());
		this.numBtn4.setOnClickListener(new NumBtnClickListener());
		this.numBtn5.setOnClickListener(new NumBtnClickListener());
		this.numBtn6.setOnClickListener(new NumBtnClickListener());
		this.numBtn7.setOnClickListener(new NumBtnClickListener());
		this.numBtn8.setOnClickListener(new NumBtnClickListener());
		this.numBtn9.setOnClickListener(new NumBtnClickListener());
		this.numBtn0.setOnClickListener(new NumBtnClickListener());

		this.numBtnClear.setOnClickListener(new NumBtnClickListener());
	}
	
	/**
	 * NumBtnClickListener
	 */
	private class NumBtnClickListener implements android.view.View.OnClickListener {
		public void onClick(View v) {
			String tag = (String) v.getTag();
			setNum(tag);
		}
	}
	
	private void setNum(String num){
		if (!"clear".equals(num)) {
			String numStr = (String) this.invokeItem.getText();
			// -1 means no length limit
			if(maxlenth==-1 || numStr.length()<maxlenth){
				numStr += num;
				this.invokeItem.setText(numStr);
			}
			this.keyboardInput.letterInput();
		}else {
			// Deletes one character from the end, and empty text stays empty.
			String numStr = (String) this.invokeItem.getText();
			if (numStr != null && numStr.length() > 0) {
				numStr = numStr.substring(0, numStr.length() - 1);
			}else{
				numStr="";
			}
			this.invokeItem.setText(numStr);
		}
	}

	@Override
	public void setVisibility(int vis) {
		this.numButtonView.setVisibility(vis);
	}

	public void setInvokeItem(TextView invokeItem,Integer maxlenth) {
		if(maxlenth!=null)
			this.maxlenth = maxlenth;
		else
			this.maxlenth = -1;
		this.invokeItem = invokeItem;
	}

	
}
