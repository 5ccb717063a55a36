/*
 * Waiting-message entity that adds change detection and cloning to the column mapping in
 * BaseWaitingMessage, along with the code values for direction, status and operation type.
 * isChanged compares only the id, isValid and status against another object. Every other field,
 * such as memo or opType, is ignored when deciding whether something changed.
 */
package com.elnolin.docking.bo;

import com.elnolin.docking.bo.base.BaseWaitingMessage;
import com.elnolin.listener.IChangeObject;

import org.apache.commons.lang3.builder.EqualsBuilder;

public class WaitingMessage extends BaseWaitingMessage implements IChangeObject {

    private static final long serialVersionUID = 7961672936643234461L;

    @Override
    public boolean isChanged(Object object) {
        // With a null argument the method leaves this true, so null counts as a change.
        boolean flag = true;

        if(object != null){
            // Any argument that is not a WaitingMessage counts as unchanged and returns false.
            if(!(object instanceof WaitingMessage)){
                flag = false;
            } else {

                WaitingMessage po = (WaitingMessage)object;
                // Equality uses only these three fields. For example, two messages with id "m1",
                // the same isValid and status 2 compare unchanged even if their memo differs.
                EqualsBuilder b = new EqualsBuilder();
                b.append(getId(),po.getId());
                b.append(getIsValid(),po.getIsValid());
                b.append(getStatus(),po.getStatus());

                if(b.isEquals()){
                    flag = false;
                }
            }
        }
        return flag;

    }

    @Override
    public Object cloneBind() {
        WaitingMessage result = new WaitingMessage();
        // doClone fills the new instance from this one, so the copy keeps this object's runtime
        // type.
        doClone(result);
        return result;
    }

    //=========================
    //  字段常量开始，勿动
    //=========================
    /**
     * 消息流向,1：发给商家，2：发给用户,不存范围，由程序决定
     */
    public static final Short MSGDIRECTION_TO_SHOP = 1;
    /**
     * 消息流向,1：发给商家，2：发给用户,不存范围，由程序决定
     */
    public static final Short MSGDIRECTION_TO_CUSTOMER = 2;
    
    /**
     * Status codes that match the STATUS column comment in the base class: 1 means no result yet,
     * 2 means success and 3 means failure.
     */
    public static final Short STATUS_NO_OPERATE = 1;
    public static final Short STATUS_SUCCESS = 2;
    public static final Short STATUS_FAILURE = 3;
    
    public static final Short OPTYPE_RESERVE = 1;
    public static final Short OPTYPE_CANCEL_RESERVE = 2;
    public static final Short OPTYPE_CANCEL_CANCEL_RESERVE = 3;
    public static final Short OPTYPE_PAY = 4;
    public static final Short OPTYPE_SCAN_CODE = 5;
    public static final Short OPTYPE_PUSH_MESSAGE = 6;


    /**
     * Operation type codes skip from 6 to 10, and values 7 to 9 are not defined here.
     */
    public static final Short OPTYPE_AUDIT_SUCCESS = 10;


    /**
     * 下单
     */
    public static final Short OPTYPE_OUT_ORDER = 11;

    public static final Short OPTYPE_DELIEVE = 12;



    public static final Short OPTYPE_CANCEL = 13;

    /**
     * 订单结束
     */
    public static final Short OPTYPE_END = 14;

    public static final Short OPTYPE_PERSON_CANCEL = 15;

    public static final Short OPTYPE_CANCEL_RESERVE_NO_OK_BY_SHOP = 16;


    /**
     * 确认到点
     */
    public static final Short OPTYPE_ARRIVE_SHOP_BY_SHOP = 17;



    /**
     * 等位确认失败
     */
    public static final Short OPTYPE_CONFIRM_WAITINGINSTANCE_FAILED = 1001;

    /**
     * 等位确认成功
     */
    public static final Short OPTYPE_CONFIRM_WAITINGINSTANCE_SUCCESS = 1002;



}
