/*
 * ORMLite maps this class to the address table. Every column is text except the generated integer
 * id. Values enter only through setters, and there are no getters, so stored fields cannot be read
 * through methods of this class.
 */
package com.sellenex.bean.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Delivery address returned at login.
 */
@DatabaseTable(tableName = "address")
public class Address {

    /**
     * Assigned by the database on insert. With no setter, each object passed to add gets a new
     * row.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * Kept apart from the generated id, so the two numbering schemes never mix.
     */
    @DatabaseField
    private String address_id;
    @DatabaseField
    private String consignee;
    @DatabaseField
    private String contact;
    @DatabaseField
    private String province;
    @DatabaseField
    private String city;
    @DatabaseField
    private String area;
    @DatabaseField
    private String detailed;
    /**
     * Kept as text, exactly as received.
     */
    @DatabaseField
    private String is_default;

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setDetailed(String detailed) {
        this.detailed = detailed;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }
}
