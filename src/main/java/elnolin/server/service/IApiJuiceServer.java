/*
 * Declares a Retrofit endpoint that posts entityId, dealBusinessType and sign as form fields and
 * returns the response body as a String.
 */
package elnolin.server.service;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface IApiJuiceServer {

	
	/**
	 * 获取待处理的任务
	 * @param entityId
	 * @param dealBusinessType
	 * @param sign
	 * @return
	 */
	@FormUrlEncoded
	@POST("/juice/v2/task/get_waiting_task_list_by_query")
	String get_waiting_task_list_by_query(@Field("entityId") String entityId,
			@Field("dealBusinessType") String dealBusinessType,
			@Field("sign") String sign);
}
