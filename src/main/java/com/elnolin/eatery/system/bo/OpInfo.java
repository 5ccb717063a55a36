/*
 * Operation-log record that adds numeric codes for the KIND and ACTION columns defined in
 * BaseOpInfo, plus a cloneBind that copies into a new OpInfo. The action codes are grouped so
 * their tens digit matches a kind code: 11–12 go with kind 1, 20–24 with kind 2, 30–39 with kind
 * 3, 41–45 with kind 4 and 51 with kind 5.
 */
package com.elnolin.eatery.system.bo;

import com.elnolin.eatery.system.bo.base.BaseOpInfo;

public class OpInfo extends BaseOpInfo {


    private static final long serialVersionUID = 1L;

    /**
     * Kind codes are stored in the KIND column, apart from ACTION, so the value 11 used by both
     * KIND_UNKNOW and ACTION_INSTANCE_EDIT_NUM means something different in each column.
     */
    public static final Short KIND_INSTANCE = (short) 1;

    public static final Short KIND_ORDER = (short) 2;

    public static final Short KIND_ACCOUNT = (short) 3;

    public static final Short KIND_RATIO = (short) 4;

    public static final Short KIND_CHECK = (short) 5;

    public static final Short KIND_UNKNOW = (short) 11;

    /**
     * Action codes are stored in the ACTION column; for example, an edited price is logged as kind
     * 1 with action 12.
     */
    public static final Short ACTION_INSTANCE_EDIT_NUM = (short) 11;

    public static final Short ACTION_INSTANCE_EDIT_PRICE = (short) 12;

    public static final Short ACTION_CREATE_ORDER = (short) 20;

    public static final Short ACTION_ORDER_MERGE = (short) 21;

    public static final Short ACTION_ORDER_CANCEL = (short) 22;

    public static final Short ACTION_ORDER_TRANCE = (short) 23;

    public static final Short ACTION_ORDER_CHANGESEAT = (short) 24;

    public static final Short ACTION_ACCOUNT_END = (short) 30;

    public static final Short ACTION_ACCOUNT_EDIT = (short) 31;

    public static final Short ACTION_ACCOUNT_CANCEL = (short) 32;

    public static final Short ACTION_ACCOUNT_PRINT_FILANCE = (short) 33;

    public static final Short ACTION_ACCOUNT_PRINT_CUSTOMER = (short) 34;
    public static final Short ACTION_HISTORY_PRINT_FILANCE = (short) 35;
    public static final Short ACTION_HISTORY_PRINT_CUSTOMER = (short) 36;
    public static final Short ACTION_PRINT_FILANCE = (short) 37;
    public static final Short ACTION_PRINT_CUSTOMER = (short) 38;

    public static final Short ACTION_ACCOUNT_PRINT_INVOICE = (short) 39;
    public static final Short ACTION_RATIO_ALL = (short) 41;

    public static final Short ACTION_RATIO_PART = (short) 42;

    public static final Short ACTION_RATIO_DISCOUNT_PLAN = (short) 43;

    public static final Short ACTION_RATIO_CARD = (short) 44;

    public static final Short ACTION_RATIO_KIND = (short) 45;

    public static final Short ACTION_PRINT_CHECK = (short) 51;

    @Override
    public Object cloneBind() {

        OpInfo o = new OpInfo();
        doClone(o);
        return o;
    }
}
