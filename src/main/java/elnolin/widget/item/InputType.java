/*
 * Integer codes that select how InputShowItem edits its value. They are compared against
 * inputType, which is read as an integer from the XML type attribute.
 */
package elnolin.widget.item;

public interface InputType {
	public static final int T_FLOAT = 0;
	public static final int T_INT = 1;
	public static final int DATE = 2;
	public static final int STRING = 3;
	public static final int BOOL = 4;
	public static final int IP = 5;
	public static final int Time = 6;
	public static final int DATE_TIME = 7;
	public static final int SHOW_ONLY = 8;
	public static final int MAIL = 9;// 自定义eamil类型
	public static final int NUM_KEYBOARD = 10;//数字键盘
	public static final int NUM_WHEEL = 11;//数字滚轮

}
