/*
 * Shows each input dialog on a Robolectric activity and drives it through typeAndOk, which fills
 * input_text, clicks btn_ok and reads the message in input_spec. Every refused value must show the
 * matching string resource, leave back null and keep the dialog open. The first accepted value
 * must reach the callback and close the dialog.
 */
package elnolin.widget.item.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import elnolin.widget.R;
import elnolin.widget.item.listener.ITextCallback;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InputDialogTest {

	/**
	 * JUnit makes a new instance for each test, so each test gets a fresh activity and back starts
	 * null.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/**
	 * The last text handed to the callback. It stays null until a value is accepted.
	 */
	private String back;

	private final ITextCallback callback = new ITextCallback() {
		public void onTextBack(String text) {
			back = text;
		}
	};

	/** Types text and presses OK; returns the message line the dialog shows. */
	private String typeAndOk(Dialog dialog, String text) {
		((EditText) dialog.findViewById(R.id.input_text)).setText(text);
		dialog.findViewById(R.id.btn_ok).performClick();
		return ((TextView) dialog.findViewById(R.id.input_spec)).getText().toString();
	}

	@Test
	public void ipDialogRefusesAnOutOfRangePartAndHandsBackAnAddress() {
		InputIpDialog dialog = new InputIpDialog(activity, "IP", "", callback);
		dialog.show();
		// A part above 255 gives the ip_valid message, and a blank entry gives ip_not_null.
		// Neither calls back.
		assertEquals(activity.getString(R.string.ip_valid), typeAndOk(dialog, "999.1.1.1"));
		assertEquals(activity.getString(R.string.ip_not_null), typeAndOk(dialog, " "));
		assertNull(back);
		assertTrue(dialog.isShowing());
		typeAndOk(dialog, "127.0.0.1");
		assertEquals("127.0.0.1", back);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void numberDialogRefusesPastItsBoundsAndHandsBackTheNumber() {
		// Starts with "5"; the two boolean arguments are both false here.
		InputNumberDialog dialog = new InputNumberDialog(activity, "num", "5", callback, false, false);
		dialog.setMin(2);
		dialog.setMax(100);
		dialog.show();
		// With min 2 and max 100: 150 gets the max message, 1 the min message, and "1.5"
		// input_error. Only 99 is passed back.
		assertEquals(activity.getString(R.string.number_max_valid, 100), typeAndOk(dialog, "150"));
		assertEquals(activity.getString(R.string.number_min_valid, 2), typeAndOk(dialog, "1"));
		assertEquals(activity.getString(R.string.input_error), typeAndOk(dialog, "1.5"));
		assertNull(back);
		typeAndOk(dialog, "99");
		assertEquals("99", back);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void textDialogCutsPastItsMax() {
		// With 5 as the sixth argument, "abcdefg" must come back cut to its first five characters,
		// "abcde".
		InputTextDialog dialog = new InputTextDialog(activity, "text", "", callback, 0, 5, null);
		dialog.show();
		typeAndOk(dialog, "abcdefg");
		assertEquals("abcde", back);
	}
}
