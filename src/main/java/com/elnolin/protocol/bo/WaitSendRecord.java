/*
 * Concrete WAITSENDRECORD record; cloneBind creates a fresh instance, has doClone fill it, and
 * returns it.
 */
package com.elnolin.protocol.bo;

import com.elnolin.protocol.bo.base.BaseWaitSendRecord;

public class WaitSendRecord extends BaseWaitSendRecord {
    private static final long serialVersionUID = 1L;
    public Object cloneBind(){
        WaitSendRecord mObj = new WaitSendRecord();
        this.doClone(mObj);
        return mObj;
    }
}
