package elnolin.server.listener;

import android.os.Message;

/**
 * <p>
 * 发送消息接口
 * </p>
 */
public interface IMessageToClientSender {
	/**
	 * 发送
	 * @param flag
	 * @param message
	 */
	void send(boolean flag,Message message);
}
