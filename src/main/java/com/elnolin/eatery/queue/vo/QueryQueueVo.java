/*
 * Holds one row of a queue query for display. It is never written to a table, because
 * processContentValues adds nothing and getTableName returns null. Besides the raw fields, it
 * builds a seat label from the seat type code and the party-size range. getSeatTypeName ignores
 * the stored seatTypeName and always computes the label from seatType, isLimit, minNum and maxNum.
 */
package com.elnolin.eatery.queue.vo;

import android.content.ContentValues;

import com.elnolin.bo.Base;

import java.io.Serializable;

public class QueryQueueVo extends Base implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    private String telphone;

    private Integer num;

    private String seatType;

    /**
     * minNum and maxNum bound the party size for the seat type; maxNum is only shown when isLimit
     * is not Base.TRUE.
     */
    private Integer minNum;

    private Integer maxNum;

    private Short isLimit;

    private Short status;

    private String seatTypeName;

    private String qrCode;

    private String queueNo;

    private Integer count;

    private Long startTime;

    private Long endTime;

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public Integer getNum() {
        return num;
    }

    public void setNum(Integer num) {
        this.num = num;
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

    public Short getStatus() {
        return status;
    }

    public void setStatus(Short status) {
        this.status = status;
    }

    /**
     * The label is computed on each call, and the seatTypeName field is not read. With seatType
     * "2", min 3 and max 4 when not limited, the result is "中桌(3-4人)". A limited type with min 8
     * gives the name plus "(8人及以上)". isLimit must be set first, or getIsLimit().equals throws a
     * NullPointerException.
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
     * Builds only the bracketed size part of the label, using the same isLimit rule as
     * getSeatTypeName. The result depends on the fields alone.
     */
    public String getTypeNum(final String seatType) {

        return getIsLimit().equals(Base.TRUE) ? "(" + minNum + "人及以上)" : "(" + minNum
                + "-" + maxNum + "人)";
    }

    /**
     * Codes "1" to "4" map to the four table sizes. Any other value, including null, gives an
     * empty string, so the label starts directly with the bracket.
     */
    public String getTypeName(final String seatType) {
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

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    /**
     * Adds no columns, so this object has nothing to store.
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
