package elnolin.server.service;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * 同步数据接口
 *
 */
public interface IApiServer {
	/**
	 * 上传阿云
	 * 
	 * @param queueStr
	 * @param queueOpStr
	 * @param queueStateStr
	 * @param entityId
	 * @param key
	 * @param sign
	 * @return
	 */
	@FormUrlEncoded
	@POST("/queue/v1/uploadQueueData")
	//post没有回调方法
	String uploadData(@Field("queueStr") String queueStr,
			@Field("queueOpStr") String queueOpStr,
			@Field("queueStateStr") String queueStateStr,
			@Field("entityId") String entityId, @Field("key") String key,
			@Field("sign") String sign);

	/**
	 * 
	 * 获取桌位二维码
	 * 
	 * @param queueDatas,格式如"^置顶，1000^大厅，2000。大厅ID是排位类型，逗号后面是排位的ID"
	 * @param sign
	 * @return 如果成功返回的json为{"errcode":0,"errmsg":"STRING","queueQrCodeVoList":
	 *         [
	 *         {"qrUrl":"STRING","seatTypeName":"STRING","seatTypeId":"STRING"
	 *         },{
	 *         "qrUrl":"STRING","seatTypeName":"STRING","seatTypeId":"STRING"
	 *         }]}
	 */
	@FormUrlEncoded
	@POST("/qrcode/v1/getQueueQrCode")
	String queueQrCode(@Field("queueDatas") String queueDatas,
			@Field("sign") String sign);
}
