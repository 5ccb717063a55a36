/*
 * Callback interface for handing an Android Message to task-handling code.
 */
package elnolin.client.listener;

import android.os.Message;

public interface ITaskToDoListener {

	void doMessageTask(Message msg);
}
