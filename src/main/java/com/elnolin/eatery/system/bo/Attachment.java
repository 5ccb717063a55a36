/*
 * Concrete attachment record whose cloneBind builds a new Attachment and fills it through the
 * inherited doClone.
 */
package com.elnolin.eatery.system.bo;

import com.elnolin.eatery.system.bo.base.BaseAttachment;

public class Attachment extends BaseAttachment {


    private static final long serialVersionUID = 1L;


    @Override
    public Object cloneBind() {

        Attachment o = new Attachment();
        doClone(o);
        return o;
    }

}
