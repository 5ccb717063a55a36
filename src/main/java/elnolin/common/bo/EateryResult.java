package elnolin.common.bo;

import java.io.Serializable;

/**
 * Answer of the cloud's eatery protocol: 100 success, 101 error, 102 the session must log in again.
 */
public class EateryResult implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final int CODE_SUCCESS = 100;

	public static final int CODE_ERROR = 101;

	public static final int CODE_NEED_RELOGIN = 102;

	private int code;

	private String msg;

	private Object data;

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

	public boolean isSuccess() {
		return code == CODE_SUCCESS;
	}

	public boolean isNeedRelogin() {
		return code == CODE_NEED_RELOGIN;
	}
}
