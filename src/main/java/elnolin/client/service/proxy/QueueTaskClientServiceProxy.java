/*
 * Decorates a queue-task client service. Each of its four methods acquires the shared AppLock,
 * delegates with the same arguments, and in finally releases the lock with a flag that is false
 * only when a RuntimeException escaped the call. The exception is rethrown unchanged, so callers
 * still see the delegate's failure and the lock also learns of it.
 */
package elnolin.client.service.proxy;

import com.elnolin.dto.LoginUserDTO;
import com.elnolin.dto.ShopDTO;
import com.elnolin.eatery.queue.vo.QueueVo;

import elnolin.client.service.IQueueTaskClientService;
import elnolin.common.lock.AppLock;
import elnolin.common.platform.Platform;

public class QueueTaskClientServiceProxy implements IQueueTaskClientService {
	
	private Platform platform;
	
	private IQueueTaskClientService queueTaskClientService;
	
	private AppLock cashLock;

	
	public QueueTaskClientServiceProxy(Platform platform, IQueueTaskClientService queueTaskClientService, AppLock cashLock) {
		super();
		this.platform = platform;
		this.queueTaskClientService = queueTaskClientService;
		this.cashLock = cashLock;
	}

	@Override
	public void saveQueueTask(String telphone, Integer num) {
		// Success flag passed to unlock, cleared in the catch before the exception is rethrown.
		boolean isSuccess = true;
		try {
			cashLock.lock();
			queueTaskClientService.saveQueueTask(telphone, num);
		} catch (RuntimeException t) {
			isSuccess = false;
			throw t;
		} finally {
			// Runs on both normal return and exception, so every call that reached lock() also
			// reaches unlock.
			cashLock.unlock(isSuccess);
		}
	}

	@Override
	public QueueVo[] queryQueueInfo(Integer status) {
		boolean isSuccess = true;
		try {
			cashLock.lock();
			return queueTaskClientService.queryQueueInfo(status);
		} catch (RuntimeException t) {
			isSuccess = false;
			throw t;
		} finally {
			cashLock.unlock(isSuccess);
		}
	}

	@Override
	public LoginUserDTO loginTask(String userName, String psw) {
		boolean isSuccess = true;
		try {
			cashLock.lock();
			return queueTaskClientService.loginTask(userName, psw);
		} catch (RuntimeException t) {
			isSuccess = false;
			throw t;
		} finally {
			cashLock.unlock(isSuccess);
		}
	}

	@Override
	public ShopDTO[] getALLShopDTO() {
		boolean isSuccess = true;
		try {
			cashLock.lock();
			return queueTaskClientService.getALLShopDTO();
		} catch (RuntimeException t) {
			isSuccess = false;
			throw t;
		} finally {
			cashLock.unlock(isSuccess);
		}
	}
	
}
