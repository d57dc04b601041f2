/*
 * Reads every stored city for the picker. The constructor ensures the table exists and gets its
 * DAO; queryAll returns all rows by generated id, and getallByregion_name filters on region_name.
 * No method here adds or removes rows.
 */
package com.sellenex.bean;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;
import com.sellenex.bean.bean.OtherCity;

import java.sql.SQLException;
import java.util.List;

/**
 * All cities of the city picker.
 */
public class OtherCity_Dao {

    private final DBHelper helper;
    private final Dao<OtherCity, Integer> dao;

    public OtherCity_Dao(Context context) {
        helper = DBHelper.getHelper(context);
        try {
            TableUtils.createTableIfNotExists(helper.getConnectionSource(), OtherCity.class);
            dao = helper.getDao(OtherCity.class);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public List<OtherCity> queryAll() throws SQLException {
        return dao.queryBuilder().orderBy("id", true).query();
    }

    public List<OtherCity> getallByregion_name(String region_name) throws SQLException {
        // Exact match on region_name; it returns an empty list when nothing matches and every row
        // when a name repeats.
        return dao.queryForEq("region_name", region_name);
    }
}
