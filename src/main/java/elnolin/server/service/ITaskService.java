package elnolin.server.service;

import com.elnolin.task.bo.WaitingTask;

/**
 * 任务相关service
 * <p>
 * 任务调度，获取外系统的操作，提交到内部系统
 * 
 * </p>
 * 
 * 
 */
public interface ITaskService {
	
	/**
	 * 添加任务
	 * 
	 * @param content 任务内容
	 * @param type 任务类型 @see ITaskTypeConstant
	 */
	public void addTask(String content, Integer type,String sourcePhone,Integer mealNum);
	
	/**
	 * 添加取消任务
	 * 
	 * @param queueId 排位id
	 * @param taskType 任务类型 @see ITaskTypeConstant
	 * @param status 状态
	 */
	public void addTaskCancel(final String queueId, final Integer taskType, final String status);
	/**
	 * 处理数据
	 * @param task
	 */
	public void execute(WaitingTask task);
}
