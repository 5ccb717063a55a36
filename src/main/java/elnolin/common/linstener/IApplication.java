/*
 * Exposes to application code the listener registration service and the shared Platform runtime
 * settings.
 */
package elnolin.common.linstener;

import elnolin.common.platform.Platform;
import elnolin.server.register.ListenerRegisterService;

public interface IApplication {
	
	/**
	 * 注册广播监听
	 * @return
	 */
	public ListenerRegisterService getListenerRegister();
	
	/**
	 * 运行环境
	 * @return
	 */
	public Platform getPlatform();
	
}
