/*
 * Manages waiting tasks stored through IBaseService and keeps them in step with the queue server
 * over HTTP POST on port 7878. createWaitingTask saves a task as STATUS_UN_PROCESS.
 * sendWaitingTask reloads that task by id, posts it with a SignUtil signature and saves
 * STATUS_IN_PROCESS when the server answers true. checkWaitingTask fetches the server's TaskResult
 * and hands it to ITaskResultHandler, and processWaitingTask records a final status on type-2001
 * tasks. Login goes to a separate v2 endpoint.
 */
package elnolin.client.service.impl;

import android.app.Application;
import android.util.Log;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnolin.bo.Base;
import com.elnolin.dto.LoginUserDTO;
import com.elnolin.exception.BizException;
import com.elnolin.exception.BizValidateException;
import com.elnolin.exception.ServiceException;
import com.elnolin.task.bo.WaitingTask;
import com.elnolin.task.vo.TaskResult;
import com.elnolin.utils.MobileUtils;
import com.elnolin.utils.SignUtil;
import com.elnolin.utils.WordUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import elnolin.client.service.IWaitingTaskClientService;
import elnolin.common.Param;
import elnolin.common.linstener.ITaskResultHandler;
import elnolin.common.platform.Platform;
import elnolin.common.service.IBaseService;
import elnolin.service.R;

public class WaitingTaskClientServiceImpl implements IWaitingTaskClientService {

    private Application application;
    private Platform platform;
    private ObjectMapper objectMapper;
    private IBaseService baseService;
    /**
     * Receives every TaskResult from checkWaitingTask, whether parsed from the server or built
     * locally after a ServiceException.
     */
    private ITaskResultHandler taskResultHandler;

    public WaitingTaskClientServiceImpl(Application application, Platform platform,
                                        ObjectMapper objectMapper, IBaseService baseService,
                                        ITaskResultHandler taskResultHandler) {
        this.application = application;
        this.platform = platform;
        this.objectMapper = objectMapper;
        this.baseService = baseService;
        this.taskResultHandler = taskResultHandler;
    }

    /**
     * v1 task endpoint and v2 login endpoint; the second placeholder becomes query parameter m.
     */
    private static final String NEW_URL = "http://%s:7878/elnolin/queue/v1/task?m=%s";
    private static final String LOGIN_URL = "http://%s:7878/elnolin/queue/v2/task?m=%s";

    /**
     * Validates the server IP, then posts every non-null Param, e.g. a null phone is dropped from
     * the body rather than sent empty.
     */
    private String callParamsByPost(String method, Param... params) {
        if(StringUtils.isBlank(platform.getServerIp())) {
            throw new BizValidateException(application.getString(R.string.remote_IP_blank));
        }
        if(!WordUtils.isIp(platform.getServerIp())) {
            throw new BizValidateException(application.getString(R.string.remote_IP_format_wrong));
        }
        String url = String.format(NEW_URL, platform.getServerIp(), method);
        Log.e("WaitingTaskServiceImpl", "访问远程服务器地址为:"+url);
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        if (params != null && params.length > 0) {
            for (Param p : params) {
                if (p.getValue() != null) {
                    paramsMap.put(p.getKey(), p.getValue());
                }
            }
        }
        return MobileUtils.post(url, paramsMap, application);
    }

    @Override
    public void processWaitingTask(String waitingTaskId, Short status, String msg) {
        // Silently ignores blank ids, unknown tasks and tasks whose type is not 2001.
        if (StringUtils.isBlank(waitingTaskId)) {
            return;
        }
        WaitingTask waitingTask = baseService.get(WaitingTask.class, waitingTaskId);
        if (waitingTask == null) {
            return;
        }
        if (2001 != waitingTask.getType().intValue()) {
            return;
        }
        // Marks the task invalid along with its new status and message, then saves it.
        waitingTask.setIsValid(Base.FALSE);
        waitingTask.setStatus(status);
        waitingTask.setErrorMsg(msg);
        baseService.save(waitingTask);
    }

    @Override
    public void checkWaitingTask(String taskId) {
        try {
            // Method code "103" asks the server for the task's result. A blank reply leaves the
            // task untouched.
            String result = callParamsByPost("103", new Param("taskId", taskId));
            if (StringUtils.isNotBlank(result)) {
                try {
                    TaskResult taskResult = objectMapper.readValue(result, TaskResult.class);
                    // Parse failures are wrapped in BizException and are not caught by the
                    // ServiceException handler below.
                    taskResultHandler.doResult(taskResult);
                } catch (JsonParseException e) {
                    throw new BizException(e);
                } catch (JsonMappingException e) {
                    throw new BizException(e);
                } catch (IOException e) {
                    throw new BizException(e);
                }
            }
        } catch (ServiceException e) {
            WaitingTask waitingTask = baseService.get(WaitingTask.class, taskId);
            if (waitingTask != null) {
                TaskResult taskResult = new TaskResult(taskId, WaitingTask.STATUS_PROCESS_FAIL, "服务器上找不到该对象", "");
                taskResultHandler.doResult(taskResult);
            }


        }

    }

    @Override
    public WaitingTask createWaitingTask(Integer type, String entityId, String phone, Integer num) {
        // Content starts empty and status starts at STATUS_UN_PROCESS. sendWaitingTask later
        // reloads this task by its id, so it must be saved before it can be sent.
        WaitingTask waitingTask = new WaitingTask();
        waitingTask.setTelphone(phone);
        waitingTask.setMealNum(num);
        waitingTask.setType(type);
        waitingTask.setContent("");
        waitingTask.setEntityId(entityId);
        waitingTask.setStatus(WaitingTask.STATUS_UN_PROCESS);
        baseService.save(waitingTask);
        return waitingTask;
    }

    @Override
    public boolean sendWaitingTask(String taskId, String phone, Integer num) {
        boolean result;
        // Returns false without a request when the id is blank or no such task is stored.
        if (StringUtils.isBlank(taskId)) {
            return false;
        }
        Map<String, String> paramMap = new HashMap<String, String>();
        WaitingTask waitingTask = baseService.get(WaitingTask.class, taskId);
        if (waitingTask == null) {
            return false;
        }
        // The type is taken from the stored task, not from the caller.
        Integer type = waitingTask.getType();


        paramMap.put("taskId", taskId);
        paramMap.put("type", String.valueOf(type));
        paramMap.put("phone", phone);
        paramMap.put("num", String.valueOf(num));
        // The sign covers the same four string values that are posted, e.g. num 4 is signed and
        // sent as "4".
        String sign = SignUtil.sign(paramMap, application);
        // Method code "101" on the v1 endpoint submits the task.
        String resultStr = callParamsByPost("101", new Param("taskId", taskId), new Param("type", String.valueOf(type)),
                new Param("phone", phone), new Param("num", String.valueOf(num)),new Param("sign", sign));
        try {
            // The reply must be a JSON boolean. Only true moves the stored task to
            // STATUS_IN_PROCESS; false leaves it unprocessed and returns false.
            result = objectMapper.readValue(resultStr, Boolean.class);
            if (result) {
                waitingTask.setStatus(WaitingTask.STATUS_IN_PROCESS);
                baseService.save(waitingTask);
                return true;
            }
        } catch (JsonParseException e) {
            throw new BizException(e);
        } catch (JsonMappingException e) {
            throw new BizException(e);
        } catch (IOException e) {
            throw new BizException(e);
        }
        return false;
    }

    @Override
    public LoginUserDTO loginTask(String userName, String psw) {
        // Sends only userName and psw to method "101" on the v2 endpoint, with no sign. Any
        // mapping failure becomes BizException.
        String resultStr = callLoginParamsByPost("101", new Param("userName", userName), new Param("psw", psw));
        try {
            return objectMapper.readValue(resultStr, LoginUserDTO.class);
        } catch (JsonParseException e) {
            throw new BizException(e);
        } catch (JsonMappingException e) {
            throw new BizException(e);
        } catch (IOException e) {
            throw new BizException(e);
        }
    }

    /**
     * Same validation and null filtering as callParamsByPost, but with LOGIN_URL.
     */
    private String callLoginParamsByPost(String method, Param... params) {
        if(StringUtils.isBlank(platform.getServerIp())) {
            throw new BizValidateException(application.getString(R.string.remote_IP_blank));
        }
        if(!WordUtils.isIp(platform.getServerIp())) {
            throw new BizValidateException(application.getString(R.string.remote_IP_format_wrong));
        }
        String url = String.format(LOGIN_URL, platform.getServerIp(), method);
        Log.e("WaitingTaskServiceImpl", "访问远程服务器地址为:"+url);
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        if (params != null && params.length > 0) {
            for (Param p : params) {
                if (p.getValue() != null) {
                    paramsMap.put(p.getKey(), p.getValue());
                }
            }
        }
        return MobileUtils.post(url, paramsMap, application);
    }
}
