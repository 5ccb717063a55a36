/*
 * Shop-detail record that adds longitude, latitude and a tags array to BaseShopDetail. Keyed
 * access through get, set, getString and setString checks the two coordinate keys first and passes
 * every other key to the base class. Cloning goes through the ShopDetail overload of doClone,
 * which copies the coordinates after the base fields.
 */
package com.elnolin.eatery.system.bo;

import android.content.ContentValues;

import com.elnolin.eatery.system.bo.base.BaseShopDetail;

public class ShopDetail extends BaseShopDetail {


    private static final long serialVersionUID = 1L;
    private String longitude;

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    private String latitude;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * Tags have no key in the keyed accessors and are not copied by doClone, so a clone starts
     * with tags null.
     */
    private String[] tags;

    public String[] getTags() {
        return tags;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    @Override
    public Object cloneBind() {

        ShopDetail o = new ShopDetail();
        doClone(o);
        return o;
    }

    @Override
    public Object get(String key) {
        if ("longitude".equals(key)) {
            return longitude;
        } else if ("latitude".equals(key)) {
            return latitude;
        }
        return super.get(key);
    }

    @Override
    public void set(String key, Object value) {
        // The value is cast to String, so a non-String value for either coordinate key throws
        // ClassCastException.
        if ("longitude".equals(key)) {
            longitude = (String) value;
        } else if ("latitude".equals(key)) {
            latitude = (String) value;
        } else {
            super.set(key, value);
        }
    }

    @Override
    public String getString(String key) {
        if ("longitude".equals(key)) {
            return longitude;
        } else if ("latitude".equals(key)) {
            return latitude;
        }
        return super.getString(key);
    }

    @Override
    public void setString(String key, String value) {
        if ("longitude".equals(key)) {
            longitude = value;
        } else if ("latitude".equals(key)) {
            latitude = value;
        } else {
            super.setString(key, value);
        }
    }

    /**
     * The body is empty and does not call super, so this override adds no column values.
     */
    @Override
    protected void processContentValues(ContentValues values) {
    }

    @Override
    public String getTableName() {
        return "SHOPDETAIL";
    }

    /**
     * cloneBind declares its new object as ShopDetail, which makes Java choose this overload over
     * the inherited doClone.
     */
    public void doClone(ShopDetail o) {
        super.doClone(o);
        o.longitude = this.longitude;
        o.latitude = this.latitude;
    }

}
