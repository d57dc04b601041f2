/*
 * Serializable key record with nineteen string fields, so whole keys can travel in an Intent or
 * Bundle. Most fields have both a getter and a setter. The last five have setters only, so they
 * can be filled here but not read back through this class.
 */
package com.sellenex.zhineng.bean;

import java.io.Serializable;

/**
 * A door key of the member (sde/get_my_sdkeys).
 */
public class YaoShi implements Serializable {
    /**
     * BleOper.openDoor reads this from the first key of its list to address the Bluetooth lock; an
     * empty list gives an empty address instead.
     */
    private String bluetooth_mac;
    private String deviceId;
    private String device_sncode;
    private String door_eq_id;
    private String door_eq_name;
    /**
     * Like every is_ field here, a flag kept as a string, so callers compare text values rather
     * than test a boolean.
     */
    private String is_Bluetooth;
    private String is_QRC;
    private String is_WIFI;
    private String is_oneline;
    private String is_used;
    private String key_id;
    /**
     * Stored as received, with no parsing into a date or number.
     */
    private String last_open_time;
    private String sdkKey;
    private String smd_opwd;
    /**
     * This and the four fields after it have no getter declared, so only code with field access
     * can read them.
     */
    private String chat_account;
    private String chat_pwd;
    private String door_type;
    private String is_NFC;
    private String sdkKey_time;

    public String getBluetooth_mac() {
        return bluetooth_mac;
    }

    public void setBluetooth_mac(String bluetooth_mac) {
        this.bluetooth_mac = bluetooth_mac;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDevice_sncode() {
        return device_sncode;
    }

    public void setDevice_sncode(String device_sncode) {
        this.device_sncode = device_sncode;
    }

    public String getDoor_eq_id() {
        return door_eq_id;
    }

    public void setDoor_eq_id(String door_eq_id) {
        this.door_eq_id = door_eq_id;
    }

    public String getDoor_eq_name() {
        return door_eq_name;
    }

    public void setDoor_eq_name(String door_eq_name) {
        this.door_eq_name = door_eq_name;
    }

    public String getIs_Bluetooth() {
        return is_Bluetooth;
    }

    public void setIs_Bluetooth(String is_Bluetooth) {
        this.is_Bluetooth = is_Bluetooth;
    }

    public String getIs_QRC() {
        return is_QRC;
    }

    public void setIs_QRC(String is_QRC) {
        this.is_QRC = is_QRC;
    }

    public String getIs_WIFI() {
        return is_WIFI;
    }

    public void setIs_WIFI(String is_WIFI) {
        this.is_WIFI = is_WIFI;
    }

    public String getIs_oneline() {
        return is_oneline;
    }

    public void setIs_oneline(String is_oneline) {
        this.is_oneline = is_oneline;
    }

    public String getIs_used() {
        return is_used;
    }

    public void setIs_used(String is_used) {
        this.is_used = is_used;
    }

    public String getKey_id() {
        return key_id;
    }

    public void setKey_id(String key_id) {
        this.key_id = key_id;
    }

    public String getLast_open_time() {
        return last_open_time;
    }

    public void setLast_open_time(String last_open_time) {
        this.last_open_time = last_open_time;
    }

    public String getSdkKey() {
        return sdkKey;
    }

    public void setSdkKey(String sdkKey) {
        this.sdkKey = sdkKey;
    }

    public String getSmd_opwd() {
        return smd_opwd;
    }

    public void setSmd_opwd(String smd_opwd) {
        this.smd_opwd = smd_opwd;
    }

    public void setChat_account(String chat_account) {
        this.chat_account = chat_account;
    }

    public void setChat_pwd(String chat_pwd) {
        this.chat_pwd = chat_pwd;
    }

    public void setDoor_type(String door_type) {
        this.door_type = door_type;
    }

    public void setIs_NFC(String is_NFC) {
        this.is_NFC = is_NFC;
    }

    public void setSdkKey_time(String sdkKey_time) {
        this.sdkKey_time = sdkKey_time;
    }
}
