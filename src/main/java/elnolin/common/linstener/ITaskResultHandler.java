package elnolin.common.linstener;

import com.elnolin.task.vo.TaskResult;

/**
 * 异步任务执行结果监听
 *
 */
public interface ITaskResultHandler {

	/**
	 * doResult
	 * @param result 监听的任务
	 */
	public void doResult(TaskResult result);
	
}
