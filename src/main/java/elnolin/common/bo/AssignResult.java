/*
 * Serializable value object for an assignment result: a numeric code, a server root and an
 * optional message. It has setters and three constructors, building it empty, without a message,
 * or with one.
 */
package elnolin.common.bo;

import java.io.Serializable;

/**
 * 领取结果
 */
public class AssignResult implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Values expected in code; the no-argument constructor leaves code at 0, which matches neither
     * constant.
     */
    public static final int CODE_SUCCESS = 1;

    public static final int CODE_ERROR = 2;

    /**
     * 1=领取成功 2=领取错误
     */
    private int code;

    /**
     * 服务端根目录
     */
    private String serverRoot;

    /**
     * 消息
     */
    private String message;

    public AssignResult() {
        super();
    }

    public AssignResult(int code, String serverRoot) {
        super();
        this.code = code;
        this.serverRoot = serverRoot;
    }

    /**
     * The only constructor that sets message; the two-argument form leaves it null.
     */
    public AssignResult(int code, String serverRoot, String message) {
        super();
        this.code = code;
        this.serverRoot = serverRoot;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getServerRoot() {
        return serverRoot;
    }

    public void setServerRoot(String serverRoot) {
        this.serverRoot = serverRoot;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
