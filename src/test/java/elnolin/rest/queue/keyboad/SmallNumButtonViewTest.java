/*
 * Types digits on a SmallNumButtonView into a TextView limited to 3 characters and checks that
 * input stops at that length while every key press still reaches letterInput, and that back drops
 * the last digit.
 */
package elnolin.rest.queue.keyboad;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import elnolin.rest.queue.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmallNumButtonViewTest {

	@Test
	public void digitsTypeUpToMaxLengthAndBackRemovesLast() {
		Application app = RuntimeEnvironment.getApplication();
		LinearLayout container = new LinearLayout(app);
		final int[] letters = {0};
		SmallNumButtonView pad = new SmallNumButtonView(container, LayoutInflater.from(app), new IKeyboardInput() {
			public void confirmInput() {}
			public void letterInput() { letters[0]++; }
		});
		TextView target = new TextView(app);
		target.setText("");
		// 3 is the most characters the target takes.
		pad.setInvokeItem(target, 3);
		for (int id : new int[] {R.id.btn_1, R.id.btn_2, R.id.btn_0, R.id.btn_9}) {
			container.findViewById(id).performClick();
		}
		// 1, 2 and 0 fit; 9 is dropped beyond the 3-character limit, yet all 4 presses counted, so
		// letterInput runs even when nothing is added.
		assertEquals("120", target.getText().toString());
		assertEquals(4, letters[0]);
		container.findViewById(R.id.btn_back).performClick();
		assertEquals("12", target.getText().toString());
	}
}
