package elnolin.server.service;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * 
 * 登录服务
 * 
 */
public interface ILoginService {

	@FormUrlEncoded
	@POST("/admin/login.action")
	void login(@Field("shopcode") String shopCode,
			@Field("username") String username,
			@Field("password") String password, Callback<String> callback);

	
	
	/**
	 * 
	 * 用来获取门店名称时用
	 * 
	 * @param shopcode
	 * <pre>
	 * 成功返回{"shop":{"name":"xxx门店"},"result":1}
	 * 失败返回{"msg":"登录门店编码错误","result":0}
	 * </pre>
	 */
	@FormUrlEncoded
	@POST("/admin/login!queryShop.action")
	void queryShop(@Field("shopcode") String shopcode,
			Callback<String> callback);

	/**
	 * 排位初始化登录(此方法用来更换老板座位共享密码使用)
	 * 
	 * @param entity_id
	 * @param password
	 * @param key
	 * <pre>
	 * 失败返回{"exception":"com.dfire.core.exception.ServiceException","key":"YC0013","message":"密码错误，请重新输入"}
	 * </pre>
	 */
	@FormUrlEncoded
	@POST("/seattype/seat-type!queueInitLogin.action")
	void queueInitLogin(@Field("code") String entity_id,
			@Field("password") String password, @Field("key") String key, Callback<String> callback);

	/**
	 * 触发下载同步文件(此方法用来更换老板座位共享密码使用,如果 true,则触发下载文件)
	 * 
	 * @param entityId
	 * @param key
	 * <pre>
	 * 暂无限制，返回各种状态json数据
	 * </pre>
	 */
	@FormUrlEncoded
	@POST("/seattype/seat-type!queueSyschData.action")
	void queueSyschData(@Field("entityId") String entityId, @Field("key") String key, Callback<String> callback);
}
