package com.elnolin.sync;

import com.elnolin.listener.InterfaceObject;

import java.io.Serializable;

/**
 * 同步返回结果
 */
public class SyncResult implements Serializable, InterfaceObject {

	/**
	 * Changing this value makes instances serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 获取服务器状态异常
	 */
	public static final int TYPE_SERVER_NOT_OK = 1;

	/**
	 * 同步密码设置错误
	 */
	public static final int TYPE_SYNC_PASSWORD_ERROR = 2;

	/**
	 * 需要重新同步
	 */
	public static final int TYPE_NEED_RESYNC = 3;

	/**
	 * 需要更新
	 */
	public static final int TYPE_NEED_UPDATE = 4;

	/**
	 * 不需要更新
	 */
	public static final int TYPE_NOT_NEED_UPDATE = 5;

	/**
	 * 没有校验密钥
	 */
	public static final int TYPE_NO_VERIFYKEY = 6;

	/**
	 * 无效的门店
	 */
	public static final int TYPE_INVALID_SHOP = 7;

	/**
	 * 校验密钥错误
	 */
	public static final int TYPE_ERROR_VERIFYKEY = 8;

	/**
	 * 后台数据数量超限
	 */
	public static final int TYPE_OVER_NUM = 9;

	/**
	 * 获取同步校验密钥失败
	 */
	public static final int TYPE_CHECK_VERIFYKEY_ERROR = 10;

	/**
	 * 结果类型
	 */
	private int type;

	/**
	 * 服务器方数据版本号
	 */
	private String systemDataVersion;

	/**
	 * 更新数据量
	 */
	private int dataCount;

	/**
	 * 资源文件名
	 */
	private String file;

	/**
	 * 构造函数
	 */
	public SyncResult() {
		super();
	}

	/**
	 * 构造函数
	 * 
	 * @param type
	 */
	public SyncResult(final int type) {
		// The default constructor leaves type at 0, which matches none of the TYPE_ codes 1 to 10.
		this.type = type;
	}

	/**
	 * getter
	 * 
	 * @return
	 */
	public int getType() {
		return type;
	}

	/**
	 * setter
	 * 
	 * @param type
	 */
	public void setType(final int type) {
		this.type = type;
	}

	/**
	 * getter
	 * 
	 * @return
	 */
	public String getSystemDataVersion() {
		return systemDataVersion;
	}

	/**
	 * setter
	 * 
	 * @param systemDataVersion
	 */
	public void setSystemDataVersion(final String systemDataVersion) {
		this.systemDataVersion = systemDataVersion;
	}

	/**
	 * 返回 dataCount
	 * 
	 * @return dataCount
	 */
	public int getDataCount() {
		return dataCount;
	}

	/**
	 * 设置 dataCount
	 * 
	 * @param dataCount
	 *            dataCount
	 */
	public void setDataCount(final int dataCount) {
		this.dataCount = dataCount;
	}

	/**
	 * 构造函数
	 * 
	 * @param type
	 * @param systemDataVersion
	 */
	public SyncResult(final int type, final String systemDataVersion, final int dataCount,
			final String file) {
		this.type = type;
		this.systemDataVersion = systemDataVersion;
		this.dataCount = dataCount;
		this.file = file;
	}

	/**
	 * 构造函数
	 * 
	 * @param type
	 * @param dataCount
	 */
	public SyncResult(final int type, final int dataCount, final String file) {
		// The system data version stays null here, so callers must not read it from results built
		// this way.
		this.type = type;
		this.dataCount = dataCount;
		this.file = file;
	}

	/**
	 * 返回 file
	 * 
	 * @return file
	 */
	public String getFile() {
		return file;
	}

	/**
	 * 设置 file
	 * 
	 * @param file
	 *            file
	 */
	public void setFile(final String file) {
		this.file = file;
	}
}
