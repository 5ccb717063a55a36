/*
 * Creates WaitingTask rows and runs them through an executor chosen by task type. Each new task is
 * saved as unprocessed with lastVer 1 and then announced to the platform's change registry.
 * execute moves a task through the in-process and success states, taking cashLock around each
 * status write but not around the executor call.
 */
package elnolin.server.service.impl;

import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnolin.bo.Base;
import com.elnolin.task.bo.WaitingTask;
import com.elnolin.task.vo.TaskResult;

import elnolin.common.execuor.ITaskExecutor;
import elnolin.common.execuor.TaskExecutorRegist;
import elnolin.common.lock.AppLock;
import elnolin.common.platform.Platform;
import elnolin.common.service.IBaseService;
import elnolin.server.service.ITaskService;

public class TaskServiceImpl implements ITaskService {
	
	private Platform platform;
	
	private IBaseService baseService;
	
	private TaskExecutorRegist taskExecutorRegist;
	
	private ObjectMapper objectMapper;
	
	private AppLock cashLock;
	

	public TaskServiceImpl(Platform platform, IBaseService baseService, TaskExecutorRegist taskExecutorRegist, ObjectMapper objectMapper, AppLock cashLock) {
		this.platform = platform;
		this.baseService = baseService;
		this.taskExecutorRegist = taskExecutorRegist;
		this.objectMapper = objectMapper;
		this.cashLock = cashLock;
	}


	/**
	 * The task is saved before doChange is called, so listeners are notified only after the row is
	 * persisted.
	 */
	@Override
	public void addTask(String taskId, Integer type, String telphone, Integer num) {
		WaitingTask task = new WaitingTask();
		task.setId(taskId);
		task.setType(type);
		task.setTelphone(telphone);
		task.setMealNum(num);
		task.setContent("");
		task.setCreateTime(System.currentTimeMillis());
		task.setOpTime(System.currentTimeMillis());
		task.setStatus(WaitingTask.STATUS_UN_PROCESS);
		
		task.setIsValid(Base.TRUE);
		task.setLastVer(1);
		task.setEntityId("00000000");
		
		this.baseService.saveProtocol(task);
		
		this.platform.getSimpleObjectChangedRegist().doChange(task);
	}

	
	/**
	 * Marks a cancellation by setting telphone to "cancel" and mealNum to -1, and carries the
	 * queue id in content.
	 */
	@Override
	public void addTaskCancel(String taskId, Integer type, String queueid) {
		WaitingTask task = new WaitingTask();
		task.setId(taskId);
		task.setType(type);
		task.setTelphone("cancel");
		task.setMealNum(-1);
		task.setContent(queueid);
		task.setCreateTime(System.currentTimeMillis());
		task.setOpTime(System.currentTimeMillis());
		task.setStatus(WaitingTask.STATUS_UN_PROCESS);
		
		task.setIsValid(Base.TRUE);
		task.setLastVer(1);
		task.setEntityId("00000000");
		
		this.baseService.saveProtocol(task);
		
		this.platform.getSimpleObjectChangedRegist().doChange(task);
	}

	
	/**
	 * A task type with no registered executor ends as STATUS_PROCESS_FAIL with a serialized
	 * TaskResult; otherwise it goes IN_PROCESS, then runs, then becomes SUCCESS.
	 */
	@Override
	public void execute(WaitingTask waitingTask) {
		ITaskExecutor taskExecutor = this.taskExecutorRegist.getTaskExecutor(waitingTask.getType());
		if(taskExecutor == null){
			waitingTask.setStatus(WaitingTask.STATUS_PROCESS_FAIL);
			waitingTask.setErrorMsg("没有对应的处理程序!");
			TaskResult taskResult = new TaskResult(waitingTask.getId(), TaskResult.STATUS_PROCESS_FAIL.shortValue(), "没有对应的处理程序!", "");
			try {
				// If serialization fails, the error is only logged and the task is still saved,
				// without a result.
				waitingTask.setResult(this.objectMapper.writeValueAsString(taskResult));
			} catch (JsonProcessingException e) {
				Log.e("QueueCash", e.getMessage(),e);
			}
			this.baseService.save(waitingTask);
		}else{
			
			boolean isSuccess = true;
			// The status save runs under the lock, and unlock receives whether that save threw a
			// RuntimeException.
			this.cashLock.lock();
			waitingTask.setStatus(WaitingTask.STATUS_IN_PROCESS);
			try{
				this.baseService.save(waitingTask);
			}catch(RuntimeException e){
				isSuccess = false;
			}
			this.cashLock.unlock(isSuccess);
			
			// Runs outside the lock. An exception thrown here skips the success update, leaving
			// the task IN_PROCESS.
			taskExecutor.execute(waitingTask);
			
			isSuccess = true;
			this.cashLock.lock();
			try{
				// Success is recorded whenever the executor returns normally.
				waitingTask.setStatus(WaitingTask.STATUS_PROCESS_SUCCESS);
				this.baseService.save(waitingTask);
			}catch(RuntimeException e){
				isSuccess = false;
			}
			this.cashLock.unlock(isSuccess);
		}
		
	}

}
