/*
 * ORMLite maps each instance to a row of the other_city table, holding a region id and name with
 * its letter.
 */
package com.sellenex.bean.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A city of the city picker with its pinyin initial.
 */
@DatabaseTable(tableName = "other_city")
public class OtherCity {

    /**
     * generatedId lets the database assign this key on insert, so a new object keeps zero here
     * until it is stored.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String region_id;
    @DatabaseField
    private String region_name;
    @DatabaseField
    private String letter;

    public String getRegion_id() {
        return region_id;
    }

    public String getRegion_name() {
        return region_name;
    }

    public String getLetter() {
        return letter;
    }
}
