package com.sellenex.bean.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A points rule of the app's config data (return_data.itegral_rule): what earns how many points.
 */
@DatabaseTable(tableName = "itegral_rule")
public class Itegral_rule {

    @DatabaseField(id = true)
    private int rule_id;
    @DatabaseField
    private String option;
    @DatabaseField
    private int point;

    public String getOption() {
        return option;
    }

    public int getPoint() {
        return point;
    }
}
