/*
 * Wraps another IQueueService so that each call runs its delegate while holding the shared
 * cashLock. It then releases that lock in a finally block, passing it whether the delegated call
 * finished without a RuntimeException. The calls that change queues or queue status then dispatch
 * numbered Android Messages to registered local listeners and send a queue-change message to
 * clients. Clearing history and the reads only lock and delegate. Any Throwable raised while
 * unlocking or notifying is logged or printed and rethrown as a BizException.
 */
package elnolin.server.service.proxy;

import android.os.Message;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnolin.constants.QueueStatusConstants;
import com.elnolin.eatery.queue.bo.Queue;
import com.elnolin.eatery.queue.bo.QueueStatus;
import com.elnolin.eatery.queue.vo.QueryQueueVo;
import com.elnolin.eatery.queue.vo.QueueVo;
import com.elnolin.eatery.ticket.vo.TicketResult;
import com.elnolin.exception.BizException;
import com.elnolin.storage.ITransaction;
import com.elnolin.utils.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

import elnolin.common.execuor.TaskExecutorRegist;
import elnolin.common.lock.AppLock;
import elnolin.common.platform.Platform;
import elnolin.common.service.IBaseService;
import elnolin.server.listener.IMessageToClientSender;
import elnolin.server.register.ListenerRegisterService;
import elnolin.server.service.IQueueService;

public class QueueServiceProxy implements IQueueService {

	private Platform platform;

	private IBaseService baseService;
	//线程池
	private TaskExecutorRegist taskExecutorRegist;

	private ObjectMapper objectMapper;

	/**
	 * Held around each delegated call; in saveQueue it is taken a second time, for the seat-type
	 * query, after the first release.
	 */
	private AppLock cashLock;
	//排队
	private IQueueService queueService;

	private ListenerRegisterService listenerRegisterService;

	private IMessageToClientSender messageToClientSender;

	private ITransaction transaction;

	/**
	 * Stores the collaborators as given; nothing is called on them until a service method runs.
	 */
	public QueueServiceProxy(Platform platform, IBaseService baseService, IQueueService queueService,
							 TaskExecutorRegist taskExecutorRegist, ObjectMapper objectMapper, AppLock cashLock, ListenerRegisterService listenerRegisterService
			,IMessageToClientSender messageToClientSender,ITransaction transaction) {

		this.platform = platform;
		this.baseService = baseService;
		this.taskExecutorRegist = taskExecutorRegist;
		this.objectMapper = objectMapper;
		this.cashLock = cashLock;
		this.queueService = queueService;
		this.listenerRegisterService = listenerRegisterService;
		this.messageToClientSender = messageToClientSender;
		this.transaction = transaction;

	}


	@Override
	public void saveOrUpdateQueueStatus(Short status, String tips) {
		// Starts true and is cleared when the delegate throws, so unlock can tell a failed call
		// from a completed one.
		boolean lock = true;
		try {
			cashLock.lock();
			queueService.saveOrUpdateQueueStatus(status, tips);
		} catch (RuntimeException t) {
			lock = false;
			throw t;
		} finally {
			// Notifications run even after a failed delegate call; if they succeed the delegate's
			// exception continues, but any exception here replaces it with a BizException.
			try {
				cashLock.unlock(lock);

				Message message = new Message();
				message.what = 202;
				listenerRegisterService.dispatchMessage(message);
				Message msgTicketPageShow = new Message();
				msgTicketPageShow.what = 203;
				// The start status selects the ticket-page key for message 203; any other status,
				// including null, selects the welcome key.
				if(QueueStatus.STATUS_START.equals(status)){
					msgTicketPageShow.getData().putString("_msg_key_string","_q_u_e_u_e__msg_queue_ticket_show_ticket");
				}else{
					msgTicketPageShow.getData().putString("_msg_key_string","_q_u_e_u_e__msg_queue_ticket_show_welcome");
				}
				messageToClientSender.send(true,msgTicketPageShow);

			} catch (Throwable t) {
				Log.e("RuntimeException", t.getMessage());
				throw new BizException(t);
			}
		}
	}

	@Override
	public synchronized TicketResult saveQueue(String telPhone, Integer num, Short source) {
		boolean lock = true;
		TicketResult ticketResult = null;
		RuntimeException exception = null;
		try {
			cashLock.lock();
			ticketResult= queueService.saveQueue(telPhone, num, source);
			ticketResult.setTip(platform.getPreferencesMap().get("printTip"));
		} catch (RuntimeException t) {
			lock = false;
			exception=t;
			throw t;
		} finally {
			try {
				cashLock.unlock(lock);
				// A delegate failure is rethrown inside this try, so it reaches the catch below
				// and leaves the method as a BizException rather than as the original exception.
				if(!lock) {
					throw exception;
				}
				transaction.waitFlush();
				// Uses the seat-type code still held in ticketResult, looked up in the seat-type
				// map, as the preference key and stores the temp number as a string; this must run
				// before the seat type is overwritten with its name below.
				platform.writePreferences((String) platform.getSeatTypeMap().get(ticketResult.getSeatType()), ConvertUtils.toString(ticketResult.getTempNum()));
				Message message = new Message();
				message.what = 202;
				listenerRegisterService.dispatchMessage(message);

				Message message4 = new Message();
				message4.what = 205;
				listenerRegisterService.dispatchMessage(message4);

				Message message2 = new Message();
				message2.what = 303;
				message2.getData().putString("_msg_key_string", "_q_u_e_u_e_msg_queue_change");
				messageToClientSender.send(true, message2);
				// Goes back through this proxy, so cashLock is taken again, and counts queues in
				// progress for the ticket's seat-type code.
				QueueVo queueVo = queryQueueInfoBySeatType(platform.getEntityId(), QueueStatusConstants.QUEUE_STATUS_ING.shortValue(), ticketResult.getSeatType());
				// Subtracts one from the count: a count of 5 gives a wait number of 4, and a count
				// of 0 gives -1.
				ticketResult.setWaitNum(queueVo.getCount() - 1);
				ticketResult.setSeatType(queueVo.getSeatTypeName());
				Log.e("Ticket", "QueueServiceProxy.ticketResult====  = " + ticketResult.getQueueNo() + "|" + ticketResult.getWaitNum());

				// Message 200 goes out only for tickets whose source is not Queue.SOURCE_QUEUE.
				if (!Queue.SOURCE_QUEUE.equals(source)) {

					Message message3 = new Message();
					message3.what = 200;
					listenerRegisterService.dispatchMessage(message3);

				}
				return ticketResult;
			} catch (Throwable t) {
				t.printStackTrace();
				// BizExceptions are rebuilt from their message alone; other throwables are wrapped
				// as the cause.
				if(t instanceof BizException){
					throw new BizException(t.getMessage());
				}else {
					throw new BizException(t);
				}
			}
		}
	}

	@Override
	public void updateQueue(String queueId, Short status) {
		boolean lock = true;
		try {
			cashLock.lock();
			queueService.updateQueue(queueId, status);
		} catch (RuntimeException t) {
			lock = false;
			throw t;
		} finally {
			try {
				cashLock.unlock(lock);

				Message message = new Message();
				message.what = 202;
				listenerRegisterService.dispatchMessage(message);

				// Message 200 is added only when the new status equals the cancel constant; 202
				// and the client message 303 go out for any status.
				if(QueueStatusConstants.QUEUE_STATUS_CANCEL.equals(status)){

					Message message3 = new Message();
					message3.what = 200;
					listenerRegisterService.dispatchMessage(message3);
				}
				Message message2 = new Message();
				message2.what = 303;
				message2.getData().putString("_msg_key_string","_q_u_e_u_e_msg_queue_change");
				messageToClientSender.send(true,message2);
			} catch (Throwable t) {
				Log.e("RuntimeException", t.getMessage());
				throw new BizException(t);
			}
		}
	}

	@Override
	public Queue[] getQueueByIds(String[] ids) {
		// Reads follow the same lock, delegate and release pattern without sending any message,
		// and return only after the lock is released.
		boolean lock = true;
		Queue[] queues;
		try {
			cashLock.lock();
			queues = queueService.getQueueByIds(ids);
		} catch (RuntimeException t) {
			lock = false;
			throw t;
		} finally {
			try {
				cashLock.unlock(lock);
			} catch (Throwable t) {
				Log.e("RuntimeException", t.getMessage());
				throw new BizException(t);
			}
		}
		return queues;
	}

	@Override
	public Queue getQueueById(String id) {
		boolean lock = true;
		Queue  queue;
		try {
			cashLock.lock();
			queue = queueService.getQueueById(id);
		} catch (RuntimeException t) {
			lock = false;
			throw t;
		} finally {
			try {
				cashLock.unlock(lock);
			} catch (Throwable t) {
				Log.e("RuntimeException", t.getMessage());
				throw new BizException(t);
			}
		}
		return queue;
	}

	@Override
	public QueueStatus getQueueStatus(String entityId) {
		boolean lock = true;
		QueueStatus queueStatus;
		try {
			cashLock.lock();
			queueStatus = queueService.getQueueStatus(entityId);
		} catch (RuntimeException t) {
			lock = false;
			throw t;
		} finally {
			try {
				cashLock.unlock(lock);
			} catch (Throwable t) {
				Log.e("RuntimeException", t.getMessage());
				throw new BizException(t);
			}
		}
		return queueStatus;
	}

	@Override
	public void clearQueueHistory(int day) {
		boolean lock = true;
		try {
			cashLock.lock();
			queueService.clearQueueHistory(day);
		} catch (RuntimeException t) {
			lock = false;
			throw t;
		} finally {
			try {
				cashLock.unlock(lock);
			} catch (Throwable t) {
				Log.e("RuntimeException", t.getMessage());
				throw new BizException(t);
			}
		}

	}

	@Override
	public QueueVo queryQueueInfoBySeatType(String entityId, int status, String seatType) {
		boolean lock = true;
		QueueVo queueVo;
		try {
			cashLock.lock();
			queueVo = queueService.queryQueueInfoBySeatType(entityId, status, seatType);
		} catch (RuntimeException t) {
			lock = false;
			throw t;
		} finally {
			try {
				cashLock.unlock(lock);
			} catch (Throwable t) {
				Log.e("RuntimeException", t.getMessage());
				throw new BizException(t);
			}
		}
		return queueVo;
	}

	@Override
	public List<QueueVo> queryQueueInfo(String entityId, int status) {
		// The empty list is never the one returned: success replaces it with the delegate's
		// result, and failure leaves by exception.
		List<QueueVo> queueVoList = new ArrayList<>();
		boolean lock = true;

		try {
			cashLock.lock();
			queueVoList = queueService.queryQueueInfo(entityId, status);
		} catch (RuntimeException t) {
			lock = false;
			throw t;
		} finally {
			try {
				cashLock.unlock(lock);
			} catch (Throwable t) {
				Log.e("RuntimeException", t.getMessage());
				throw new BizException(t);
			}
		}
		return queueVoList;
	}

	@Override
	public void updateQueues(List<Queue> queueList, Short status) {
		boolean lock = true;
		try {
			cashLock.lock();
			queueService.updateQueues(queueList, status);
		} catch (RuntimeException t) {
			lock = false;
			throw t;
		} finally {
			try {
				cashLock.unlock(lock);
				// Pauses 200 ms after the lock is released and before the notifications; an
				// interruption here is caught below and rethrown as a BizException.
				Thread.sleep(200l);
				Message message = new Message();
				message.what = 202;
				listenerRegisterService.dispatchMessage(message);
				Message message2 = new Message();
				message2.what = 303;
				message2.getData().putString("_msg_key_string","_q_u_e_u_e_msg_queue_change");
				messageToClientSender.send(true,message2);
			} catch (Throwable t) {
				Log.e("RuntimeException", t.getMessage());
				throw new BizException(t);
			}
		}
	}

	@Override
	public List<Queue> queryQueue() {
		List<Queue> queueList = new ArrayList<>();
		boolean lock = true;
		try {
			cashLock.lock();
			queueList = queueService.queryQueue();
		} catch (RuntimeException t) {
			lock = false;
			throw t;
		} finally {
			try {
				cashLock.unlock(lock);
			} catch (Throwable t) {
				Log.e("RuntimeException", t.getMessage());
				throw new BizException(t);
			}
		}
		return queueList;
	}

	@Override
	public List<QueryQueueVo> queryQueueByInfo(String entityId, String info) {
		List<QueryQueueVo> queueList = new ArrayList<>();
		boolean lock = true;
		try {
			cashLock.lock();
			queueList = queueService.queryQueueByInfo(entityId, info);
		} catch (RuntimeException t) {
			lock = false;
			throw t;
		} finally {
			try {
				cashLock.unlock(lock);
			} catch (Throwable t) {
				Log.e("RuntimeException", t.getMessage());
				throw new BizException(t);
			}
		}
		return queueList;

	}


	@Override
	public int queryConutBefore(String queueNo, String seatType)
	{
		boolean lock = true;
		int count;
		try {
			cashLock.lock();
			count = queueService.queryConutBefore(queueNo,seatType);
		} catch (RuntimeException t) {
			lock = false;
			throw t;
		} finally {
			try {
				cashLock.unlock(lock);
			} catch (Throwable t) {
				Log.e("RuntimeException", t.getMessage());
				throw new BizException(t);
			}
		}
		return count;
	}

}
