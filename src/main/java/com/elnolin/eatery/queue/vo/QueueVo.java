/*
 * Describes a seat type's queue for display: its code, its party-size range, a queue number and a
 * count. It is not stored, because processContentValues adds nothing and getTableName returns
 * null. getSeatTypeName combines the private code-to-name lookup with minNum and maxNum to build
 * the label. The seatTypeName field set through its setter is never read back.
 */
package com.elnolin.eatery.queue.vo;

import android.content.ContentValues;

import com.elnolin.bo.Base;

import java.io.Serializable;

public class QueueVo extends Base implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    private String seatType;

    /**
     * Party-size bounds shown in the label; maxNum is left out when isLimit equals Base.TRUE.
     */
    private Integer minNum;

    private Integer maxNum;

    private Short isLimit;

    private String seatTypeName;

    private String queueNo;

    private Integer count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSeatType() {
        return seatType;
    }

    public void setSeatType(String seatType) {
        this.seatType = seatType;
    }

    public Integer getMinNum() {
        return minNum;
    }

    public void setMinNum(Integer minNum) {
        this.minNum = minNum;
    }

    public Integer getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(Integer maxNum) {
        this.maxNum = maxNum;
    }

    public Short getIsLimit() {
        return isLimit;
    }

    public void setIsLimit(Short isLimit) {
        this.isLimit = isLimit;
    }

    /**
     * Label is rebuilt on every call from the type name and range. For example, type "3" not
     * limited with min 5 and max 8 gives "大桌(5-8人)", and type "3" limited with min 5 gives
     * "大桌(5人及以上)". A null isLimit throws a NullPointerException.
     */
    public String getSeatTypeName() {
        return getIsLimit().equals(Base.TRUE) ? getTypeName(getSeatType()) + "("
                + minNum + "人及以上)" : getTypeName(getSeatType()) + "("
                + minNum + "-" + maxNum + "人)";
    }

    public void setSeatTypeName(String seatTypeName) {
        this.seatTypeName = seatTypeName;
    }

    public String getQueueNo() {
        return queueNo;
    }

    public void setQueueNo(String queueNo) {
        this.queueNo = queueNo;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    /**
     * Only codes "1" to "4" have names. Other codes, including null, give "", which leaves just
     * the size range in the label.
     */
    private String getTypeName(String seatType) {
        if ("1".equals(seatType)) {
            return "小桌";
        } else if ("2".equals(seatType)) {
            return "中桌";
        } else if ("3".equals(seatType)) {
            return "大桌";
        } else if ("4".equals(seatType)) {
            return "特大桌";
        } else {
            return "";
        }

    }

    /**
     * Left empty, so this view object contributes no columns.
     */
    @Override
    protected void processContentValues(ContentValues paramContentValues) {
    }

    @Override
    public String getTableName() {
        return null;
    }

    @Override
    public Object cloneBind() {
        return null;
    }

}
