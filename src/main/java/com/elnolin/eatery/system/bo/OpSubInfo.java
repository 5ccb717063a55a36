package com.elnolin.eatery.system.bo;

import com.elnolin.eatery.system.bo.base.BaseOpSubInfo;

/**
 * 操作日志涉及的对象
 */
public class OpSubInfo extends BaseOpSubInfo {

    private static final long serialVersionUID = 1L;

    /**
     * Returns a new OpSubInfo filled in by the inherited doClone.
     */
    @Override
    public Object cloneBind() {
        OpSubInfo o = new OpSubInfo();
        doClone(o);
        return o;
    }
}
