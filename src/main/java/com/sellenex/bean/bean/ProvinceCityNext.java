/*
 * ORMLite row of the province_city_next table: a region name keyed by an id the database assigns
 * on insert.
 */
package com.sellenex.bean.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A province, city or district.
 */
@DatabaseTable(tableName = "province_city_next")
public class ProvinceCityNext {

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String region_name;

    public String getRegion_name() {
        return region_name;
    }
}
