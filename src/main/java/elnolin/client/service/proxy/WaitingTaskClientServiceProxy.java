/*
 * Wraps a waiting-task client service so each call holds the shared AppLock. Task creation,
 * sending and processing use plain lock and unlock. checkWaitingTask and loginTask instead use
 * lockWithMonitor and unlockWithBroadcast, and when the delegate returns normally they pass
 * message 201 to the platform registry's filterMessage before the lock is released. In every
 * method a RuntimeException clears the success flag and is rethrown, so the lock is told of the
 * failure.
 */
package elnolin.client.service.proxy;

import com.elnolin.dto.LoginUserDTO;
import com.elnolin.task.bo.WaitingTask;

import elnolin.client.service.IWaitingTaskClientService;
import elnolin.common.lock.AppLock;
import elnolin.common.platform.Platform;

public class WaitingTaskClientServiceProxy implements IWaitingTaskClientService {
	
	private IWaitingTaskClientService waitingTaskService;

	private Platform platform;
	
	private AppLock cashLock;

	public WaitingTaskClientServiceProxy(IWaitingTaskClientService waitingTaskService, Platform platform, AppLock cashLock) {
		super();
		this.waitingTaskService = waitingTaskService;
		this.platform = platform;
		this.cashLock = cashLock;
	}


	@Override
	public WaitingTask createWaitingTask(Integer type, String entityId, String phone, Integer num) {
		boolean isSuccess = true;
		try {
			cashLock.lock();
			return waitingTaskService.createWaitingTask(type, entityId, phone, num);
		} catch (RuntimeException t) {
			isSuccess = false;
			throw t;
		} finally {
			cashLock.unlock(isSuccess);
		}
	}

	@Override
	public boolean sendWaitingTask(String taskId, String phone, Integer num) {
		boolean isSuccess = true;
		try {
			cashLock.lock();
			return waitingTaskService.sendWaitingTask(taskId, phone, num);
		} catch (RuntimeException t) {
			isSuccess = false;
			throw t;
		} finally {
			cashLock.unlock(isSuccess);
		}
	}

	@Override
	public void processWaitingTask(String waitingTaskId, Short status, String msg) {
		boolean isSuccess = true;
		try {
			cashLock.lock();
			waitingTaskService.processWaitingTask(waitingTaskId, status, msg);
		} catch (RuntimeException t) {
			isSuccess = false;
			throw t;
		} finally {
			cashLock.unlock(isSuccess);
		}
	}
	
	
	@Override
	public void checkWaitingTask(String taskId) {
		boolean isSuccess = true;
		try {
			// Monitored variant of the lock, paired with unlockWithBroadcast in the finally block
			// below.
			cashLock.lockWithMonitor();
			waitingTaskService.checkWaitingTask(taskId);
		} catch (RuntimeException t) {
			isSuccess = false;
			throw t;
		} finally {
			// Filtering happens only on success and before unlockWithBroadcast, so it completes
			// while the lock is still held.
			if(isSuccess) {
				//201: 内部检查等待任务消息
				platform.getSimpleObjectChangedRegist().filterMessage(201);
			}
			cashLock.unlockWithBroadcast(isSuccess);
		}
	}


	@Override
	public LoginUserDTO loginTask(String userName, String psw) {
		boolean isSuccess = true;
		try {
			// Same monitored lock, filter and broadcast-unlock sequence as checkWaitingTask,
			// applied to login.
			cashLock.lockWithMonitor();
			return waitingTaskService.loginTask(userName, psw);
		} catch (RuntimeException t) {
			isSuccess = false;
			throw t;
		} finally {
			if(isSuccess) {
				//201: 内部检查等待任务消息
				platform.getSimpleObjectChangedRegist().filterMessage(201);
			}
			cashLock.unlockWithBroadcast(isSuccess);
		}
	}
}
