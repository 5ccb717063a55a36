/*
 * Task executor for type 2002 that creates a phone-sourced queue entry from the task's phone
 * number and meal count. It then stores a success TaskResult on the task, serialized to JSON. The
 * ticket is serialized separately and nested inside that TaskResult as a JSON string.
 */
package elnolin.server.service.execuor;

import android.util.Log;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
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
public class WaitingPhoneTaskExecutor extends AbstractTaskExecutor {
	
	private IQueueService queueService;

	public WaitingPhoneTaskExecutor(ObjectMapper objectMapper,IQueueService queueService) {
		super(objectMapper);
		this.queueService = queueService;
	}

	/**
	 * 任务类型：电话排位
	 * 
	 * @see com.elnolin.task.bo.WaitingTask#getTelphone()
	 * @see com.elnolin.task.bo.WaitingTask#getMealNum()
	 * @see com.elnolin.eatery.ticket.vo.TicketResult
	 */
	@Override
	public int getType() {
		
		return 2002;
	}

	@Override
	public void doExecute(WaitingTask task) throws JsonParseException, JsonMappingException, IOException {
		
		TicketResult ticketResult = queueService.saveQueue(task.getTelphone(),task.getMealNum(), Queue.SOURCE_PHONE);
		
		Log.e("Ticket", "WaitNum = "+ticketResult.getWaitNum());
		
		// Status is always success here, and the task's existing error message is passed through.
		// The ticket JSON ends up escaped inside the outer TaskResult JSON.
		TaskResult taskResult = new TaskResult(task.getId(), TaskResult.STATUS_PROCESS_SUCCESS.shortValue(), task.getErrorMsg(), objectMapper.writeValueAsString(ticketResult));
		// If either serialization throws, setResult is never reached and the task keeps its
		// previous result.
		task.setResult(objectMapper.writeValueAsString(taskResult));
	}

}
