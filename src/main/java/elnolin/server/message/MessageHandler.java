/*
 * Handles a message key together with a set of IDs. The switch has only a default branch, so every
 * key is logged at error level along with its IDs.
 */
package elnolin.server.message;

import android.util.Log;

import java.util.Set;

import elnolin.common.linstener.IMessageHandler;
import elnolin.server.register.ListenerRegisterService;

public class MessageHandler implements IMessageHandler {

    private ListenerRegisterService listenerRegisterService;

    public MessageHandler(
            ListenerRegisterService listenerRegisterService) {
        this.listenerRegisterService = listenerRegisterService;
    }

    @Override
    public void doMessage(int messageKey, Set<String> ids) {
        switch (messageKey) {
            default:
                // String concatenation prints a null ids set as "null" instead of throwing.
                Log.e(MessageHandler.class.getSimpleName(), "messageKey:" + messageKey + "_ids:" + ids);
        }

    }
}
