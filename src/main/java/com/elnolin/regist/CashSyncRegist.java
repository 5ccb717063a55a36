package com.elnolin.regist;

/**
 * The tables the queue app takes from the cloud's sync data: the shop, its seat types and staff.
 */
public class CashSyncRegist extends AbstractSyncRegist {

	public CashSyncRegist() {
        regist("SHOPDTO");
        regist("SEATTYPE");
        regist("LOGINUSERDTO");
    }
}
