/*
 * Task executor for type 2001 that saves a queue entry from the task's phone and meal count under
 * Queue.SOURCE_TICKET. It records a JSON-encoded success TaskResult on the task. It differs from
 * the phone executor only in its type code and source constant.
 */
package elnolin.server.service.execuor;

import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnolin.eatery.queue.bo.Queue;
import com.elnolin.eatery.ticket.vo.TicketResult;
import com.elnolin.task.bo.WaitingTask;
import com.elnolin.task.vo.TaskResult;

import java.io.IOException;

import elnolin.common.execuor.AbstractTaskExecutor;
import elnolin.server.service.IQueueService;

/**
 * 排位
 */
public class WaitingTicketTaskExecutor extends AbstractTaskExecutor {
	
	private IQueueService queueService;

	public WaitingTicketTaskExecutor(ObjectMapper objectMapper,IQueueService queueService) {
		super(objectMapper);
		this.queueService = queueService;
	}

	/**
	 * 任务类型：取号排位
	 * 
	 * @see com.elnolin.task.bo.WaitingTask#getTelphone()
	 * @see com.elnolin.task.bo.WaitingTask#getMealNum()
	 * @see com.elnolin.eatery.ticket.vo.TicketResult
	 */
	@Override
	public int getType() {
		
		return 2001;
	}
	@Override
	public void doExecute(WaitingTask task) throws IOException {
		
		TicketResult ticketResult = queueService.saveQueue(task.getTelphone(),task.getMealNum(), Queue.SOURCE_TICKET);
		
		Log.e("Ticket", "WaitNum = "+ticketResult.getWaitNum());
		
		// Jackson's serialization exceptions extend IOException, which is why doExecute declares
		// only IOException.
		TaskResult taskResult = new TaskResult(task.getId(), TaskResult.STATUS_PROCESS_SUCCESS.shortValue(), task.getErrorMsg(),objectMapper.writeValueAsString(ticketResult));
		// Callers read this value back from the task, and a failure above leaves the task's
		// earlier result unchanged.
		task.setResult(objectMapper.writeValueAsString(taskResult));
	}

}
