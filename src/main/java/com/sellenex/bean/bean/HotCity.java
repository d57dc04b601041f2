/*
 * Maps to the hot_city table with a generated id and the text columns region_id and region_name.
 * Only getters exist, so objects are filled when ORMLite loads rows, and HotCity_Dao filters on
 * region_name.
 */
package com.sellenex.bean.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A hot city of the city picker.
 */
@DatabaseTable(tableName = "hot_city")
public class HotCity {

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String region_id;
    @DatabaseField
    private String region_name;

    public String getRegion_id() {
        return region_id;
    }

    public String getRegion_name() {
        return region_name;
    }
}
