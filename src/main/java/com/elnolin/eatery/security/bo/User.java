/*
 * User business object for the USERINFO table that adds role fields to BaseUser. Only roleName
 * takes part in the name-based get/set/getString/setString access, cloning and trimming; each
 * override handles roleName and passes any other property to BaseUser. cloneBind makes a new User
 * and fills it through the doClone chain.
 */
package com.elnolin.eatery.security.bo;

import android.content.ContentValues;

import com.elnolin.eatery.security.bo.base.BaseUser;

public class User extends BaseUser {

    private static final long serialVersionUID = 1L;
    public static final String EMPTY_USER_ID = "<EMPTY_USER>";
    public static final String CUSTOMER_ID = "0";

    public static Short NO_ADMIN = 0;

    public String roleId;

    public String roleMemo;
    public String roleName;


    /**
     * Overrides BaseUser.getPassword, so on any User it returns the pwd field and not BaseUser's
     * separate password field.
     */
    public String getPassword() {
        return this.getPwd();
    }


    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleMemo() {
        return this.roleMemo;
    }

    public void setRoleMemo(String role_memo) {
        this.roleMemo = role_memo;
    }

    /**
     * "roleName" is handled here, and every other name, including "roleId" and "roleMemo", goes to
     * BaseUser's lookup.
     */
    @Override
    public Object get(String property) {
        if ("roleName".equals(property))
            return roleName;
        return super.get(property);
    }

    @Override
    public void set(String property, Object value) {
        if ("roleName".equals(property))
            roleName = (String) value;
        else
            super.set(property, value);
    }

    @Override
    public String getString(String property) {
        if ("roleName".equals(property))
            return roleName;
        return super.getString(property);
    }

    @Override
    public void setString(String property, String value) {
        if ("roleName".equals(property))
            roleName = value;
        else
            super.setString(property, value);
    }

    /**
     * This overloads doClone(BaseUser) for a User target: the base fields are copied first, then
     * roleName.
     */
    protected void doClone(User userClone) {
        super.doClone(userClone);
        userClone.roleName = roleName;
    }

    /**
     * Trims the base fields first, then roleName, leaving null as null, so "  Cashier " becomes
     * "Cashier".
     */
    public void doTrimBind() {
        super.doTrimBind();
        this.roleName = (roleName == null) ? roleName : roleName.trim();
    }

    @Override
    protected void processContentValues(ContentValues values) {

    }

    @Override
    public String getTableName() {
        return "USERINFO";
    }

    @Override
    public Object cloneBind() {
        // Uses doClone(User) so the clone gets roleName as well as the base fields.
        User userClone = new User();
        this.doClone(userClone);
        return userClone;
    }

}
