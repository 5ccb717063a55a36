package elnolin.widget.item.listener;

/**
 * Receives the text a dialog hands back when its OK button is pressed.
 */
public interface ITextCallback {

	public void onTextBack(String text);
}
