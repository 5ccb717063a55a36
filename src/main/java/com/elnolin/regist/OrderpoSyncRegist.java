/*
 * Registers four upper-case table names when constructed; isSync matches them exactly.
 */
package com.elnolin.regist;

public class OrderpoSyncRegist extends AbstractSyncRegist {
	public OrderpoSyncRegist() {
        regist("ATTACHMENT");
        regist("SHOP");
        regist("SHOPDETAIL");
        regist("USERINFO");
    }
}
