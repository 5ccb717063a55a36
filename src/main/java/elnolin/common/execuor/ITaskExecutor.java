package elnolin.common.execuor;

import com.elnolin.task.bo.WaitingTask;

/**
 * 任务执行器
 * 执行类型任务的执行器
 */
public interface ITaskExecutor {

    /**
     * 获取执行的任务类型
     * @return
     */
    public int getType();

    /**
     * 执行任务
     * @param waitingTask
     */
    public void execute(WaitingTask waitingTask);
}
