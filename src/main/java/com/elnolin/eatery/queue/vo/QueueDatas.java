/*
 * Serializable request body with one entityId and a list of queue numbers; the list is stored and
 * returned by reference, not copied.
 */
package com.elnolin.eatery.queue.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 申请二维码的请求：店铺及排队号列表
 */
public class QueueDatas implements Serializable {

    private static final long serialVersionUID = 1L;

    private String entityId;

    private List<String> queueNo;

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public List<String> getQueueNo() {
        return queueNo;
    }

    public void setQueueNo(List<String> queueNo) {
        this.queueNo = queueNo;
    }
}
