/*
 * Maps shop fields (shop id, name, two phone numbers and address) to the SHOPDTO table.
 * processContentValues and doInit each call the superclass first, so BaseDiff's columns are
 * written and read, and then handle five columns keyed by the constants below. Each constant is
 * used for both the put and the cursor lookup, which keeps writing and reading aligned. cloneBind
 * returns null for this class and its subclass ShopDTO.
 */
package com.elnolin.dto.base;

import android.content.ContentValues;
import android.database.Cursor;

import com.elnolin.bo.BaseDiff;

/**
 * 实体类.<br>
 */
public class ShopBaseDTO extends BaseDiff {

    /**
     * 店铺id
     * */
    private String shopId;
    /**
     * 店铺名称
     * */
    private String name;
    /**
     * 电话1
     * */
    private String phone1;
    /**
     * 电话2
     * */
    private String phone2;
    /**
     * 地址
     * */
    private String address;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone1() {
        return phone1;
    }

    public void setPhone1(String phone1) {
        this.phone1 = phone1;
    }

    public String getPhone2() {
        return phone2;
    }

    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }

    private static final long serialVersionUID = 1L;
    /*
     * 表名
     */

    public static final String TABLE_NAME = "SHOPDTO";
@Override
    protected void processContentValues(ContentValues cv) {
        // Super first, so BaseDiff's columns sit in the same ContentValues ahead of the shop
        // columns.
        super.processContentValues(cv);
        put(cv, SHOPID,shopId);
        put(cv, NAME, name);
        put(cv, PHONE1, phone1);
        put(cv, PHONE2,phone2);
        put(cv, ADDRESS,address);
    }
@Override
    protected void doInit(Cursor cursor) {
        super.doInit(cursor);
        // Columns are looked up by name, so their order in the cursor does not matter, but every
        // name must exist in the query result.
        this.shopId  = cursor.getString(cursor.getColumnIndex(SHOPID));
        this.name= cursor.getString(cursor.getColumnIndex(NAME));
        this.phone1 = cursor.getString(cursor.getColumnIndex(PHONE1));
        this.phone2 = cursor.getString(cursor.getColumnIndex(PHONE2));
        this.address = cursor.getString(cursor.getColumnIndex(ADDRESS));
    }

    public static final String SHOPID = "SHOPID";
    /**
     * Has the same value as NAME in LoginUserBaseDTO, but each class reads it from its own table.
     */
    public static final String NAME = "NAME";
    public static final String PHONE1 = "PHONE1";
    public static final String PHONE2 = "PHONE2";
    public static final String ADDRESS = "ADDRESS";
@Override
    public String getTableName() {
        // This literal equals TABLE_NAME, so both must change together.
        return "SHOPDTO";
    }

    @Override
    public Object cloneBind() {
        // Returns null, so cloneBind yields no copy of a shop.
        return null;
    }
}
