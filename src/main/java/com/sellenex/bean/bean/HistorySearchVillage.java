/*
 * ORMLite maps this class to the history_search_village table: rows have a generated id and two
 * text columns. The columns can be read through getters but have no setters, so values arrive only
 * when ORMLite loads a row.
 */
package com.sellenex.bean.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A community the user searched for earlier.
 */
@DatabaseTable(tableName = "history_search_village")
public class HistorySearchVillage {

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String name;
    @DatabaseField
    private String name_id;

    public String getName() {
        return name;
    }

    public String getName_id() {
        return name_id;
    }
}
