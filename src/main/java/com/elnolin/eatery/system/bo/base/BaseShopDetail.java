/*
 * Adds no fields and no overrides, so it binds only the columns inherited from Base and BaseDiff.
 */
package com.elnolin.eatery.system.bo.base;

import com.elnolin.bo.BaseDiff;

/**
 * 店铺详情（SHOPDETAIL）的基类，列由 ShopDetail 定义。
 */
public abstract class BaseShopDetail extends BaseDiff {

    private static final long serialVersionUID = 1L;
}
