package elnolin.rest.queue.keyboad;

/**
 * OnKeyBoardClickListener
 */
public interface OnKeyBoardClickListener {
	
	/**
	 * KeyBoard Click
	 * @param intputString
	 */
	public void onKeyBoardClick(String intputString);
}
