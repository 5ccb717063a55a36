/*
 * Task executor for type 2003 that cancels a queue entry. It treats the task content as the queue
 * id and sets that entry's status to the cancel constant through IQueueService.
 */
package elnolin.server.service.execuor;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnolin.constants.QueueStatusConstants;
import com.elnolin.task.bo.WaitingTask;

import java.io.IOException;

import elnolin.common.execuor.AbstractTaskExecutor;
import elnolin.server.service.IQueueService;

public class WaitingPhoneCancelTaskExecutor extends AbstractTaskExecutor {
	
	private IQueueService queueService;

	public WaitingPhoneCancelTaskExecutor(ObjectMapper objectMapper,IQueueService queueService) {
		super(objectMapper);
		this.queueService = queueService;
	}

	/**
	 * 任务类型：取消排位
	 */
	@Override
	public int getType() {
		
		return 2003;
	}

	@Override
	public void doExecute(WaitingTask task) throws JsonParseException, JsonMappingException, IOException {
		// The whole content string is used as the queue id without parsing, and no result is set
		// on the task.
		queueService.updateQueue(task.getContent(), QueueStatusConstants.QUEUE_STATUS_CANCEL);
	}

}
