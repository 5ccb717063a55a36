/*
 * Keeps two lists of message listeners under one reentrant lock and fans each dispatched Message
 * out to them. Internal listeners are called directly on the dispatching thread. Each regular
 * listener is wrapped in a MessageRunnable and passed to ThreadUtils.run. Registration keys each
 * listener by its class's simple name, so a new listener of the same class takes the old one's
 * place in the list.
 */
package elnolin.server.register;

import android.os.Message;

import com.elnolin.listener.IInternalMessageListener;
import com.elnolin.listener.IMessageListener;
import com.elnolin.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * <p>
 * 监听注册服务
 * </p>
 */
public class ListenerRegisterService {
	/**
	 * Guards both lists and both maps. Because it is reentrant, the register methods can call the
	 * unregister methods while already holding it.
	 */
	private Lock lock = new ReentrantLock();

	// 一次性消息监听器
	private List<IInternalMessageListener> onceInternalMessageListeners = new ArrayList<IInternalMessageListener>();

	/**
	 * Maps a listener class's simple name to the last registered instance of that class, which is
	 * the one a later registration of the same class removes.
	 */
	private Map<String, IMessageListener> map = new HashMap<String,IMessageListener>();
	private Map<String,IInternalMessageListener> maponce = new HashMap<String,IInternalMessageListener>();
	// 消息监听器
	private List<IMessageListener> listeners = new ArrayList<IMessageListener>();

	public void registListener(IMessageListener messageListener) {
		lock.lock();
		try {
			if(map.containsKey(messageListener.getClass().getSimpleName())){
				unregistListener(map.get(messageListener.getClass().getSimpleName()));
			}
			listeners.add(messageListener);
			map.put(messageListener.getClass().getSimpleName(), messageListener);
		} finally {
			lock.unlock();
		}
	}
	public void clearAll() {
		lock.lock();
		try {
			listeners.clear();
			onceInternalMessageListeners.clear();
		} finally {
			lock.unlock();
		}
	}
	public void registOnceInternalListener(
			IInternalMessageListener internalMessageListener) {
		lock.lock();
		try {
			if(maponce.containsKey(internalMessageListener.getClass().getSimpleName())){
				unregistOnceInternalListener(maponce.get(internalMessageListener.getClass().getSimpleName()));
			}
			onceInternalMessageListeners.add(internalMessageListener);
			maponce.put(internalMessageListener.getClass().getSimpleName(), internalMessageListener);
		} finally {
			lock.unlock();
		}
	}

	public void unregistOnceInternalListener(
			IInternalMessageListener internalMessageListener) {
		lock.lock();
		try {
			onceInternalMessageListeners.remove(internalMessageListener);
		} finally {
			lock.unlock();
		}
	}

	public void unregistListener(IMessageListener messageListener) {
		lock.lock();
		try {
			listeners.remove(messageListener);
		} finally {
			lock.unlock();
		}

	}

	/**
	 * The lock is held for the whole pass, so registration waits until every internal listener has
	 * returned and every regular listener has been handed off. An exception from an internal
	 * listener ends the dispatch early, and the finally block still releases the lock.
	 */
	public void dispatchMessage(final Message message) {
		lock.lock();
		try {
			for (IInternalMessageListener internalMessageListener : onceInternalMessageListeners) {
				internalMessageListener.onMessageReceive(message);
			}
			for (IMessageListener messageListener : listeners) {
				ThreadUtils.run(new MessageRunnable(message, messageListener));
			}
		} finally {
			lock.unlock();
		}
	}

	private class MessageRunnable implements Runnable {
		private Message message = null;
		private IMessageListener messageListener = null;

		public MessageRunnable(Message message, IMessageListener messageListener) {
			this.message = message;
			this.messageListener = messageListener;
		}

		public void run() {
			messageListener.onMessageReceive(message);
		}

	}
}
