/*
 * Base bean for a user account row. It holds login, identity and permission fields, with Short
 * flags for admin, all-plate, card-seller and all-shop access. Besides typed getters and setters,
 * the fields can be read and written by their Java property name through get/set and the string
 * forms getString/setString. Names not matched here fall through to BaseDiff, so subclasses add
 * their own names in front of this chain. doClone copies every field into another instance.
 * doTrimBind trims surrounding whitespace from the String fields only.
 */
package com.elnolin.eatery.security.bo.base;

import com.elnolin.bo.BaseDiff;
import com.elnolin.utils.ConvertUtils;

/**
 * Abstract: concrete users such as User supply cloneBind and the table plumbing. They extend the
 * property chains by checking their own names before calling these methods.
 */
public abstract class BaseUser extends BaseDiff {

    private static final long serialVersionUID = 1L;

    /**
     * The same table name User.getTableName returns.
     */
    public static final String TABLE_NAME = "USERINFO";

    /**
     * Upper-case column names for the fields below. The name-based accessors in this class use the
     * camelCase field names instead ("employeeId", not "EMPLOYEEID").
     */
    public static final String EMPLOYEEID = "EMPLOYEEID";
    public static final String USERNAME = "USERNAME";
    public static final String ISSUPPER = "ISSUPPER";
    public static final String PWD = "PWD";
    public static final String ISALLPLATE = "ISALLPLATE";
    public static final String ISCARDSELLER = "ISCARDSELLER";
    public static final String UKEY = "UKEY";
    public static final String ISALLSHOP = "ISALLSHOP";
    public static final String FINGERPRINT = "FINGERPRINT";
    public static final String NAME = "NAME";
    public static final String CARDNO = "CARDNO";
    public static final String QUESTION = "QUESTION";
    public static final String PASSWORD = "PASSWORD";
    public static final String EMAIL = "EMAIL";

    /**
     * 员工编号，不重复
     **/
    private String employeeId;
    /**
     * 登录用户名
     **/
    private String username;
    /**
     * User是否是门店管理员
     **/
    private Short isSupper;
    /**
     * 登陆密码
     **/
    private String pwd;
    /**
     * 是否为所有业态
     **/
    private Short isAllPlate;
    /**
     * 是否收银员
     **/
    private Short isCardSeller;
    /**
     * 锁标识
     **/
    private String ukey;
    /**
     * 是否能管理所有门店
     **/
    private Short isAllShop;
    /**
     * 指纹
     **/
    private String fingerPrint;
    /**
     * 名称
     **/
    private String name;
    /**
     * 磁卡号
     **/
    private String cardNo;
    /**
     * 密码问题
     **/
    private String question;
    /**
     * 密码
     **/
    private String password;
    /**
     * 邮箱
     **/
    private String email;

    /**
     * 获取 员工编号，不重复
     */
    public String getEmployeeId() {
        return this.employeeId;
    }

    /**
     * 设置 员工编号，不重复
     */
    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    /**
     * 获取 登录用户名
     */
    public String getUsername() {
        return this.username;
    }

    /**
     * 设置 登录用户名
     */
    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * 获取 User是否是门店管理员
     */
    public Short getIsSupper() {
        // A Short flag, not a Boolean, so callers compare it with code values.
        return this.isSupper;
    }

    /**
     * 设置 User是否是门店管理员
     */
    public void setIsSupper(Short isSupper) {
        this.isSupper = isSupper;
    }

    /**
     * 获取 登陆密码
     */
    public String getPwd() {
        // pwd and password are two separate fields with separate accessors. Setting one never
        // changes the other.
        return this.pwd;
    }

    /**
     * 设置 登陆密码
     */
    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    /**
     * 获取 锁标识
     */
    public String getUkey() {
        return this.ukey;
    }

    /**
     * 设置 锁标识
     */
    public void setUkey(String ukey) {
        this.ukey = ukey;
    }

    /**
     * 获取 是否能管理所有门店
     */
    public Short getIsAllShop() {
        return this.isAllShop;
    }

    /**
     * 设置 是否能管理所有门店
     */
    public void setIsAllShop(Short isAllShop) {
        this.isAllShop = isAllShop;
    }

    /**
     * 获取 指纹
     */
    public String getFingerPrint() {
        return this.fingerPrint;
    }

    /**
     * 设置 指纹
     */
    public void setFingerPrint(String fingerPrint) {
        this.fingerPrint = fingerPrint;
    }

    /**
     * 获取 名称
     */
    public String getName() {
        return this.name;
    }

    /**
     * 设置 名称
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 获取 磁卡号
     */
    public String getCardNo() {
        return this.cardNo;
    }

    /**
     * 设置 磁卡号
     */
    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    /**
     * 获取 密码问题
     */
    public String getQuestion() {
        return this.question;
    }

    /**
     * 设置 密码问题
     */
    public void setQuestion(String question) {
        this.question = question;
    }

    /**
     * 获取 密码
     */
    public String getPassword() {
        // Returns the password field only through classes that do not override it. On a User,
        // dispatch goes to User.getPassword, which returns pwd; the field stays reachable through
        // get("password").
        return this.password;
    }

    /**
     * 设置 密码
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * 获取 邮箱
     */
    public String getEmail() {
        return this.email;
    }

    /**
     * 设置 邮箱
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * 获取 是否为所有业态
     */
    public Short getIsAllPlate() {
        return this.isAllPlate;
    }

    /**
     * 设置 是否为所有业态
     */
    public void setIsAllPlate(Short isAllPlate) {
        this.isAllPlate = isAllPlate;
    }

    /**
     * 获取 是否收银员
     */
    public Short getIsCardSeller() {
        return this.isCardSeller;
    }

    /**
     * 设置 是否收银员
     */
    public void setIsCardSeller(Short isCardSeller) {
        this.isCardSeller = isCardSeller;
    }

    /**
     * Compares the property name against each field name in turn and returns the first match
     * unconverted, so Short flags come back as Short. The match is case-sensitive: "EmployeeId"
     * finds nothing here and is passed to BaseDiff.
     */
    @Override
    public Object get(String property) {
        if ("employeeId".equals(property))
            return employeeId;
        if ("username".equals(property))
            return username;
        if ("isSupper".equals(property))
            return isSupper;
        if ("pwd".equals(property))
            return pwd;
        if ("isAllPlate".equals(property))
            return isAllPlate;
        if ("isCardSeller".equals(property))
            return isCardSeller;
        if ("ukey".equals(property))
            return ukey;
        if ("isAllShop".equals(property))
            return isAllShop;
        if ("fingerPrint".equals(property))
            return fingerPrint;
        if ("name".equals(property))
            return name;
        if ("cardNo".equals(property))
            return cardNo;
        if ("question".equals(property))
            return question;
        if ("password".equals(property))
            return password;
        if ("email".equals(property))
            return email;
        // Unmatched names are resolved by BaseDiff's own properties.
        return super.get(property);
    }

    /**
     * Casts value to the field's declared type. A String for "isSupper", or an Integer where a
     * Short is expected, throws ClassCastException. A null casts without error and clears the
     * field. Names not listed go to BaseDiff.set.
     */
    @Override
    public void set(String property, Object value) {
        if ("employeeId".equals(property))
            employeeId = (String) value;
        else if ("username".equals(property))
            username = (String) value;
        else if ("isSupper".equals(property))
            isSupper = (Short) value;
        else if ("pwd".equals(property))
            pwd = (String) value;
        else if ("isAllPlate".equals(property))
            isAllPlate = (Short) value;
        else if ("isCardSeller".equals(property))
            isCardSeller = (Short) value;
        else if ("ukey".equals(property))
            ukey = (String) value;
        else if ("isAllShop".equals(property))
            isAllShop = (Short) value;
        else if ("fingerPrint".equals(property))
            fingerPrint = (String) value;
        else if ("name".equals(property))
            name = (String) value;
        else if ("cardNo".equals(property))
            cardNo = (String) value;
        else if ("question".equals(property))
            question = (String) value;
        else if ("password".equals(property))
            password = (String) value;
        else if ("email".equals(property))
            email = (String) value;
        else
            super.set(property, value);
    }

    /**
     * String fields are returned as they are, and the four Short flags are turned into text with
     * ConvertUtils.toString. An isSupper of 1 is returned as its string form rather than as a
     * Short.
     */
    @Override
    public String getString(String property) {
        if ("employeeId".equals(property))
            return employeeId;
        if ("username".equals(property))
            return username;
        if ("isSupper".equals(property))
            return ConvertUtils.toString(isSupper);
        if ("pwd".equals(property))
            return pwd;
        if ("isAllPlate".equals(property))
            return ConvertUtils.toString(isAllPlate);
        if ("isCardSeller".equals(property))
            return ConvertUtils.toString(isCardSeller);
        if ("ukey".equals(property))
            return ukey;
        if ("isAllShop".equals(property))
            return ConvertUtils.toString(isAllShop);
        if ("fingerPrint".equals(property))
            return fingerPrint;
        if ("name".equals(property))
            return name;
        if ("cardNo".equals(property))
            return cardNo;
        if ("question".equals(property))
            return question;
        if ("password".equals(property))
            return password;
        if ("email".equals(property))
            return email;
        return super.getString(property);
    }

    /**
     * Mirror of getString: text for a Short flag is parsed with ConvertUtils.toShort, so
     * setString("isAllShop", "1") stores a Short. String fields are stored as given.
     */
    @Override
    public void setString(String property, String value) {
        if ("employeeId".equals(property))
            employeeId = value;
        else if ("username".equals(property))
            username = value;
        else if ("isSupper".equals(property))
            isSupper = ConvertUtils.toShort(value);
        else if ("pwd".equals(property))
            pwd = value;
        else if ("isAllPlate".equals(property))
            isAllPlate = ConvertUtils.toShort(value);
        else if ("isCardSeller".equals(property))
            isCardSeller = ConvertUtils.toShort(value);
        else if ("ukey".equals(property))
            ukey = value;
        else if ("isAllShop".equals(property))
            isAllShop = ConvertUtils.toShort(value);
        else if ("fingerPrint".equals(property))
            fingerPrint = value;
        else if ("name".equals(property))
            name = value;
        else if ("cardNo".equals(property))
            cardNo = value;
        else if ("question".equals(property))
            question = value;
        else if ("password".equals(property))
            password = value;
        else if ("email".equals(property))
            email = value;
        else
            super.setString(property, value);
    }


    /**
     * Copies every field declared here after BaseDiff copies its own. The String and Short values
     * are immutable, so sharing the references between original and clone is harmless. A new field
     * must be added here, or clones will lose it.
     */
    protected void doClone(BaseUser baseuserClone) {
        super.doClone(baseuserClone);
        baseuserClone.employeeId = this.employeeId;
        baseuserClone.username = this.username;
        baseuserClone.isSupper = this.isSupper;
        baseuserClone.pwd = this.pwd;
        baseuserClone.isAllPlate = this.isAllPlate;
        baseuserClone.isCardSeller = this.isCardSeller;
        baseuserClone.ukey = this.ukey;
        baseuserClone.isAllShop = this.isAllShop;
        baseuserClone.fingerPrint = this.fingerPrint;
        baseuserClone.name = this.name;
        baseuserClone.cardNo = this.cardNo;
        baseuserClone.question = this.question;
        baseuserClone.password = this.password;
        baseuserClone.email = this.email;
    }

    /**
     * Trims each String field after the superclass trims its own, so " admin " becomes "admin".
     * Null stays null, and the Short flags are left as they are.
     */
    public void doTrimBind() {
        super.doTrimBind();
        this.employeeId = (employeeId == null) ? employeeId : employeeId.trim();
        this.username = (username == null) ? username : username.trim();
        this.pwd = (pwd == null) ? pwd : pwd.trim();
        this.ukey = (ukey == null) ? ukey : ukey.trim();
        this.fingerPrint = (fingerPrint == null) ? fingerPrint : fingerPrint.trim();
        this.name = (name == null) ? name : name.trim();
        this.cardNo = (cardNo == null) ? cardNo : cardNo.trim();
        this.question = (question == null) ? question : question.trim();
        this.password = (password == null) ? password : password.trim();
        this.email = (email == null) ? email : email.trim();
    }
}
