/*
 * Client for the queue server, talking JSON over HTTP POST on port 7878. saveQueueTask delegates
 * to IWaitingTaskClientService to create a local task and send it. queryQueueInfo and
 * getALLShopDTO sign their parameters with SignUtil, post through one of two helpers, and map the
 * JSON array reply with the shared ObjectMapper. Both helpers reject a blank or malformed server
 * IP, and both drop parameters whose value is null. Login is forwarded unchanged to the
 * waiting-task service.
 */
package elnolin.client.service.impl;

import android.app.Application;
import android.util.Log;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnolin.dto.LoginUserDTO;
import com.elnolin.dto.ShopDTO;
import com.elnolin.eatery.queue.vo.QueueVo;
import com.elnolin.exception.BizValidateException;
import com.elnolin.task.bo.WaitingTask;
import com.elnolin.utils.MobileUtils;
import com.elnolin.utils.SignUtil;
import com.elnolin.utils.WordUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import elnolin.client.service.IQueueTaskClientService;
import elnolin.client.service.IWaitingTaskClientService;
import elnolin.common.Param;
import elnolin.common.platform.Platform;
import elnolin.service.R;

public class QueueTaskClientServiceImpl implements IQueueTaskClientService {

	private Application application;
	private Platform platform;
	private ObjectMapper objectMapper;
	/**
	 * Owns creation, sending and login; this class only coordinates those calls.
	 */
	private IWaitingTaskClientService waitingTaskService;

	public QueueTaskClientServiceImpl(Application application, Platform platform, ObjectMapper objectMapper, IWaitingTaskClientService waitingTaskService) {
		this.application = application;
		this.platform = platform;
		this.objectMapper = objectMapper;
		this.waitingTaskService = waitingTaskService;
	}

	/**
	 * v1 endpoint; the second placeholder is the method code sent as query parameter m.
	 */
	private static final String NEW_URL = "http://%s:7878/elnolin/queue/v1/task?m=%s";
	// 查询所有ShopDTO
	private static final String ALL_SHOP_DTO_URL = "http://%s:7878/elnolin/queue/v3/task?m=%s";

	/**
	 * Only non-null Param values reach the request, so a null status is simply left out of the
	 * body.
	 */
	private String callParamsByPost(String method, Param... params) {
		if (StringUtils.isBlank(platform.getServerIp())) {
			throw new BizValidateException(application.getString(R.string.remote_IP_blank));
		}
		if (!WordUtils.isIp(platform.getServerIp())) {
			throw new BizValidateException(application.getString(R.string.remote_IP_format_wrong));
		}
		String url = String.format(NEW_URL, platform.getServerIp(), method);
		Log.e("WaitingTaskServiceImpl", "访问远程服务器地址为:" + url);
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
	
	/**
	 * Same steps as callParamsByPost but aimed at the v3 endpoint, which is where the shop list is
	 * requested.
	 */
	private String shopdtoCallParamsByPost(String method, Param... params) {
		if (StringUtils.isBlank(platform.getServerIp())) {
			throw new BizValidateException(application.getString(R.string.remote_IP_blank));
		}
		if (!WordUtils.isIp(platform.getServerIp())) {
			throw new BizValidateException(application.getString(R.string.remote_IP_format_wrong));
		}
		String url = String.format(ALL_SHOP_DTO_URL, platform.getServerIp(), method);
		Log.e("WaitingTaskServiceImpl", "访问远程服务器地址为:" + url);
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
	public void saveQueueTask(String telphone, Integer num) {
		// Type code 2001 is the only type processWaitingTask in the waiting-task service will
		// update later. The task is created and saved locally before anything is sent.
		WaitingTask waitingTask = waitingTaskService.createWaitingTask(2001, platform.getEntityId(), telphone, num);
		// Nothing is sent when no task was created.
		if (waitingTask == null) {
			return;
		}
		boolean isSended = waitingTaskService.sendWaitingTask(waitingTask.getId(), telphone, num);
		// sendWaitingTask already persists STATUS_IN_PROCESS on its own copy. This line updates
		// only the instance returned here, which is then discarded.
		if (isSended) {
			waitingTask.setStatus(WaitingTask.STATUS_IN_PROCESS);
		}
	}

	@Override
	public QueueVo[] queryQueueInfo(Integer status) {
		// The sign covers "status" as a string, e.g. status 3 is signed as "3". The request
		// carries the Integer itself plus that sign.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("status", String.valueOf(status));
		String sign = SignUtil.sign(paramMap, application);
		String resultStr = callParamsByPost("1001", new Param("status", status), new Param("sign", sign));
		QueueVo[] qvs = null;
		try {
			// Expects a JSON array. Any mapping, parse or I/O failure is rethrown as
			// BizValidateException with the parser's message.
			qvs = objectMapper.readValue(resultStr, QueueVo[].class);
		} catch (JsonMappingException e) {
			throw new BizValidateException(e.getMessage());
		} catch (JsonParseException e) {
			throw new BizValidateException(e.getMessage());
		} catch (IOException e) {
			throw new BizValidateException(e.getMessage());
		}
		return qvs;
	}

	@Override
	public LoginUserDTO loginTask(String userName, String psw) {
		return waitingTaskService.loginTask(userName, psw);
	}

	@Override
	public ShopDTO[] getALLShopDTO() {
		// Signed over an empty map, so the sign is the only parameter posted.
		Map<String, String> paramMap = new HashMap<String, String>();

		String sign = SignUtil.sign(paramMap, application);
		// Uses method code "1001", the same as queryQueueInfo, but on the v3 URL.
		String resultStr = shopdtoCallParamsByPost("1001", new Param("sign", sign));
		ShopDTO[] sds = null;
		try {
			// Failures are turned into BizValidateException, as in queryQueueInfo.
			sds = objectMapper.readValue(resultStr, ShopDTO[].class);
		} catch (JsonMappingException e) {
			throw new BizValidateException(e.getMessage());
		} catch (JsonParseException e) {
			throw new BizValidateException(e.getMessage());
		} catch (IOException e) {
			throw new BizValidateException(e.getMessage());
		}
		return sds;
	}


}
