/*
 * Dispatches messages to registered listeners. dispatchMessage parses a raw server string into
 * Android Message objects, hands each one to ListenerRegisterService, then sends the original
 * string through IBroadcast. The two dispatchInternalMessage overloads build a single Message with
 * the given code and payload and hand it only to the listener registry.
 */
package elnolin.common;

import android.os.Message;

import com.elnolin.core.IMessageDispatcher;
import com.elnolin.listener.IBroadcast;
import com.elnolin.utils.MessageUtils;

import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

import elnolin.server.register.ListenerRegisterService;

/**
 * 消息广播实现
 * 1.接收服务端消息，按照规则发送
 * 2.内部消息发送
 */
public class Broadcast implements IMessageDispatcher {

    private IBroadcast broadcast;

    private ListenerRegisterService listenerRegisterService;

    public Broadcast(IBroadcast broadcast, ListenerRegisterService listenerRegisterService) {
        this.broadcast = broadcast;
        this.listenerRegisterService = listenerRegisterService;
    }

    @Override
    public void dispatchMessage(String message) {
        // Blank input, or text that parses to null or to no messages, is dropped without reaching
        // the listeners or the broadcast.
        if(!StringUtils.isBlank(message)) {
            List<Message> messages = MessageUtils.parseMessages(message);
            if(messages != null && !messages.isEmpty()) {
                for(Message m : messages) {
                    listenerRegisterService.dispatchMessage(m);
                }

                // Sent once with the raw string after all listeners have run, not once per parsed
                // message.
                broadcast.send(message);
            }
        }
    }

    public void dispatchInternalMessage(int message, Set<String> ids) {

        Message msg = new Message();
        msg.what = message;
        msg.obj = ids;
        listenerRegisterService.dispatchMessage(msg);
    }

    public void dispatchInternalMessage(int message, Object object) {

        Message msg = new Message();
        msg.what = message;
        msg.obj = object;
        listenerRegisterService.dispatchMessage(msg);
    }

}
