/*
 * Serializable pair of a queue number and its QR code URL, held in plain fields with direct
 * accessors and no validation.
 */
package com.elnolin.eatery.queue.vo;

import java.io.Serializable;

/**
 * 排队号对应的二维码地址
 */
public class QueueCode implements Serializable {

    private static final long serialVersionUID = 1L;

    private String queueNo;

    private String url;

    public String getQueueNo() {
        return queueNo;
    }

    public void setQueueNo(String queueNo) {
        this.queueNo = queueNo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
