/*
 * Wraps another ITaskService and adds locking and client notification around its calls. addTask
 * and addTaskCancel call the delegate while holding cashLock, emit change 201 on success before
 * releasing, and pass the outcome to unlockWithBroadcast. execute calls the delegate without the
 * lock and swallows its failure. A failed task is saved under the lock, while a successful one is
 * only announced after a 200 ms pause. For type 2001 the task result goes to messageToClientSender
 * as message 204. For types 2002 and 2003 a JSON MesSendVO goes to listenerRegisterService as
 * message 306.
 */
package elnolin.server.service.proxy;

import android.os.Message;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnolin.storage.ITransaction;
import com.elnolin.task.bo.WaitingTask;
import com.elnolin.vo.MesSendVO;

import elnolin.common.lock.AppLock;
import elnolin.common.platform.Platform;
import elnolin.common.service.IBaseService;
import elnolin.server.listener.IMessageToClientSender;
import elnolin.server.register.ListenerRegisterService;
import elnolin.server.service.ITaskService;

public class TaskServiceProxy implements ITaskService {
	private ITaskService taskService;
	private Platform platform;
	private ITransaction transaction;
	private AppLock cashLock;
	private IMessageToClientSender messageToClientSender;
	private ListenerRegisterService listenerRegisterService;
	private IBaseService baseService;
	private ObjectMapper objectMapper;

	public TaskServiceProxy(Platform platform, ITaskService taskService, IBaseService baseService,
			IMessageToClientSender messageToClientSender, ITransaction transaction, AppLock cashLock,
			ListenerRegisterService listenerRegisterService, ObjectMapper objectMapper) {
		this.platform = platform;
		this.taskService = taskService;
		this.baseService = baseService;
		this.cashLock = cashLock;
		this.messageToClientSender = messageToClientSender;
		this.transaction = transaction;
		this.listenerRegisterService = listenerRegisterService;
		this.objectMapper = objectMapper;
	}

	@Override
	public void addTask(String taskId, Integer type, String telphone, Integer num) {
		// Stays true unless the delegate throws; the finally block uses it to decide whether to
		// emit change 201 and what to pass to unlockWithBroadcast.
		boolean isSuccess = true;
		try {
			cashLock.lockWithMonitor();
			taskService.addTask(taskId, type, telphone, num);
		} catch (RuntimeException t) {
			isSuccess = false;
			// The exception is rethrown unchanged, but only after the finally block has released
			// the lock with a false outcome.
			throw t;
		} finally {
			if (isSuccess) {
				// Emitted while the lock is still held, so the change signal goes out before other
				// waiters are released.
				platform.getSimpleObjectChangedRegist().filterMessage(201);
			}
			cashLock.unlockWithBroadcast(isSuccess);
		}

	}

	@Override
	public void addTaskCancel(String taskId, Integer type, String queueid) {
		boolean isSuccess = true;
		try {
			cashLock.lockWithMonitor();
			taskService.addTaskCancel(taskId, type, queueid);
		} catch (RuntimeException t) {
			isSuccess = false;
			throw t;
		} finally {
			if (isSuccess) {
				platform.getSimpleObjectChangedRegist().filterMessage(201);
			}
			cashLock.unlockWithBroadcast(isSuccess);
		}
	}

	@Override
	public void execute(WaitingTask waitingTask) {
		boolean isSuccess = true;
		try {
			taskService.execute(waitingTask);
		} catch (RuntimeException t) {
			isSuccess = false;
			// The failure is recorded on the task and not rethrown, so execute returns normally
			// and the caller sees the failure only through the task's status.
			waitingTask.setErrorMsg(t.getMessage());
			waitingTask.setStatus(WaitingTask.STATUS_PROCESS_FAIL);
			t.printStackTrace();
		} finally {
			if (!isSuccess) {
				// The lock is taken only on the failure path, to persist the failed task and
				// notify while holding it.
				cashLock.lockWithMonitor();
				isSuccess = false;
				try {
					baseService.save(waitingTask);
					if (2001 == waitingTask.getType().intValue()) {
						Message message = new Message();
						message.what = 204;
						message.getData().putString("_msg_key_string", waitingTask.getResult());
						// isSuccess is still false here, so the client is told the task failed.
						messageToClientSender.send(isSuccess, message);
					} else if ((2002 == waitingTask.getType().intValue())
							|| (2003 == waitingTask.getType().intValue())) {
						Message message = new Message();
						message.what = 306;
						MesSendVO mesSendVO = new MesSendVO();
						mesSendVO.setEntityId(platform.getEntityId());
						mesSendVO.setStatus(MesSendVO.STATUS_FAILED);
						mesSendVO.setTaskId(waitingTask.getId());
						mesSendVO.setMac(platform.getMac());
						try {
							// If serialization throws, the stack trace is printed and the message
							// is still dispatched without the string payload.
							message.getData().putString("_msg_key_string",
									objectMapper.writeValueAsString(mesSendVO));
						} catch (JsonProcessingException e) {
							e.printStackTrace();
						}
						this.listenerRegisterService.dispatchMessage(message);
					}
					// Reached only when the save and the notification both completed, so the lock
					// is released with a true outcome.
					isSuccess = true;
				} catch (RuntimeException t) {
					isSuccess = false;
					t.printStackTrace();
				} finally {
					cashLock.unlockWithBroadcast(isSuccess);
				}
			} else {
				try {
					// The success path waits 200 ms before notifying; an interruption is only
					// printed and the notification still goes out.
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (2001 == waitingTask.getType().intValue()) {
					Message message = new Message();
					message.what = 204;
					message.getData().putString("_msg_key_string", waitingTask.getResult());
					messageToClientSender.send(isSuccess, message);
				} else if ((2002 == waitingTask.getType().intValue())
						|| (2003 == waitingTask.getType().intValue())) {

					Message message = new Message();
					message.what = 306;
					MesSendVO mesSendVO = new MesSendVO();
					mesSendVO.setEntityId(platform.getEntityId());
					// On success the task is not saved here and the lock is not taken; only the
					// status in the message differs from the failure case.
					mesSendVO.setStatus(MesSendVO.STATUS_SUCESS);
					mesSendVO.setMac(platform.getMac());
					mesSendVO.setTaskId(waitingTask.getId());
					try {
						message.getData().putString("_msg_key_string",
								objectMapper.writeValueAsString(mesSendVO));
					} catch (JsonProcessingException e) {
						e.printStackTrace();
					}
					this.listenerRegisterService.dispatchMessage(message);

				}

			}
		}
	}
}
