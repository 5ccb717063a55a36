/*
 * Retrofit interface for a form-encoded POST to /new/10001 that sends app time, entity id, source,
 * app version and sign fields, returning the body as a String.
 */
package elnolin.server.service.servlet;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface IHeartServer {

	@POST("/new/10001")
	@FormUrlEncoded
	String heart(
			@Field("apptime")
			String appTime,
			@Field("entityid")
			String entityId,
			@Field("source")
			String source,
			@Field("appversion")
			Integer appVersion,
			@Field("sign")
			String sign);
}
