package com.sellenex.bean.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/**
 * A province of the stored region data; province holds its cities as JSON text (a list of
 * Province), which callers parse into provinces.
 */
@DatabaseTable(tableName = "province")
public class Province {

    @DatabaseField(id = true)
    private String region_id;
    @DatabaseField
    private String region_name;
    @DatabaseField
    private String province;
    private List<Province> provinces;

    public String getRegion_id() {
        return region_id;
    }

    public String getRegion_name() {
        return region_name;
    }

    public String getProvince() {
        return province;
    }

    public List<Province> getProvinces() {
        return provinces;
    }

    public void setProvinces(List<Province> provinces) {
        this.provinces = provinces;
    }
}
