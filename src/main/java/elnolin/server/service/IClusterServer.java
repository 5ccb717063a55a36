package elnolin.server.service;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * 集群管理服务
 */
public interface IClusterServer {
	
	/**
	 * 指派服务
	 * <pre>
	 * 失败返回{"result":0, "msg":"\u83b7\u53d6\u5ba2\u6237\u7aef\u9519\u8bef"}
	 * 成功返回{"result":1, "ip":"...", "port":10002, "timeout":120}
	 * </pre>
	 */
	@FormUrlEncoded
	@POST("/AssignPadServer")
	void assignService(@Field("code") String code,
			@Field("type") String type,Callback<String> cb);

}
