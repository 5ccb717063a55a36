/*
 * Dispatches remote task calls by method code to the task, base and queue services, and always
 * returns a Response instead of throwing. The constructor registers the servlet with the bean
 * factory. reload() then fetches the services and sets isInited, and until that happens process
 * answers with a "not prepared" failure. Code 101 adds a task after checking a signature, and 102
 * returns a stored WaitingTask as JSON. Code 103 reports a task's status or result, and 104 counts
 * tasks per status. Code 1001 returns queue info after checking a signature.
 */
package elnolin.server.service.servlet;

import android.app.Application;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnolin.eatery.queue.vo.QueueVo;
import com.elnolin.listener.IReloadable;
import com.elnolin.query.QueryBuilder;
import com.elnolin.regist.BeanFactory;
import com.elnolin.task.bo.WaitingTask;
import com.elnolin.task.vo.TaskResult;
import com.elnolin.thread.QueueRunnable;
import com.elnolin.utils.ConvertUtils;
import com.elnolin.utils.SignUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import elnolin.common.Response;
import elnolin.common.platform.Platform;
import elnolin.common.service.IBaseService;
import elnolin.server.service.IQueueService;
import elnolin.server.service.ITaskService;
import elnolin.service.R;

public class TaskServlet implements IReloadable {

    private BeanFactory beanFactory;
    private IBaseService baseService;
    private Application application;
    private Platform platform;
    private ITaskService taskService;
    private IQueueService queueService;
    private ObjectMapper objectMapper;
    /**
     * Cleared at the start of reload, so process rejects calls while the services are being
     * fetched again.
     */
    private boolean isInited;

    private Map<String, String> userKeys = new HashMap<String, String>();

    public TaskServlet(Application application, Platform platform, ObjectMapper objectMapper) {
        this.application = application;
        this.platform = platform;
        this.objectMapper = objectMapper;
        this.beanFactory = this.platform.getBeanFactory();
        this.beanFactory.addReload(this);
    }

    @Override
    public void reload() {
        // Cleared first, so if any getBean call throws, the servlet stays marked as not ready.
        this.isInited = false;
        this.taskService = (ITaskService) beanFactory.getBean(ITaskService.class);
        this.baseService = (IBaseService) beanFactory.getBean(IBaseService.class);
        this.queueService = (IQueueService) beanFactory.getBean(IQueueService.class);
        this.isInited = true;
    }

    /**
     * Returns true only when userId is present in userKeys and its stored key equals key; an
     * unknown user or a different key gives false.
     */
    public boolean validateUserKeyIsOk(String userId, String key) {
        if (userKeys.containsKey(userId)) {
            String uKey = userKeys.get(userId);
            if (uKey.equals(key)) {
                return true;
            }
        }

        return false;
    }

    public Response process(String method, String data, Properties params) {
        Response response;
        // Before the first reload the service fields are null, so calls are refused with a failure
        // response here.
        if (!this.isInited) {
            response = toFailedResponse(this.application.getString(R.string.cashdesk_not_prepared));
        } else {

            try {
                if ("101".equals(method)) {
                    String typeStr = params.getProperty("type");
                    String taskId = params.getProperty("taskId");
                    String phone = params.getProperty("phone");
                    String numStr = params.getProperty("num");
                    String sign = params.getProperty("sign");

                    // The signature covers exactly these four parameters and not the sign itself;
                    // a missing parameter is put in as null.
                    Map<String, String> paramMap = new HashMap<>();
                    paramMap.put("taskId", taskId);
                    paramMap.put("type", typeStr);
                    paramMap.put("phone", phone);
                    paramMap.put("num", numStr);

                    String signKey = SignUtil.sign(paramMap, application);
                    // A missing sign parameter never equals the computed key, so unsigned calls
                    // are rejected.
                    if (!signKey.equals(sign)) {
                        response = toFailedResponse(this.application.getString(R.string.remote_call_error_check_sign));
                    } else {
                        // The type and num strings are converted to Integer here, and a conversion
                        // or service exception is turned into a 500 by the outer catch.
                        this.taskService.addTask(taskId, ConvertUtils.toInteger(typeStr), phone,
                                ConvertUtils.toInteger(numStr));
                        response = this.toSuccessResponseStr("true");
                    }
                } else if ("102".equals(method)) {
                    String taskId = params.getProperty("taskId");

                    // A missing taskId reuses the sign-error message, not a separate one.
                    if (taskId == null) {
                        response = toFailedResponse(this.application.getString(R.string.remote_call_error_check_sign));
                    } else {
                        WaitingTask waitingTask = this.baseService.get(WaitingTask.class, taskId);
                        if (waitingTask == null) {
                            response = this.toFailedResponse(this.application
                                    .getString(R.string.remote_call_error_not_found));
                        } else {
                            response = toSuccessResponse(waitingTask);
                        }
                    }
                } else if ("104".equals(method)) {
                    // Four separate count queries, one per status, so the totals are not taken
                    // from a single snapshot.
                    QueryBuilder qb = QueryBuilder.newInstance();
                    qb.eq("STATUS", WaitingTask.STATUS_UN_PROCESS);
                    int unProcessed = this.baseService.count(WaitingTask.class, qb);

                    QueryBuilder qb2 = QueryBuilder.newInstance();
                    qb2.eq("STATUS", WaitingTask.STATUS_IN_PROCESS);
                    int inProcessed = this.baseService.count(WaitingTask.class, qb2);

                    QueryBuilder qb3 = QueryBuilder.newInstance();
                    qb3.eq("STATUS", WaitingTask.STATUS_PROCESS_SUCCESS);
                    int processSuccess = this.baseService.count(WaitingTask.class, qb3);

                    QueryBuilder qb4 = QueryBuilder.newInstance();
                    qb4.eq("STATUS", WaitingTask.STATUS_PROCESS_FAIL);
                    int processFailed = this.baseService.count(WaitingTask.class, qb4);

                    StringBuilder sb = new StringBuilder();
                    // The body has unquoted keys, for example "{\n un_processed : 3,\n in_process
                    // : 1 ,\n process_success : 10,\n process_failed : 2\n}", so it is not strict
                    // JSON.
                    sb.append("{\n un_processed : ").append(unProcessed).append(",\n in_process : ").append(inProcessed)
                            .append(" ,\n process_success : ").append(processSuccess).append(",\n process_failed : ")
                            .append(processFailed).append("\n}");
                    response = this.toSuccessResponseStr(sb.toString());
                } else if ("103".equals(method)) {
                    String taskId = params.getProperty("taskId");

                    if (taskId == null) {
                        response = toFailedResponse(this.application.getString(R.string.remote_call_error_check_sign));
                    } else {
                        WaitingTask waitingTask = this.baseService.get(WaitingTask.class, taskId);
                        if (waitingTask == null) {
                            response = this.toFailedResponse(this.application
                                    .getString(R.string.remote_call_error_not_found));
                        } else {

                            // Pending and running tasks get a JSON TaskResult carrying only the
                            // status; any other status returns the stored result string.
                            if (WaitingTask.STATUS_UN_PROCESS.equals(waitingTask.getStatus())) {
                                TaskResult taskResult = new TaskResult(taskId, TaskResult.STATUS_UN_PROCESS.shortValue());
                                response = toSuccessResponse(taskResult);
                            } else if (WaitingTask.STATUS_IN_PROCESS.equals(waitingTask.getStatus())) {
                                TaskResult taskResult = new TaskResult(taskId, TaskResult.STATUS_IN_PROCESS.shortValue());
                                response = toSuccessResponse(taskResult);
                            } else {
                                // A null result becomes an empty body through
                                // toSuccessResponseStr.
                                response = this.toSuccessResponseStr(waitingTask.getResult());
                            }
                        }
                    }
                } else if ("1001".equals(method)) {
                    String status = params.getProperty("status");

                    String sign = params.getProperty("sign");

                    Map<String, String> paramMap = new HashMap<>();
                    paramMap.put("status", status);

                    // Only status is signed for this call.
                    String signKey = SignUtil.sign(paramMap, application);
                    if (!signKey.equals(sign)) {
                        response = toFailedResponse(this.application.getString(R.string.remote_call_error_check_sign));
                    } else {
                        List<QueueVo> queueList = this.queueService.queryQueueInfo(this.platform.getEntityId(),
                                ConvertUtils.toInteger(status));

                        // A null list means not found, while an empty list is serialized as "[]"
                        // with 200.
                        if (queueList == null) {
                            response = this.toFailedResponse(this.application
                                    .getString(R.string.remote_call_error_not_found));
                        } else {
                            response = toSuccessResponse(queueList);
                        }
                    }
                } else {
                    // Unknown method codes get a "not supported" failure.
                    response = toFailedResponse(this.application.getString(R.string.remote_call_error_cashdesk_not_support));
                }
            } catch (Throwable e) {
                // Throwable is caught, so Errors also become a 500 whose text embeds the message
                // from handlerExceptionService.
                String msg = QueueRunnable.handlerExceptionService(e);
                response = toFailedResponse(String.format(this.application.getString(R.string.server_error), msg));
            }
        }
        return response;
    }

    private Response toFailedResponse(String message) {
        // Every failure, including bad signatures and unknown tasks, uses status 500 with a
        // plain-text message.
        return new Response("500 Internal Server Error", "text/plain", message);
    }

    /**
     * The result is serialized with Jackson but sent with the text/plain type; a serialization
     * error propagates to process's catch.
     */
    private Response toSuccessResponse(Object result) throws JsonProcessingException {
        String str = this.objectMapper.writeValueAsString(result);
        return new Response("200 OK", "text/plain", str);
    }

    private Response toSuccessResponseStr(String source) {
        // A null source becomes an empty body.
        String s = (null == source) ? "" : source;
        return new Response("200 OK", "text/plain", s);
    }
}
