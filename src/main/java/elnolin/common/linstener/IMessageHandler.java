package elnolin.common.linstener;

import java.util.Set;

/**
 * 消息广播监听器
 *
 */
public interface IMessageHandler {

	/**
	 * doMessage
	 * @param messageType 消息类型
	 * @param keys 数据该消息的数据的id
	 */
	public void doMessage(int messageType,Set<String> keys);
}
