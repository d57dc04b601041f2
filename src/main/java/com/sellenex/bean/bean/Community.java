/*
 * ORMLite maps this class to the community table: one row per bound community, with a generated
 * integer id and twenty-three text columns. Most columns have both a getter and a setter. alipay,
 * counter_fee_rate, is_default, is_pay, longpay, unionpay and wxpay have setters only, so they are
 * stored but cannot be read through this class. Nothing converts the flag or rate strings into
 * booleans or numbers.
 */
package com.sellenex.bean.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One of the user's bound communities, as my_community returns it.
 */
@DatabaseTable(tableName = "community")
public class Community {

    /**
     * This id is the sort key CommunitDao orders by. It has no accessor here, so only the database
     * sets it.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String agent_id;
    /**
     * alipay, longpay, unionpay and wxpay can only be set; no getter exposes any of them.
     */
    @DatabaseField
    private String alipay;
    @DatabaseField
    private String building_id;
    /**
     * Level and tips are separate columns, and nothing here keeps them consistent with each other.
     */
    @DatabaseField
    private String certification_level;
    @DatabaseField
    private String certification_tips;
    @DatabaseField
    private String city_id;
    @DatabaseField
    private String city_name;
    /**
     * A separate column from mycommunity_id; both have getters and are never derived from each
     * other.
     */
    @DatabaseField
    private String community_id;
    @DatabaseField
    private String community_name;
    /**
     * Held as text with neither parsing nor a getter, so it is never read back through this class.
     */
    @DatabaseField
    private String counter_fee_rate;
    /**
     * Written but with no getter, so a loaded row's default flag cannot be read through this
     * class.
     */
    @DatabaseField
    private String is_default;
    @DatabaseField
    private String is_pay;
    /**
     * is_real has a getter, so unlike is_pay it can be read back after a query.
     */
    @DatabaseField
    private String is_real;
    @DatabaseField
    private String longpay;
    @DatabaseField
    private String mycommunity_id;
    @DatabaseField
    private String property_full_name;
    @DatabaseField
    private String property_id;
    /**
     * Stored whole as text, next to room_id and unit_number, which are kept separately.
     */
    @DatabaseField
    private String room_address;
    @DatabaseField
    private String room_id;
    @DatabaseField
    private String unionpay;
    @DatabaseField
    private String unit_number;
    /**
     * A raw string; this class does not check it against any set of allowed values.
     */
    @DatabaseField
    private String verify_type;
    @DatabaseField
    private String wxpay;

    public String getAgent_id() {
        return agent_id;
    }

    public void setAgent_id(String agent_id) {
        this.agent_id = agent_id;
    }

    public void setAlipay(String alipay) {
        this.alipay = alipay;
    }

    public String getBuilding_id() {
        return building_id;
    }

    public void setBuilding_id(String building_id) {
        this.building_id = building_id;
    }

    public String getCertification_level() {
        return certification_level;
    }

    public void setCertification_level(String certification_level) {
        this.certification_level = certification_level;
    }

    public String getCertification_tips() {
        return certification_tips;
    }

    public void setCertification_tips(String certification_tips) {
        this.certification_tips = certification_tips;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getCommunity_id() {
        return community_id;
    }

    public void setCommunity_id(String community_id) {
        this.community_id = community_id;
    }

    public String getCommunity_name() {
        return community_name;
    }

    public void setCommunity_name(String community_name) {
        this.community_name = community_name;
    }

    public void setCounter_fee_rate(String counter_fee_rate) {
        this.counter_fee_rate = counter_fee_rate;
    }

    /**
     * Only a setter exists for is_default; the value is stored, not interpreted.
     */
    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    public void setIs_pay(String is_pay) {
        this.is_pay = is_pay;
    }

    public String getIs_real() {
        return is_real;
    }

    public void setIs_real(String is_real) {
        this.is_real = is_real;
    }

    public void setLongpay(String longpay) {
        this.longpay = longpay;
    }

    public String getMycommunity_id() {
        return mycommunity_id;
    }

    public void setMycommunity_id(String mycommunity_id) {
        this.mycommunity_id = mycommunity_id;
    }

    public String getProperty_full_name() {
        return property_full_name;
    }

    public void setProperty_full_name(String property_full_name) {
        this.property_full_name = property_full_name;
    }

    public String getProperty_id() {
        return property_id;
    }

    public void setProperty_id(String property_id) {
        this.property_id = property_id;
    }

    public String getRoom_address() {
        return room_address;
    }

    public void setRoom_address(String room_address) {
        this.room_address = room_address;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public void setUnionpay(String unionpay) {
        this.unionpay = unionpay;
    }

    public String getUnit_number() {
        return unit_number;
    }

    public void setUnit_number(String unit_number) {
        this.unit_number = unit_number;
    }

    /**
     * Returned unchanged; any meaning of the value is decided by the caller.
     */
    public String getVerify_type() {
        return verify_type;
    }

    public void setVerify_type(String verify_type) {
        this.verify_type = verify_type;
    }

    public void setWxpay(String wxpay) {
        this.wxpay = wxpay;
    }
}
