package com.elnolin.regist;

/**
 * Registers no tables, so isSync returns false for every name.
 */
public class CashSyncRegist extends AbstractSyncRegist {

}
