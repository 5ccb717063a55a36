/*
 * Maps task type numbers to executors. regist keys each executor by its getType(), so a later
 * executor with the same type replaces the earlier one, and getTaskExecutor returns null for types
 * never registered.
 */
package elnolin.common.execuor;

import java.util.HashMap;
import java.util.Map;

/**
 * 任务执行器注册管理器
 */
public class TaskExecutorRegist {

    private Map<Integer, ITaskExecutor> typeTaskExecutorMap = new HashMap<Integer, ITaskExecutor>();

    public void clear() {
        typeTaskExecutorMap.clear();
    }

    /**
     * 注册任务执行器
     * @param taskExecutor
     */
    public void regist(ITaskExecutor taskExecutor) {
        typeTaskExecutorMap.put(taskExecutor.getType(), taskExecutor);
    }

    /**
     * 获取类型对应的任务执行器
     * @param type
     * @return
     */
    public ITaskExecutor getTaskExecutor(Integer type) {
        return typeTaskExecutorMap.containsKey(type) ? typeTaskExecutorMap.get(type) : null;
    }

}
