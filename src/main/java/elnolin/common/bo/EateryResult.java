package elnolin.common.bo;

import java.io.Serializable;

/**
 * Answer of the cloud's eatery protocol: whether it succeeded, its code (101 an error, 100 an
 * accepted upload), message and data, and whether the session must log in again.
 */
public class EateryResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean success;

	private int code;

	private String msg;

	private Object data;

	private boolean needRelogin;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public boolean isNeedRelogin() {
		return needRelogin;
	}

	public void setNeedRelogin(boolean needRelogin) {
		this.needRelogin = needRelogin;
	}
}
