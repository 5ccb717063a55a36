/*
 * Template base for task executors: execute calls the subclass's doExecute and turns its JSON and
 * IO failures into BizException. Before any exception is rethrown, the waiting task's result is
 * set to a JSON TaskResult marked as a processing failure, so the task carries the error text
 * alongside the thrown exception.
 */
package elnolin.common.execuor;

import android.util.Log;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnolin.exception.BizException;
import com.elnolin.task.bo.WaitingTask;
import com.elnolin.task.vo.TaskResult;

import java.io.IOException;

public abstract class AbstractTaskExecutor implements ITaskExecutor {

    protected ObjectMapper objectMapper;

    public AbstractTaskExecutor(ObjectMapper objectMapper) {
        super();
        this.objectMapper = objectMapper;
    }

    @Override
    public void execute(WaitingTask waitingTask) {
        try {
            doExecute(waitingTask);
        } catch (JsonParseException e) {
            changeWaitngTaskErrorMessage(waitingTask, "解析数据出错！");
            throw new BizException("解析数据出错！", e);
        } catch (JsonMappingException e) {
            changeWaitngTaskErrorMessage(waitingTask, "JSON映射出错！");
            throw new BizException("JSON映射出错！", e);
        } catch (IOException e) {
            changeWaitngTaskErrorMessage(waitingTask, "IO错误！");
            throw new BizException("IO错误！", e);
        } catch (BizException e) {
            changeWaitngTaskErrorMessage(waitingTask, e.getMessage());
            throw e;
        }
    }

    protected void changeWaitngTaskErrorMessage(WaitingTask waitingTask, String msg) {
        // If serialization fails, the error is only logged and the task's result keeps its
        // previous value.
        TaskResult taskResult = new TaskResult(waitingTask.getId(), TaskResult.STATUS_PROCESS_FAIL, msg, "");
        try {
            waitingTask.setResult(objectMapper.writeValueAsString(taskResult));
        } catch (JsonProcessingException e) {
            Log.e("QueueCash", e.getMessage(), e);

        }
    }

    /**
     * 子类实现
     * @param waitingTask
     */
    public abstract void doExecute(WaitingTask waitingTask) throws JsonParseException, JsonMappingException, IOException;

}
