/*
 * Concrete WAITSENDRECORD2 record that can be filled from a WaitSendRecord through cloneByWait, or
 * copied through cloneBind, which hands a new instance to the inherited doClone.
 */
package com.elnolin.protocol.bo;

import com.elnolin.protocol.bo.base.BaseWaitSendRecord2;

public class WaitSendRecord2 extends BaseWaitSendRecord2 {
    private static final long serialVersionUID = 1L;

    /**
     * Copies six fields one by one; targetId and message keep whatever values this object already
     * had.
     */
    public void cloneByWait(WaitSendRecord waitSendRecord) {
        setName(waitSendRecord.getName());
        setSourceId(waitSendRecord.getSourceId());
        setSourceVer(waitSendRecord.getSourceVer());
        setUpdateTime(waitSendRecord.getUpdateTime());
        setOpTime(waitSendRecord.getOpTime());
        setEntityId(waitSendRecord.getEntityId());
    }

    public Object cloneBind() {
        WaitSendRecord2 mObj = new WaitSendRecord2();
        this.doClone(mObj);
        return mObj;
    }


}
