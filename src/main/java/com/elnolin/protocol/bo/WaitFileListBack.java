/*
 * Concrete WAITFILELISTBACK record; cloneBind builds a fresh instance, passes it to the inherited
 * doClone, and returns it.
 */
package com.elnolin.protocol.bo;

import com.elnolin.protocol.bo.base.BaseWaitFileListBack;

public class WaitFileListBack extends BaseWaitFileListBack {
    private static final long serialVersionUID = 1L;
    public Object cloneBind(){
        WaitFileListBack mObj = new WaitFileListBack();
        this.doClone(mObj);
        return mObj;
    }
}
