/*
 * Callbacks that a keypad uses to report a typed character or a confirmed entry.
 */
package elnolin.rest.queue.keyboad;

public interface IKeyboardInput {
	
	/**
	 * 敲定输入
	 */
	public void confirmInput();

	/**
	 * 字符输入
	 */
	public void letterInput();
}
