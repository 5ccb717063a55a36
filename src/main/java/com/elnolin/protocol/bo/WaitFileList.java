package com.elnolin.protocol.bo;

import com.elnolin.protocol.bo.base.BaseWaitFileList;

public class WaitFileList extends BaseWaitFileList {
    private static final long serialVersionUID = 1L;
    public Object cloneBind(){
        // The copy is a WaitFileListBack, so it maps to table WAITFILELISTBACK.
        WaitFileListBack mObj = new WaitFileListBack();
        this.doClone(mObj);
        return mObj;
    }
}
