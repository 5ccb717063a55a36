/*
 * Abstract shop entity that adds ten descriptive fields to BaseDiff with plain accessors, and
 * extends doClone so a copy carries them too. No other hook is overridden here. toContentValues,
 * doInit and the name-keyed get and set therefore cover only the inherited columns at this level.
 */
package com.elnolin.eatery.security.bo.base;

import com.elnolin.bo.Base;
import com.elnolin.bo.BaseDiff;

import java.util.Date;

/**
 * 店铺（SHOP）的基本信息
 */
public abstract class BaseShop extends BaseDiff {

    private static final long serialVersionUID = 1L;

    /**
     * 店名
     */
    private String name;
    /**
     * 服务商
     */
    private String spId;
    /**
     * 加盟方式
     */
    private Short joinMode;
    /**
     * 店铺编码
     */
    private String code;
    /**
     * 拼音
     */
    private String spell;
    /**
     * 产品
     */
    private String productId;
    /**
     * 品牌
     */
    private String brandId;
    /**
     * 是否已初始化
     */
    private Short isInit;
    /**
     * 状态
     */
    private Short status;
    /**
     * 到期时间
     */
    private Date expire;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSpId() {
        return spId;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    /**
     * joinMode, isInit and status are Short wrappers, so an unset value is null rather than 0.
     */
    public Short getJoinMode() {
        return joinMode;
    }

    public void setJoinMode(Short joinMode) {
        this.joinMode = joinMode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public Short getIsInit() {
        return isInit;
    }

    public void setIsInit(Short isInit) {
        this.isInit = isInit;
    }

    public Short getStatus() {
        return status;
    }

    public void setStatus(Short status) {
        this.status = status;
    }

    public Date getExpire() {
        return expire;
    }

    public void setExpire(Date expire) {
        this.expire = expire;
    }

    @Override
    protected void doClone(Base target) {
        super.doClone(target);
        // Only a BaseShop target receives these fields; the inherited ones were already copied
        // through super.
        if (target instanceof BaseShop) {
            BaseShop shop = (BaseShop) target;
            // Fields are assigned by reference, so the copy and the source share the same expire
            // Date object.
            shop.name = this.name;
            shop.spId = this.spId;
            shop.joinMode = this.joinMode;
            shop.code = this.code;
            shop.spell = this.spell;
            shop.productId = this.productId;
            shop.brandId = this.brandId;
            shop.isInit = this.isInit;
            shop.status = this.status;
            shop.expire = this.expire;
        }
    }
}
