/*
 * Shop business object built on BaseShop and exposed through the IShop interface. It adds email,
 * keyword, language and shop-kind fields, plus constant codes for cash type, status, join mode and
 * customer kind. cloneBind copies through the inherited doClone into a new Shop, and getTableName
 * names the SHOP table.
 */
package com.elnolin.eatery.security.bo;

import android.content.ContentValues;

import com.elnolin.eatery.security.bo.base.BaseShop;
import com.elnolin.listener.IShop;

public class Shop extends BaseShop implements IShop {
    public static final String CASHTYPE_PC = "PC";
    public static final String CASHTYPE_PAD = "ANDROID";
    private static final long serialVersionUID = 1L;

    /**
     * The leading zeros make these octal int literals, which are still 0, 1 and 2, and they are
     * boxed to Short. A status of 1 therefore means running.
     */
    public static final Short STATUS_INIT = 00;
    public static final Short STATUS_RUN = 01;
    public static final Short STATUS_STOP = 02;

    /**
     * JOINMODE and customer-kind values reuse 1 and 2, so compare them only against constants of
     * the same group.
     */
    public static final Short JOINMODE_CHAIN = 01;//连锁
    public static final Short JOINMODE_JOIN = 02;//加盟

    public static final Short COMMON_CUSTOMER = 01;//普通顾客
    public static final Short CLOUD_CUSTOMER = 02;//云端顾客
    /**
     * 管理员邮箱地址
     **/
    private String email;
    /**
     * 店名关键字
     **/
    private String keyword;
    /**
     * 语言
     **/
    private String lang;

    /**
     * 门店类型
     */
    private Integer shopKind;

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * @return 语言
     */
    public String getLang() {

        return lang;
    }

    public void setLang(String lang) {

        this.lang = lang;
    }

    public Integer getShopKind() {
        return shopKind;
    }

    public void setShopKind(Integer shopKind) {
        this.shopKind = shopKind;
    }

    @Override
    public Object cloneBind() {
        // Fills a new Shop with doClone so the copy is a separate object with the fields that
        // doClone copies.
        Shop shopClone = new Shop();
        this.doClone(shopClone);
        return shopClone;
    }

    @Override
    protected void processContentValues(ContentValues values) {

    }

    @Override
    public String getTableName() {
        return "SHOP";
    }
}
