/*
 * Concrete WAITFILELIST record; cloneBind makes a new instance and hands it to the inherited
 * doClone.
 */
package com.elnolin.protocol.bo;

import com.elnolin.protocol.bo.base.BaseWaitFileList;

public class WaitFileList extends BaseWaitFileList {
    private static final long serialVersionUID = 1L;
    public Object cloneBind(){
        WaitFileList mObj = new WaitFileList();
        this.doClone(mObj);
        return mObj;
    }
}
