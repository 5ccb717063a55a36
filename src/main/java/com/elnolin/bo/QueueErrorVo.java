/*
 * Plain serializable pair of upload record id and failure message, with direct accessors, no
 * validation, and both fields starting null.
 */
package com.elnolin.bo;

import java.io.Serializable;

/**
 * 上传失败的一条记录：id 为上传记录的 id，message 为云端给出的原因。
 */
public class QueueErrorVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    private String message;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
