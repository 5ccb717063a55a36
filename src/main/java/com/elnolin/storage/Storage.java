package com.elnolin.storage;

import com.elnolin.bo.Base;

public class Storage {
    Op op;
    Base object;

    /**
     * Package-private, so only com.elnolin.storage code creates these entries.
     */
    Storage(Op op, Base object) {
        this.op = op;
        this.object = object;
    }

    public Op getOp() {
        return op;
    }

    public Base getObject() {
        return object;
    }
}
