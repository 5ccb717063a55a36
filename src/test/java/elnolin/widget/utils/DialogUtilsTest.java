/*
 * Checks how DialogUtils reuses one NiftyDialogBuilder. The test fetches the builder once and
 * keeps clicking on it after later showOpInfo and showInfo calls, so it expects those calls to
 * reuse the same builder. The callback list shows that only button1 reports its event type.
 */
package elnolin.widget.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.elnolin.listener.IDialogConfirmCallBack;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import elnolin.widget.R;
import elnolin.widget.niftymodaldialogeffects.NiftyDialogBuilder;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogUtilsTest {

	@Test
	public void opInfoCallsBackOnConfirmOnlyAndInfoShowsOneButton() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<String> keys = new ArrayList<String>();
		IDialogConfirmCallBack callBack = new IDialogConfirmCallBack() {
			public void dialogCallBack(String eventType, Object... objects) {
				keys.add(eventType);
			}
		};
		DialogUtils.showOpInfo(activity, "end", "sure?", callBack);
		// Fetched once; the later shows are expected to reuse this same builder.
		NiftyDialogBuilder dialog = DialogUtils.getDialogBuilder();
		assertTrue(dialog.isShowing());
		assertEquals("sure?", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
		// button2 closes the dialog without calling back. The second show's button1 closes it and
		// calls back once, so keys ends as ["end"].
		dialog.findViewById(R.id.button2).performClick();
		assertFalse(dialog.isShowing());
		DialogUtils.showOpInfo(activity, "end", "sure?", callBack);
		dialog.findViewById(R.id.button1).performClick();
		assertFalse(dialog.isShowing());
		assertArrayEquals(new String[] {"end"}, keys.toArray());

		DialogUtils.showInfo(activity, "done");
		// The info form shows only the i_know button and hides button1.
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.i_know).getVisibility());
		assertEquals(View.GONE, dialog.findViewById(R.id.button1).getVisibility());
		dialog.findViewById(R.id.i_know).performClick();
		assertFalse(dialog.isShowing());
	}
}
